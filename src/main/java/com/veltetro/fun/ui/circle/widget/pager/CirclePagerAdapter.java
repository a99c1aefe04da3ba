/*
 * Creates the fragment for each pager page according to a fixed pageType. Type 0 gives a recommend
 * fragment per topic, type 1 gives two feed list fragments that differ by data source, and type 2
 * gives a party content fragment carrying its position and the circle. Topics, circle and circle
 * id are read when getItem runs, so their setters must be called before pages are created. The
 * adapter also keeps the two feed fragments it built, so callers can reach them through
 * getFeedFragment.
 */
package com.veltetro.fun.ui.circle.widget.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Topic;
import com.veltetro.fun.ui.circle.CircleRecommendFragment;
import com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment;
import com.veltetro.fun.ui.feed.FeedListFragment;

import java.util.List;

public class CirclePagerAdapter extends FragmentPagerAdapter {

    private int pageType;
    /**
     * The page count is fixed at construction and is not tied to the size of the topic list.
     */
    private int count;
    private List<Topic> topics;
    private Circle circle;
    /**
     * Stays -1 in the feed arguments unless setCircleId runs first.
     */
    private long circleId = -1;
    /**
     * Set only by getItem for page type 1; null until the matching page has been created.
     */
    FeedListFragment firstFeedFragment;
    FeedListFragment secondFeedFragment;

    public CirclePagerAdapter(FragmentManager fm, int count, int pageType) {
        super(fm);
        this.count = count;
        this.pageType = pageType;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    @Override
    public Fragment getItem(int pos) {
        BaseFragment fragment = null;
        switch (pageType) {
            case 0: {
                Topic tempTopic = null;
                // With a null or empty list each page gets a null topic. With a non-empty list,
                // pos must be a valid index.
                if (topics != null && topics.isEmpty() == false) {
                    tempTopic = topics.get(pos);
                }
                fragment = CircleRecommendFragment.newInstance(tempTopic);
            }
            break;
            case 1: {
                Bundle bundle = new Bundle();
                // Page 0 asks for data source 3 and every other position for 4. The created
                // fragment is remembered for getFeedFragment.
                if (pos == 0) {
                    bundle.putInt("DATA_SOURCE_PARAM", 3);
                    firstFeedFragment = new FeedListFragment();
                    fragment = firstFeedFragment;
                } else {
                    bundle.putInt("DATA_SOURCE_PARAM", 4);
                    secondFeedFragment = new FeedListFragment();
                    fragment = secondFeedFragment;
                }
                bundle.putLong("DATA_SOURCE_PARAM_CIRCLE_ID", circleId);
                fragment.setArguments(bundle);
            }
            break;
            case 2: {
                fragment = new CirclePartyContentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_position_key", pos);
                // The circle is attached as a Parcelable and is null if setCircle has not been
                // called.
                bundle.putParcelable("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key", circle);
                fragment.setArguments(bundle);
            }
            break;
        }
        // Any other pageType yields null.
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    public FeedListFragment getFeedFragment(int index) {
        // Only indexes 0 and 1 are served; any other index gives null.
        if (index == 0) {
            return firstFeedFragment;
        } else if (index == 1) {
            return secondFeedFragment;
        }
        return null;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
