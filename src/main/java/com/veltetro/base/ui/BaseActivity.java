/*
 * Base activity that other screens extend, combining lifecycle bookkeeping with shared UI helpers.
 * It tracks whether the screen is resumed and measures the status bar height at creation. It also
 * keeps one lazily created LoadingDialog and a list of top-anchored notification popups. RxJava
 * work started through request or addDisposable is collected in one CompositeDisposable, which
 * onDestroy disposes before dismissing any open notifications. Activity launches are wrapped so
 * that a failed start is printed instead of thrown.
 */
package com.veltetro.base.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.veltetro.base.R;
import com.veltetro.base.ui.dialog.LoadingDialog;
import com.veltetro.base.ui.view.AnchorPopupWindow;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.ErrorObserver;
import com.veltetro.base.util.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Created on the first addDisposable call; it stays null, and onDestroy skips disposing, if
	 * nothing was ever added.
	 */
	private CompositeDisposable disposables;
	protected boolean resumed = false;
	protected LoadingDialog loadingDialog = null;
	protected int statusBarHeight = 0;
	protected boolean fullScreen = false;
	/**
	 * Static, so the color last returned by applyStatusBarColor is shared by every instance and
	 * read back by restoreStatusBarColor.
	 */
	protected static int statusBarColor = Color.WHITE;
	protected boolean pendingRefresh = false;
	/**
	 * Popups shown by showNotification and not yet dismissed; dismissNotification removes single
	 * entries and dismissNotificationsNow clears the list.
	 */
	protected List<AnchorPopupWindow> notifications = new ArrayList<>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatusBarHeight();
	}

	/**
	 * Uses the top of the decor view's visible frame as the status bar height; when that top is 0
	 * or less, the system dimension from getStatusBarHeight is used instead.
	 */
	private void initStatusBarHeight() {
		Rect rectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		statusBarHeight = rectangle.top;
		if (statusBarHeight <= 0) {
			statusBarHeight = getStatusBarHeight();
		}
	}

	/**
	 * Looks up the platform dimension named status_bar_height; getIdentifier returns 0 when it is
	 * absent, so the result then stays 0.
	 */
	protected int getStatusBarHeight() {
		int result = 0;
		try {
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Once disposed, the composite disposes anything later added to it, so work tracked after
		// this point is cancelled at once.
		if (disposables != null) {
			disposables.dispose();
		}
		// Dismissed here, not through request: a posted dismiss runs after the window is gone.
		dismissNotificationsNow();
	}

	@Override protected void onResume() {
		super.onResume();
		resumed = true;
		if (pendingRefresh) {
			pendingRefresh = false;
		}
		// Runs on every resume, so the status bar color is reapplied when the user comes back from
		// another screen.
		applyStatusBarColor();
	}

	@Override protected void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * Any exception from the launch, such as no matching activity, is printed and dropped, so
	 * callers get no signal that nothing started; openActivity also goes through this path.
	 */
	@Override public void startActivity(Intent intent) {
		try {
			super.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * API 23 and up use the theme-aware Context.getColor; older versions fall back to the
	 * deprecated Resources.getColor.
	 */
	public int getColorCompat(int id) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return getColor(id);
		} else {
			return getResources().getColor(id);
		}
	}

	public void showLoading() {
		showLoadingDialog(getString(R.string.app_net_loading));
	}

	/**
	 * One dialog per activity is built on first use and then reused, and its cancel listener is
	 * wired once to the onLoadingCancel hook. setMessage already shows the dialog, so the
	 * following show call returns early because the dialog is showing.
	 */
	public void showLoadingDialog(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override public void onCancel(DialogInterface dialog) {
					onLoadingCancel();
				}
			});
		}
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	/**
	 * Hook for subclasses, called when the user cancels the loading dialog; it does nothing by
	 * default.
	 */
	protected void onLoadingCancel() {

	}

	/**
	 * Does nothing when no dialog was ever created.
	 */
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void enterFullScreen() {
		// The fullScreen field only records the last call made here; it is not read back from the
		// window.
		fullScreen = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void exitFullScreen() {
		fullScreen = false;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * On KitKat the translucent status flag is added. From Lollipop the layout extends under the
	 * status bar, the navigation bar is hidden and the status bar is painted transparent. Below
	 * KitKat nothing changes.
	 */
	protected void setTransparentStatusBar() {
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	@Override public void startActivity(Intent intent, @Nullable Bundle options) {
		try {
			super.startActivity(intent, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addDisposable(Disposable disposable) {
		// Once the activity is finishing, the disposable is not tracked. The caller has already
		// subscribed the work, so it still runs; it just cannot be disposed from here.
		if (isFinishing()) {
			return;
		}
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}

	protected void openActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * Runs the action on the main thread after the current message, by way of an empty Observable
	 * whose completion is observed on that scheduler.
	 */
	protected void request(io.reactivex.functions.Action action) {
		request(action, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
	}

	protected void requestOnMainThread(io.reactivex.functions.Action action) {
		request(action, io.reactivex.schedulers.Schedulers.io());
	}

	/**
	 * Observable.empty completes at once, and observeOn moves that completion onto the given
	 * scheduler, so doOnComplete runs the action there. Errors thrown by the action go to
	 * ErrorObserver, and the subscription is tracked through addDisposable.
	 */
	protected void request(io.reactivex.functions.Action action, io.reactivex.Scheduler scheduler) {
		addDisposable(Observable.empty().observeOn(scheduler).doOnComplete(action).subscribeWith(new ErrorObserver()));
	}

	/**
	 * Returns an empty string when the activity has no intent; otherwise the extra is passed
	 * through CommonUtils.nullToEmpty.
	 */
	public String getIntentString(String key) {
		return getIntent() != null ? CommonUtils.nullToEmpty(getIntent().getStringExtra(key)) : "";
	}

	protected void applyStatusBarColor() {
		statusBarColor = StatusBarUtil.setColor(this, R.color.white, R.color.status_bar_color);
	}

	protected void restoreStatusBarColor() {
		StatusBarUtil.restoreColor(this, statusBarColor);
	}

	/**
	 * Inflates a wrapper layout, puts the given view inside it, and shows it as a full-width popup
	 * anchored to the decor view at vertical offset ypos. An animResId of 0 picks the default
	 * animation, a positive id uses that style, and a negative one leaves the popup's own setting.
	 * The timeout is in milliseconds; 0 or less means the popup stays until it is dismissed.
	 */
	public AnchorPopupWindow showNotification(View view, int ypos, int animResId, boolean slideToDismiss,
			int timeout) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.notify_msg_lay, null);
		FrameLayout rootView = (FrameLayout) contentView.findViewById(R.id.notify_msg_root);
		rootView.addView(view,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		final AnchorPopupWindow popupWindow =
				new AnchorPopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
		if (slideToDismiss) {
			// Swipe up to dismiss: the view follows the finger only upward. On release it is
			// dismissed if dragged more than a third of its measured height. For example, a height
			// of 300 gives a threshold of 100 (integer division), so a 150-pixel drag dismisses
			// and an 80-pixel drag snaps back.
			contentView.setOnTouchListener(new View.OnTouchListener() {
				float startY = 0;

				@Override public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							startY = event.getRawY();
							break;
						case MotionEvent.ACTION_MOVE:
							float distance = startY - event.getRawY();
							if (distance > 0) {
								v.setTranslationY(-distance);
							}
							break;
						case MotionEvent.ACTION_UP:

							float totalY = startY - event.getRawY();
							AppLog.debug("lzf", "totalY:" + totalY);
							if (totalY > v.getMeasuredHeight() / 3) {
								AppLog.debug("lzf", "dissmissNotification:" + totalY);
								dismissNotification(popupWindow);
							} else {
								v.setTranslationY(0);
							}

							break;
						case MotionEvent.ACTION_CANCEL:
							v.setTranslationY(0);
							break;
					}
					// Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this
					// listener after ACTION_DOWN.
					return true;
				}
			});
		}
		if (animResId == 0) {
			popupWindow.setAnimationStyle(R.style.msg_popup_window_animation);
		} else if (animResId > 0) {
			popupWindow.setAnimationStyle(animResId);
		}
		popupWindow.showAnchored(getWindow().getDecorView(), 3, 3, 0, ypos, false);
		// Registered so that onDestroy and dismissAllNotifications can reach it even when no
		// timeout is set.
		notifications.add(popupWindow);
		if (timeout > 0) {
			// The delayed dismiss is posted on the content view; dismissNotification then queues
			// the actual dismissal through request.
			contentView.postDelayed(() -> dismissNotification(popupWindow), timeout);
		}
		return popupWindow;
	}

	public void dismissNotification(AnchorPopupWindow windows) {
		// Queued on the main thread instead of run inline, so a dismissal from a touch handler or
		// delayed runnable happens after the current event. The list is only changed when the
		// window is not null.
		request(() -> {
			CommonUtils.dismissPopup(windows);
			if (windows != null) {
				notifications.remove(windows);
			}
		});
	}

	public void dismissAllNotifications() {
		request(this::dismissNotificationsNow);
	}

	/**
	 * Dismisses every tracked popup directly and empties the list; it runs inline from onDestroy
	 * and is queued from dismissAllNotifications.
	 */
	private void dismissNotificationsNow() {
		for (AnchorPopupWindow window : notifications) {
			CommonUtils.dismissPopup(window);
		}
		notifications.clear();
	}

	/**
	 * True between onResume and onPause.
	 */
	public boolean isActivityVisible() {
		return resumed;
	}
}
