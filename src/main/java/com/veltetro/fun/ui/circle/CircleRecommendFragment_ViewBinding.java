/*
 * Connects CircleRecommendFragment's mRecyclerView field to the RecyclerView with id
 * circle_recommend_list under a given root, and clears it again in unbind.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class CircleRecommendFragment_ViewBinding implements Unbinder {
	private CircleRecommendFragment target;

	@UiThread
	public CircleRecommendFragment_ViewBinding(CircleRecommendFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.circle_recommend_list, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CircleRecommendFragment target = this.target;
		// A second unbind throws, since target is set to null on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
	}
}
