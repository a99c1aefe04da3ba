/*
 * Shows a bottom sheet of share targets over the hosting activity's content view and reports which
 * target the user picked. The constructor inflates the panel, loads slide animations and wires
 * each item to an action code. Callers attach a listener with the chainable setActionListener and
 * then call show. Showing first asks AppUtils to pause the main activity if it is playing, then
 * attaches the panel and slides it in. Every choice or dismissal slides the panel out; once that
 * animation ends, the panel is detached and the stored code is delivered, negative codes to the
 * dismiss listener and others to the action listener.
 */
package com.veltetro.fun.base.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;

import java.lang.ref.WeakReference;

public class SharePanel {

    private ViewGroup parentView;

    private ViewGroup panelView;

    private ViewGroup contentContainer;

    private Animation outAnimation;
    private Animation inAnimation;


    private WeakReference<Context> contextRef;
    private ShareActionListener actionListener;
    private ShareDismissListener dismissListener;


    /**
     * Code to deliver when the slide-out finishes; -1 marks a dismissal, so action codes must stay
     * non-negative to reach actionListener.
     */
    private int pendingAction = -1;
    /**
     * Kept as a field so hideShareFunItem can hide it after construction.
     */
    private View shareFunItem;

    public SharePanel(Context context) {
        contextRef = new WeakReference<>(context);
        initViews();
        initAnimations();
        // The constructor passes false, so the link item is labelled and handled as a copy action
        // rather than open-in-browser.
        bindClicks(false);
    }

    public void show() {
        if (!isShowing()) {
            showView(panelView);
        }
    }

    public boolean isShowing() {
        // Attachment to a parent is the only showing state; show and dismiss check it so the panel
        // is never added twice and a detached panel is never animated out.
        return panelView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            hideWithAction(-1);
        }
    }

    /**
     * The same animationListener instance is reused for every hide, so pendingAction alone
     * distinguishes one hide from another.
     */
    private void hideWithAction(int action) {
        pendingAction = action;
        outAnimation.setAnimationListener(animationListener);
        contentContainer.startAnimation(outAnimation);
    }

    /**
     * Returns this so the call can be chained before show. The field is read only when the
     * slide-out ends, so a listener set before then still receives the pending action.
     */
    public SharePanel setActionListener(ShareActionListener listener) {
        actionListener = listener;
        return this;
    }

    private void initViews() {
        Context context = contextRef.get();
        if (context == null) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Requires an Activity context; the panel overlays the android.R.id.content frame.
        parentView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        panelView = (ViewGroup) inflater.inflate(R.layout.layout_sharepanel_fun, parentView, false);
        contentContainer = (ViewGroup) panelView.findViewById(R.id.content_container);
    }

    private void initAnimations() {
        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();
    }

    private void bindClicks(boolean openInBrowser) {
        Context context = contextRef.get();
        if (context == null) return;
        View outmostContainer = panelView.findViewById(R.id.outmost_container);
        outmostContainer.setOnClickListener(v -> dismiss());

        shareFunItem = contentContainer.findViewById(R.id.share_fun_item);
        // Sends code 18, which has no named constant in ShareActionListener.
        shareFunItem.setOnClickListener(v -> hideWithAction(18));

        View shareViaGeneateItem = contentContainer.findViewById(R.id.share_via_genetate_image);
        shareViaGeneateItem.setOnClickListener(v -> hideWithAction(ShareActionListener.ACTION_SHARE_VIA_GENERATE_IMAGE));

        View linkCopyItem = contentContainer.findViewById(R.id.link_copy_item);
        ((TextView) linkCopyItem.findViewById(R.id.link_text)).setText(
                openInBrowser ? R.string.link_open_in_browser : R.string.link_copy);
        // Both the label and the sent code follow openInBrowser: true gives ACTION_OPEN_IN_BROWSER
        // (16), and false gives ACTION_LINK_COPY (15).
        linkCopyItem.setOnClickListener(v -> {
            if (openInBrowser) hideWithAction(ShareActionListener.ACTION_OPEN_IN_BROWSER);
            else hideWithAction(ShareActionListener.ACTION_LINK_COPY);
        });

        View shareWxFriendItem = contentContainer.findViewById(R.id.share_wx_friend_item);
        shareWxFriendItem.setOnClickListener(v -> hideWithAction(ShareActionListener.ACTION_SHARE_WX));

        View shareWxTimelineItem = contentContainer.findViewById(R.id.share_wx_timeline_item);
        shareWxTimelineItem.setOnClickListener(v -> hideWithAction(ShareActionListener.ACTION_SHARE_WX_CIRCLE));

        View shareQqItem = contentContainer.findViewById(R.id.share_qq_item);
        shareQqItem.setOnClickListener(v -> hideWithAction(ShareActionListener.ACTION_SHARE_QQ));

        View shareQzoneItem = contentContainer.findViewById(R.id.share_qzone_item);
        shareQzoneItem.setOnClickListener(v -> hideWithAction(ShareActionListener.ACTION_SHARE_QZONE));

        View shareWeiboItem = contentContainer.findViewById(R.id.share_weibo_item);
        shareWeiboItem.setOnClickListener(v -> hideWithAction(ShareActionListener.ACTION_SHARE_WEIBO));

        View cancelBtn = contentContainer.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(v -> dismiss());
    }


    private Animation createInAnimation() {
        Context context = contextRef.get();
        if (context == null) return null;
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
    }

    public void hideShareFunItem() {
        // The null check covers the case where bindClicks returned early because the context was
        // already gone.
        if (null != shareFunItem) {
            shareFunItem.setVisibility(View.GONE);
        }
    }

    private Animation createOutAnimation() {
        Context context = contextRef.get();
        if (context == null) return null;
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
    }

    private void showView(View view) {
        Context context = contextRef.get();
        if (context == null) return;
        // Pauses playback in the main activity before the panel covers it; if the context has been
        // collected, nothing is shown.
        AppUtils.pauseMainActivityIfPlaying(context);
        parentView.addView(view);
        contentContainer.startAnimation(inAnimation);
    }

    private void onHidden() {
        // Detaching before notifying makes isShowing false inside the callbacks.
        parentView.removeView(panelView);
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
                // Exceptions from the listener are logged and not rethrown out of the posted
                // runnable.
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
            // Runs onHidden on the main looper after the animation callback returns rather than
            // inside it.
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

    public interface ShareActionListener {
        /**
         * bindClicks sends codes 0 to 4 from the five per-target share items and 15 to 17 from the
         * link and generated-image items; all are non-negative, as onHidden requires for delivery.
         */
        int ACTION_SHARE_WX = 0;
        int ACTION_SHARE_WX_CIRCLE = 1;
        int ACTION_SHARE_QQ = 2;
        int ACTION_SHARE_QZONE = 3;
        int ACTION_SHARE_WEIBO = 4;
        int ACTION_LINK_COPY = 15;
        int ACTION_OPEN_IN_BROWSER = 16;
        int ACTION_SHARE_VIA_GENERATE_IMAGE = 17;


        void onAction(SharePanel panel, int action);
    }

    public interface ShareDismissListener {
        void onDismiss(SharePanel panel);
    }
}
