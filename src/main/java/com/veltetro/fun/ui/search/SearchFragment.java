/*
 * Hosts the search screen: a search box above three result tabs, whose pages are FeedListFragment,
 * CircleSearchFragment and UserSearchFragment inside a ViewPager with a tab indicator. A search
 * can start from the keyboard's search action, a hot-key tap, or a tab switch while the box holds
 * text. Each of these goes through searchInCurrentTab, which gives the key only to the fragment of
 * the tab now showing. The pager adapter stores each child fragment in feedFragment,
 * circleFragment or userFragment when it creates or restores it, and a newly created page takes
 * its first key from the box. initView configures views, so it needs them bound. It shows only the
 * result area, hiding the hot-key and suggestion lists.
 */
package com.veltetro.fun.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.base.scrollable.Scrollable;
import com.veltetro.fun.data.HotSearchKey;
import com.veltetro.fun.ui.feed.FeedListFragment;
import com.veltetro.fun.ui.search.adapter.HotKeysAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.xw.repo.XEditText;

import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SearchFragment extends BaseFragment implements Scrollable.ScrollCallback {
    @BindView(R.id.edit_search)
    XEditText editSearch;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.search_lay)
    ConstraintLayout searchLay;
    @BindView(R.id.hot_point)
    LinearLayout hotPoint;
    @BindView(R.id.key_suggest_list)
    RecyclerView keySuggestList;
    @BindView(R.id.hot_point_list)
    RecyclerView hotPointList;
    @BindView(R.id.search_result)
    LinearLayout searchResult;
    @BindView(R.id.search_result_indicator)
    MagicIndicator searchResultIndicator;
    @BindView(R.id.search_result_viewpager)
    FunViewPager searchResultViewpager;
    @BindView(R.id.search_root)
    View searchRoot;


    /**
     * Holds HotSearchKey items; a tap writes the key into the box and searches it.
     */
    private HotKeysAdapter hotKeysAdapter;
    private SearchPagerAdapter pagerAdapter;

    /**
     * Set by SearchPagerAdapter when a page is created or restored, and null before that;
     * searchInCurrentTab checks for null before using them.
     */
    FeedListFragment feedFragment;
    CircleSearchFragment circleFragment;
    UserSearchFragment userFragment;

  @Override
  protected void initView() {
    // Pads the root so the content clears the status bar.
    StatusBarUtils.fitStatusBarPadding(getActivity(), searchRoot);

    setupSearchInput();
    initResultPages();
    setHotPointVisible(false);
    setKeySuggestVisible(false);
    setSearchResultVisible(true);
  }

  @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // A click listener, even an empty one, makes the root consume taps, so they do not fall
        // through to views under this fragment.
        v.setOnClickListener(v1 -> {
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick(R.id.cancel)
    public void onViewClicked() {

      // Cancel closes the whole search screen by removing this fragment from its activity.
      getCcActivity().removeFragment(this);
    }

  void setHotPointVisible(boolean visible) {
    hotPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  void setKeySuggestVisible(boolean visible) {
    keySuggestList.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  void setSearchResultVisible(boolean visible) {
    searchResult.setVisibility(visible ? View.VISIBLE : View.GONE);
  }


  void setupSearchInput() {
    // Searches are started by the editor action below and by hot keys and tab switches, not from
    // this stream of text changes.
    addDisposable(RxTextView.textChangeEvents(editSearch)
      .debounce(500, TimeUnit.MILLISECONDS)
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribeWith(new io.reactivex.observers.DisposableObserver<TextViewTextChangeEvent>() {
        @Override
        public void onNext(TextViewTextChangeEvent event) {
        }

        @Override
        public void onError(Throwable throwable) {

        }

        @Override
        public void onComplete() {

        }
      })
    );

    // Only the search action is reported as handled. A blank key such as "  " trims to empty, so
    // the action is still handled but starts no search.
    editSearch.setOnEditorActionListener((v, actionId, event) -> {
      boolean handled = false;
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {

        String key = editSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
          CommonUtils.hideKeyboard(getActivity(), editSearch);
          searchInCurrentTab(key);
        }
        handled = true;
      }
      return handled;
    });
  }

  /**
   * 对当前的tab搜索关键词
   */
  private void searchInCurrentTab(String key) {
    // Tab index 0 is the feed page, 1 circles and 2 users, matching getItem. If that tab's
    // fragment is missing or not added, the key is dropped here; a page created later reads the
    // box text in getItem instead.
    if(searchResultViewpager.getCurrentItem() == 0){
      if(feedFragment != null && feedFragment.isAdded()) {
        feedFragment.search(key);
        return;
      }
    }else if(searchResultViewpager.getCurrentItem() == 1){
      if(circleFragment != null && circleFragment.isAdded()){
        circleFragment.search(key);
        return;
      }

    }else if(searchResultViewpager.getCurrentItem() == 2){
      if(userFragment != null && userFragment.isAdded()){
        // The user tab receives the key through setSearchKey rather than search.
        userFragment.setSearchKey(key);
      }
    }
  }

  private void initResultPages(){
    pagerAdapter = new SearchPagerAdapter(getActivity(), getChildFragmentManager());
    searchResultViewpager.setAdapter(pagerAdapter);
    searchResultViewpager.setCurrentItem(0);
    // With three tabs, a limit of two keeps all pages loaded once created, so switching tabs does
    // not rebuild them.
    searchResultViewpager.setOffscreenPageLimit(2);

    hotKeysAdapter = new HotKeysAdapter();
    // Hot keys are laid out in three rows that scroll horizontally.
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, RecyclerView.HORIZONTAL);
    hotPointList.setLayoutManager(layoutManager);
    hotPointList.setAdapter(hotKeysAdapter);

    hotKeysAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener<Object>() {
      @Override
      public void onItemClick(int position, Object item) {
        AppLog.debug("mSubjectAdapter onItemClick:" + item);
        // Writing the key into the box also makes later tab switches search it.
        HotSearchKey hotSearchKey = (HotSearchKey) item;
        if (hotSearchKey != null) {
          editSearch.setText(hotSearchKey.getText());
          searchInCurrentTab(hotSearchKey.getText());
        }
      }
    });




    searchResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Switching tabs re-runs the box text, untrimmed, in the newly shown tab.
        // CircleSearchFragment.search ignores a key it already holds, so returning to that tab
        // does not reload it.
        if(!TextUtils.isEmpty(editSearch.getText())){
          searchInCurrentTab(editSearch.getText().toString());
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    setupTabIndicator();
  }

  private void setupTabIndicator(){
    // The title order must match the pager positions 0, 1 and 2 used in getItem and
    // searchInCurrentTab.
    final String[] titles = new String[]{getString(R.string.tiezi),getString(R.string.circle),getString(R.string.user)};
    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
    commonNavigator.setScrollPivotX(0.25f);
    // Adjust mode spreads the three titles across the indicator's width.
    commonNavigator.setAdjustMode(true);
    commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return titles.length;
      }

      @Override
      public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int i) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setText(titles[i]);
        simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
        simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
        simplePagerTitleView.setTextSize(14f);
        simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Tapping a title changes the pager page, which fires onPageSelected and so searches that
        // tab.
        simplePagerTitleView.setOnClickListener(v -> searchResultViewpager.setCurrentItem(i));
        return simplePagerTitleView;
      }

      @Override
      public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // The indicator is a fixed-width line of 32dp by 4dp with a 13dp offset, all converted to
        // pixels for this context.
        indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 13.0));
        indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0));
        indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 32.0));

        indicator.setColors(Color.parseColor("#4CE4E4"));
        return indicator;
      }
    });
    searchResultIndicator.setNavigator(commonNavigator);
    // Binds the indicator to the pager so it follows the pager's scrolling and page selection.
    net.lucode.hackware.magicindicator.ViewPagerHelper.bind(searchResultIndicator, searchResultViewpager);
  }





  public class SearchPagerAdapter extends FragmentPagerAdapter {
    Context context = null;

    public SearchPagerAdapter(Context context, FragmentManager childFragmentManager) {
      super(childFragmentManager);
      this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
      // Positions outside 0 to 2 return null, but getCount's fixed 3 never asks for them.
      BaseFragment follow = null;
      if (position == 0) {
        follow = new FeedListFragment();
        Bundle b = new Bundle();
        // The feed page gets the trimmed box text, while the circle and user pages below get it
        // untrimmed.
        b.putString("DATA_SOURCE_PARAM_SEARCH_KEY", editSearch.getText().toString().trim());
        b.putInt("DATA_SOURCE_PARAM", 7);
        follow.setArguments(b);

        feedFragment = (FeedListFragment) follow;
      } else if (position == 1) {
        follow = circleFragment = CircleSearchFragment.newInstance(editSearch.getText().toString());
      } else if (position == 2) {
        follow = userFragment = UserSearchFragment.newInstance(editSearch.getText().toString());
      }
      return follow;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Restored pages skip getItem, so the fields are set here too.
      Object item = super.instantiateItem(container, position);
      // The instanceof checks skip storing a fragment at that position if it is not of the
      // expected type.
      if (position == 0 && item instanceof FeedListFragment) {
        feedFragment = (FeedListFragment) item;
      } else if (position == 1 && item instanceof CircleSearchFragment) {
        circleFragment = (CircleSearchFragment) item;
      } else if (position == 2 && item instanceof UserSearchFragment) {
        userFragment = (UserSearchFragment) item;
      }
      return item;
    }


    @Override
    public int getCount() {
      return 3;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager drop and re-create every page when notifyDataSetChanged is
      // called on this adapter.
      return POSITION_NONE;
    }

  }
}
