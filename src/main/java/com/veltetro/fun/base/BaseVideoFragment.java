/*
 * Ties a fragment's user-visibility changes to video playback in its host activity: visible
 * resumes, hidden pauses. When the host is not a VideoPlayActivity, or the fragment is detached,
 * both calls do nothing. Subclasses can override the two hooks to change this.
 */
package com.veltetro.fun.base;

public abstract class BaseVideoFragment extends BaseFragment {

    public VideoPlayActivity getVideoPlayActivity() {
        if (getActivity() instanceof VideoPlayActivity) {
            return (VideoPlayActivity) getActivity();
        }
        return null;
    }

    public void onVideoVisible() {
        VideoPlayActivity activity = getVideoPlayActivity();
        if (activity != null) {
            activity.resumeVideo();
        }
    }

    public void onVideoHidden() {
        VideoPlayActivity activity = getVideoPlayActivity();
        if (activity != null) {
            activity.pauseVideo();
        }
    }

    @Override
    protected void onUserVisibilityChanged(boolean visible) {
        // The base class is called first so its own visibility bookkeeping runs before playback is
        // resumed or paused.
        super.onUserVisibilityChanged(visible);
        if (visible) {
            onVideoVisible();
        } else {
            onVideoHidden();
        }
    }
}
