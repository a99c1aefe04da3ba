package com.veltetro.pictureservice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltetro.pictureservice.R;
import com.veltetro.pictureservice.fresco.FrescoInitializer;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Used instead of SimpleDraweeView for loading head image.
 */
public class FCHeadImageView extends SimpleDraweeView {

    public FCHeadImageView(Context context) {
        super(context);
        initHierarchy(context);
    }

    public FCHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHierarchy(context);
    }

    public FCHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHierarchy(context);
    }

    /**
     * Uses the given hierarchy as is; unlike the other constructors, this one does not run
     * initHierarchy.
     */
    public FCHeadImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * Reuses the hierarchy the superclass built, or builds one through FrescoInitializer when
     * there is none. Only a reused hierarchy is given the default avatar drawable as placeholder and failure image.
     */
    public void initHierarchy(Context context) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy == null) {
            hierarchy = FrescoInitializer.buildHierarchyFactory (context);
        } else {
            hierarchy.setPlaceholderImage(R.drawable.ic_user_avata_default);
            hierarchy.setFailureImage(R.drawable.ic_user_avata_default);
        }
        setHierarchy(hierarchy);
    }
}
