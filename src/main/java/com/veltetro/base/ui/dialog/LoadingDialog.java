/*
 * Wraps a platform Dialog that shows an animated loading image and an optional message for one
 * Activity. The constructor's setup builds the dialog and looks up its views once. show starts the
 * frame animation and displays the dialog, and dismiss stops both.
 */
package com.veltetro.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetro.base.R;

public class LoadingDialog {

	private Activity activity;
	private String message;

	TextView messageView;
	ProgressBar progressBar;
	ImageView loadingImage;
	private Dialog dialog;
	private AnimationDrawable animation;

	public LoadingDialog(Activity activity) {
		setup(activity);
	}

	public void show() {
		// Skips showing when the activity is finishing or the dialog is already showing, so
		// repeated calls have no effect.
		if (activity == null || dialog == null || activity.isFinishing() || dialog.isShowing()) {
			return;
		}
		if (animation == null) {
			// The image's drawable is fetched and cached on the first show; later shows restart
			// the same animation.
			animation = (AnimationDrawable) loadingImage.getDrawable();
		}
		if (animation != null) {
			animation.start();
		}
		dialog.show();
	}

	public void dismiss() {

		if (activity != null && dialog != null && dialog.isShowing()) {
			if (animation != null) {
				animation.stop();
			}
			// Exceptions from dismissing, for example when the window has already gone, are
			// printed instead of thrown.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	/**
	 * Called only from the constructor, when message is still null, so the message view starts
	 * hidden until setMessage makes it visible. Touching outside the dialog does not cancel it.
	 */
	private void setup(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.LoadingDialog);
		dialog.setCanceledOnTouchOutside(false);

		View view = LayoutInflater.from(activity).inflate(R.layout.app_main_dialog_loading, null);
		loadingImage = (ImageView) view.findViewById(R.id.loading_image);

		messageView = (TextView) view.findViewById(R.id.tvMessage);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		if (!TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog.setContentView(view);
	}

	/**
	 * Besides updating the text, this makes the message view visible and calls show, so setting a
	 * message also displays the dialog.
	 */
	public void setMessage(String message) {
		this.message = message;
		messageView.setText(this.message);
		messageView.setVisibility(View.VISIBLE);
		show();
	}
}
