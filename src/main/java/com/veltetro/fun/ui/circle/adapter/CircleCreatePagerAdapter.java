/*
 * Supplies a view pager with exactly three pages, each a CircleCreateFragment built with its own
 * position.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltetro.fun.ui.circle.fragment.CircleCreateFragment;

public class CircleCreatePagerAdapter extends FragmentPagerAdapter {

    public CircleCreatePagerAdapter(FragmentManager manager){
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {

        CircleCreateFragment fragment = CircleCreateFragment.newInstance(position);

        // Every position falls to default and returns the fragment built for it, so all three
        // pages come from the same path.
        switch (position) {
            default:
                return fragment;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
