/*
 * Compound label that inflates circle_classify_label, fills and centers it in this layout, and
 * shows a topic's icon and name. setTopic delegates to setTopicWithColor with color 0, which
 * leaves the text color unchanged, and the icon is loaded through PictureLoader at a fixed 10dp
 * square.
 */
package com.veltetro.fun.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.data.Topic;
import com.veltetro.pictureservice.PictureLoader;

public class CircleClassifyLabel extends RelativeLayout {

    protected View root;

    ImageView icon;
    TextView label;

    public CircleClassifyLabel(Context context) {
        super(context);
        initView(context);
    }

    public CircleClassifyLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleClassifyLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the layout's own root layout params are dropped and the
        // MATCH_PARENT params built below decide the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.circle_classify_label, null);
        this.root = view;
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Both children are looked up once here, and setTopicWithColor writes to them on every
        // call.
        icon = (ImageView) view.findViewById(R.id.icon);
        label = (TextView) view.findViewById(R.id.label);
        this.addView(view, layoutParams);
    }

    public void setTopic(Topic topic) {
        setTopicWithColor(topic, 0);
    }

    /**
     * A null topic changes nothing. colorId is a color resource id, and only values above 0 are
     * applied, so 0 keeps whatever color the layout gave the label.
     */
    public void setTopicWithColor(Topic topic, int colorId) {
        if (topic != null) {
            // Width and height are both 10dp converted to pixels, so the image request matches the
            // small fixed icon size.
            PictureLoader.displayWithSize(topic.getTopic_icon(), icon,
                    DensityUtils.dp2px(BaseApplication.getApp(), 10),
                    DensityUtils.dp2px(BaseApplication.getApp(), 10)
            );
            if (colorId > 0) {
                label.setTextColor(getContext().getResources().getColor(colorId));
            }
            label.setText(topic.getTopic_name());
        }
    }
}
