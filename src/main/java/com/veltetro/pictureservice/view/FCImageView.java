/*
 * A SimpleDraweeView that makes sure a Fresco hierarchy is set after construction. Three of its
 * constructors call initHierarchy, which keeps the hierarchy the superclass built or, when there
 * is none, builds one through FrescoInitializer. The constructor that takes a hierarchy uses it as
 * given and skips that step.
 */
package com.veltetro.pictureservice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltetro.pictureservice.fresco.FrescoInitializer;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Used instead of SimpleDraweeView.
 */
public class FCImageView extends SimpleDraweeView {

    public FCImageView(Context context) {
        super(context);
        initHierarchy(context);
    }

    public FCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHierarchy(context);
    }

    public FCImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHierarchy(context);
    }

    public FCImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * Public and can be called again; when a hierarchy is already present it is simply set back
     * unchanged.
     */
    public void initHierarchy(Context context) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy == null) {
            hierarchy = FrescoInitializer.buildHierarchyFactory (context);
        }
        setHierarchy(hierarchy);
    }
}
