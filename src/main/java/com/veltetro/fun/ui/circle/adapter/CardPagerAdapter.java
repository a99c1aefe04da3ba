/*
 * Pages one CardFragment per Subject in a view pager and exposes each page's CardView and a fixed
 * scale through CardProvider. The constructor builds every fragment up front, passing its index
 * and subject. instantiateItem then swaps in whichever fragment the pager actually attached, so
 * getCardView reads the live page.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.veltetro.fun.data.Subject;
import com.veltetro.fun.ui.circle.fragment.CardFragment;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends FragmentStatePagerAdapter implements CardProvider{

    /**
     * Set to the list size in the constructor; later addFragment calls grow fragments but not the
     * page count.
     */
    private int count = 0;
    private List<CardFragment> fragments = new ArrayList<>();
    private float scale;

    public CardPagerAdapter(FragmentManager manager, float scale, List<Subject> list) {
        super(manager);

        count = list.size();

        this.scale = scale;

        for (int z = 0; z < count ; z++){
            addFragment(CardFragment.newInstance(z, list.get(z)));
        }
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public CardView getCardView(int position) {
        return fragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return count;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state instead of the one
        // made in the constructor. Storing it keeps getCardView on the attached page.
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, (CardFragment) fragment);
        return fragment;
    }


    public void addFragment(CardFragment fragment){
        fragments.add(fragment);
    }

}
