/*
 * Shows a bottom sheet over the hosting activity's content view that offers to open, copy or share
 * a link. The constructor inflates the panel, loads slide-in and slide-out animations and wires
 * each item's click. When the link is non-empty, it also installs a listener that performs the
 * chosen operation. show attaches the panel and slides it in. An item click or dismiss stores a
 * pending code and slides the panel out; only when that animation ends is the panel detached and
 * the code delivered, negative codes to the dismiss listener and others to the action listener.
 */
package com.veltetro.fun.base.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;

import java.lang.ref.WeakReference;

public class H5ActionPanel {

    private ViewGroup contentView;

    private ViewGroup panelView;

    private ViewGroup contentContainer;

    private Animation outAnimation;
    private Animation inAnimation;


    private WeakReference<Context> contextRef;
    private ActionListener actionListener;
    private DismissListener dismissListener;


    /**
     * Code to deliver once the slide-out finishes; -1 means a plain dismissal, and any
     * non-negative value is passed to actionListener.
     */
    private int pendingAction = -1;

    /**
     * The context must be an Activity, because initViews casts it. The built-in listener maps 0 to
     * opening the link, 1 to copying it and showing a toast, and 2 to sharing it as text, which
     * are the codes bindClicks sends.
     */
    public H5ActionPanel(Context context, String link) {
        contextRef = new WeakReference<>(context);
        initViews();
        initAnimations();
        bindClicks(false);
        if (!TextUtils.isEmpty(link)) {
            actionListener = (panel, action) -> {
                if (action == 0) {
                    AppUtils.openUrl(link);
                } else if (action == 1) {
                    AppUtils.copyToClipboard(BaseApplication.getApp(), link);
                    CommonUtils.showToast(R.string.operate_sucess);
                } else if (action == 2) {
                    AppUtils.shareText(link);
                }
            };
        }
    }


    public void show() {
        if (!isShowing()) {
            showView(panelView);
        }
    }

    public boolean isShowing() {
        // Showing state is tracked only by whether the panel has a parent, so show and dismiss do
        // nothing when the panel is already in the requested state.
        return panelView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            hideWithAction(-1);
        }
    }

    /**
     * The panel stays attached while it slides out; detaching and notification happen in onHidden
     * after the animation ends.
     */
    private void hideWithAction(int action) {
        pendingAction = action;
        outAnimation.setAnimationListener(animationListener);
        contentContainer.startAnimation(outAnimation);
    }

    private void initViews() {
        Context context = contextRef.get();
        if (context == null) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches to the activity's android.R.id.content frame so the panel overlays the screen
        // content without a separate window.
        contentView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating against contentView with attachToRoot false gives the panel layout params from
        // that parent but leaves the actual adding to showView.
        panelView = (ViewGroup) inflater.inflate(R.layout.layout_h5_action_panel, contentView, false);
        contentContainer = (ViewGroup) panelView.findViewById(R.id.content_container);
    }

    private void initAnimations() {
        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();
    }

    private void bindClicks(boolean openInBrowser) {
        Context context = contextRef.get();
        if (context == null) return;
        // A tap on the area around the content container closes the panel without an action.
        View outmostContainer = panelView.findViewById(R.id.outmost_container);
        outmostContainer.setOnClickListener(v -> dismiss());

        // The codes 0, 1 and 2 sent here are the ones the constructor's link listener interprets.
        View linkOpenItem = contentContainer.findViewById(R.id.open_in_browser);
        linkOpenItem.setOnClickListener(v -> hideWithAction(0));

        View linkCopyItem = contentContainer.findViewById(R.id.link_copy_item);
        linkCopyItem.setOnClickListener(v -> hideWithAction(1));

        View moreAction = contentContainer.findViewById(R.id.action_more);
        moreAction.setOnClickListener(v -> hideWithAction(2));

        View cancelBtn = contentContainer.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(v -> dismiss());
    }


    private Animation createInAnimation() {
        Context context = contextRef.get();
        if (context == null) return null;
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
    }

    private Animation createOutAnimation() {
        Context context = contextRef.get();
        if (context == null) return null;
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
    }

    private void showView(View view) {
        contentView.addView(view);
        contentContainer.startAnimation(inAnimation);
    }

    private void onHidden() {
        // Removing the panel before notifying makes isShowing false inside the callbacks, so a
        // listener may call show again.
        contentView.removeView(panelView);
        if (pendingAction < 0) {
            notifyDismiss();
        } else {
            notifyAction(pendingAction);
        }
    }

    private void notifyAction(int action) {
        if (actionListener != null) {
            try {
                actionListener.onAction(this, action);
            } catch (Throwable e) {
                AppLog.error(AppLog.TAG, "", e);
            }
        }
    }

    private void notifyDismiss() {
        if (dismissListener != null) {
            try {
                dismissListener.onDismiss(this);
            } catch (Throwable e) {
                AppLog.error(AppLog.TAG, "", e);
            }
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting defers onHidden to a later main-loop turn instead of removing the view from
            // inside the animation callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onHidden();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Initialized after animationListener in field order, which works because it is only read when
     * an animation ends.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface ActionListener {
        void onAction(H5ActionPanel panel, int action);
    }

    public interface DismissListener {
        void onDismiss(H5ActionPanel panel);
    }
}
