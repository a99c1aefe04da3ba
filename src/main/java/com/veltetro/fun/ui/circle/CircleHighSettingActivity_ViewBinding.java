/*
 * Connects CircleHighSettingActivity's view fields to views under a given root: the constructor
 * looks up the toolbar and both switches by id, and unbind clears them again.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.R;

public class CircleHighSettingActivity_ViewBinding implements Unbinder {
	private CircleHighSettingActivity target;

	@UiThread
	public CircleHighSettingActivity_ViewBinding(CircleHighSettingActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if no view with this id exists or it is of another type;
		// the quoted field name appears in that failure message.
		target.highSettingsCircleToolbar = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_toolbar, "field 'highSettingsCircleToolbar'", Toolbar.class);
		target.highSettingsCirclePrivateSwitch = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_private_switch, "field 'highSettingsCirclePrivateSwitch'", IosSwitchView.class);
		target.highSettingsCircleAnonymitySwitch = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_anonymity_switch, "field 'highSettingsCircleAnonymitySwitch'", IosSwitchView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CircleHighSettingActivity target = this.target;
		// unbind may run only once; a second call throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.highSettingsCircleToolbar = null;
		target.highSettingsCirclePrivateSwitch = null;
		target.highSettingsCircleAnonymitySwitch = null;
	}
}
