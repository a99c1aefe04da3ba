/*
 * Shows a two-page feed inside a ScrollableLayout, with the follow page at position 0 and the
 * recommend page at position 1, and two title strips bound to the same pager. initView builds the
 * pager adapter, wires the scroll listener and then builds both tab strips. The adapter records
 * each child fragment as the pager instantiates it. On each page selection, that fragment is
 * handed to the scroll layout's helper as its current scrollable. Scrolling past 90% of the
 * layout's range swaps the large header strip for the compact toolbar strip, and
 * refreshCurrentFragment relies on the same fragment fields the adapter fills in.
 */
package com.veltetro.fun.ui.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.base.scrollable.ScrollableLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Listens to its own pager so that every page change retargets the scroll layout to the visible
 * list.
 */
public class FeedFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.search_brn)
    ImageView searchBrn;
    @BindView(R.id.search_area)
    ConstraintLayout searchArea;
    @BindView(R.id.feed_tab_lay)
    MagicIndicator feedTabLay;
    @BindView(R.id.feed_tab_lay_tool)
    MagicIndicator feedTabLayTool;
    @BindView(R.id.feed_fragment_container)
    FunViewPager feedFragmentContainer;
    @BindView(R.id.scroll_layout)
    ScrollableLayout scrollLayout;
    /**
     * Both child fragments are stored from FeedPagerAdapter.instantiateItem, not from getItem, and
     * stay null until the pager has instantiated that page.
     */
    FeedFollowFragment followFragment;
    FeedRecommendFragment recommendFragment;
    FeedPagerAdapter pagerAdapter;

    @Override
    protected void initView() {
        setupViewPager();



    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns BaseFragment's rootView field after super.onCreateView has run; the value
        // returned by super is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    private void setupViewPager() {

        pagerAdapter = new FeedPagerAdapter(getActivity(), getChildFragmentManager());
        feedFragmentContainer.setAdapter(pagerAdapter);
        feedFragmentContainer.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either list.
        feedFragmentContainer.setOffscreenPageLimit(2);
        // Registers this fragment so onPageSelected can retarget the scroll layout on each switch.
        feedFragmentContainer.addOnPageChangeListener(this);

        StatusBarUtils.fitStatusBarPadding(getActivity(), scrollLayout);

        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int curY, int maxY) {


                AppLog.debug("xyz","curry:"+curY+",maxY="+maxY);

                // Ratio of the current scroll to its maximum: for example, curY 460 of maxY 500
                // gives 0.92, which is above 0.90, so the compact toolbar tabs replace the header
                // tabs, while curY 440 gives 0.88 and keeps the header tabs.
                boolean hide = curY * 1.0f / maxY > 0.90f;
                setToolbarTabVisible(hide);
            }
        });
        setupTabs();

    }

    @OnClick(R.id.search_brn)
    public void onSearchBrnClicked() {
        AppLog.debug("xyz","SearchFragment");
        // Only a MainActivity host can show search; under any other host the click does nothing.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showSearch();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the follow page and any other position the recommend page; the field
        // passed may still be null if that page is not instantiated yet, and instantiateItem calls
        // back here once it is.
        if (position == 0) {
            scrollLayout.getHelper().setCurrentScrollable(followFragment);
        } else {
            scrollLayout.getHelper().setCurrentScrollable(recommendFragment);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Two-page adapter whose created or restored fragments are captured into the outer class
     * fields.
     */
    public class FeedPagerAdapter extends FragmentPagerAdapter {

        Context context = null;

        public FeedPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {

            // getCount limits positions to 0 and 1, which create the follow and recommend
            // fragments.
            if (position == 0) {
                return new FeedFollowFragment();
            } else if (position == 1) {
                return new FeedRecommendFragment();
            }

            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager on notifyDataSetChanged that every page has changed,
            // so each page goes through instantiateItem again.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns a fragment already held by the child FragmentManager
            // when there is one, for instance after restoration, and calls getItem only otherwise,
            // so the fields are assigned here to cover both cases.
            Object fragment = super.instantiateItem(container, position);
            AppLog.debug("position:" + fragment);

            if (fragment instanceof FeedFollowFragment) {

                followFragment = (FeedFollowFragment) fragment;

            } else if (fragment instanceof FeedRecommendFragment) {

                recommendFragment = (FeedRecommendFragment) fragment;
            }

            // When the pager instantiates the page it is currently showing, onPageSelected is
            // re-run so the scroll helper receives that fragment as soon as it is known, without
            // waiting for a page change.
            if (position == feedFragmentContainer.getCurrentItem()) {
                onPageSelected(position);
            }
            return fragment;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupTabs() {

        // Both strips share these two titles, indexed like the pager positions.
        final String[] titles = {getString(R.string.follow), getString(R.string.recommend)};

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        // Adjust mode spreads the titles over the width of the strip instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView colorTransitionPagerTitleView = new SimplePagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[i]);
                colorTransitionPagerTitleView.setNormalColor(getColorCompat(R.color.c1));
                colorTransitionPagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                colorTransitionPagerTitleView.setTextSize(24);
                colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Tapping title i moves the pager to page i.
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    feedFragmentContainer.setCurrentItem(i);
                });


                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below rather than sizing it
                // to the title: 53dp wide, 6dp tall and offset 10dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 10));
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 53));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        feedTabLay.setNavigator(commonNavigator);
        // bind makes this strip follow the pager's scrolling and selection.
        ViewPagerHelper.bind(feedTabLay, feedFragmentContainer);


        /***tab tool**/
        commonNavigator = new CommonNavigator(getActivity());
        // A second navigator is built for the compact strip; it mirrors the first but uses 16sp
        // titles and a 35dp by 4dp line offset 14dp.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView colorTransitionPagerTitleView = new SimplePagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[i]);
                colorTransitionPagerTitleView.setNormalColor(getColorCompat(R.color.c1));
                colorTransitionPagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    feedFragmentContainer.setCurrentItem(i);

                });


                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 14));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        feedTabLayTool.setNavigator(commonNavigator);
        // Binding both strips to one pager keeps their selection in step, whichever of them is
        // visible.
        ViewPagerHelper.bind(feedTabLayTool, feedFragmentContainer);


    }

    /**
     * Scrolls the visible page's list back to the top; it relies on the fragment fields set in
     * instantiateItem, so the current page must already have been instantiated.
     */
    public void refreshCurrentFragment() {

        if (feedFragmentContainer.getCurrentItem() == 0) {
            followFragment.scrollToTop();
        } else if (feedFragmentContainer.getCurrentItem() == 1) {
            recommendFragment.scrollToTop();
        }

    }

    private void setToolbarTabVisible(boolean isVisible) {

        // true shows the compact toolbar strip and removes the header strip from layout with GONE;
        // false makes the toolbar strip INVISIBLE, so it keeps its space, and shows the header
        // strip again.
        if (isVisible) {
            feedTabLayTool.setVisibility(View.VISIBLE);
            feedTabLay.setVisibility(View.GONE);
        } else {
            feedTabLayTool.setVisibility(View.INVISIBLE);
            feedTabLay.setVisibility(View.VISIBLE);
        }

    }


}
