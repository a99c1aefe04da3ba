/*
 * A plain ViewPager subclass; both constructors pass straight to the superclass, so it can be
 * built in code or inflated from XML.
 */
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The image browser's pager, named in its layout.
 */
public class MISScrollViewPager extends ViewPager {

    public MISScrollViewPager(Context context) {
        super(context);
    }

    public MISScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
