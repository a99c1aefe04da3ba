/*
 * Hosts two pages under tabs: chat at index 0 and activities at index 1. Selecting the activities
 * page, by swipe or by tab, clears its unread flag and posts an event. refreshCurrentPage()
 * reloads whichever page is current by finding it among the child fragments.
 */
package com.veltetro.fun.ui.im;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.socket.model.ActivityNotifyEvent;

/**
 * 消息 tab of the main screen: the chat list and the activity notifications, one page each.
 */
public class ImFragment extends BaseFragment {

    private ViewPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im;
    }

    @Override
    protected void initView() {
        pager = (ViewPager) findView(R.id.im_pager);
        // FragmentPagerAdapter calls getItem only for a page the child fragment manager does not
        // already hold, so each page is built once and can later be found in getFragments().
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ImChatFragment() : new ImDongtaiFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.chat : R.string.im_tab_activities);
            }
        });
        ((TabLayout) findView(R.id.im_tabs)).setupWithViewPager(pager);
        // onPageSelected fires only when the page changes, so the starting page 0 never triggers
        // it. If the activities page is already current, refreshCurrentPage() does the marking
        // instead.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    markActivitiesRead();
                }
            }
        });
    }

    /**
     * The activities page is in view: its unread mark goes, and the page, already showing, is not reloaded.
     */
    private void markActivitiesRead() {
        AppPreferences.setActivityHasUnread(false);
        ActivityNotifyEvent event = new ActivityNotifyEvent();
        event.tabSelected = true;
        CCApplication.getEventBus().post(event);
    }

    /**
     * Reloads the page on show; does nothing before the view exists.
     */
    public void refreshCurrentPage() {
        if (pager == null) {
            return;
        }
        // Pages not yet created are absent from this list, so nothing reloads for them. Only a
        // fragment matching the current index is refreshed.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (pager.getCurrentItem() == 0 && page instanceof ImChatFragment) {
                ((ImChatFragment) page).refresh();
            } else if (pager.getCurrentItem() == 1 && page instanceof ImDongtaiFragment) {
                ((ImDongtaiFragment) page).refresh();
                markActivitiesRead();
            }
        }
    }
}
