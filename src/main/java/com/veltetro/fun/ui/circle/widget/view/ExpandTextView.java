/*
 * A text block that collapses to three lines and offers a toggle label and arrow icon to expand or
 * collapse it. setText hooks a one-shot pre-draw listener. Once the new text is laid out, that
 * listener decides from the line count whether the toggle is needed, and restores the collapsed or
 * expanded look from the expanded flag. Clicking the toggle flips the look, updates the flag and
 * then informs the optional listener.
 */
package com.veltetro.fun.ui.circle.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.fun.R;

public class ExpandTextView extends LinearLayout {

    public interface OnExpandStatusListener{
        void onExpandChanged(boolean isExpand);
    }

    private TextView contentText;
    private ImageView expandIcon;
    private TextView expandText;

    /**
     * Collapsed height in lines; initView applies it only when it is above 0.
     */
    private int maxLines = 3;
    /**
     * Kept by setExpand so that setText can redraw the stored state when the text is set again.
     */
    private boolean expanded;
    private OnExpandStatusListener expandListener;


    public ExpandTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        initView();
    }

    private void parseAttributes(AttributeSet attributeSet){
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.circle_expand_magic_layout,this);
        contentText=(TextView)findViewById(R.id.expand_contentText);
        if (maxLines>0){
            contentText.setMaxLines(maxLines);
        }

        expandText=(TextView)findViewById(R.id.expand_content_expandtext);
        expandIcon=(ImageView)findViewById(R.id.expand_content_expandimg);

        // The current state is read from the toggle's label. When the label equals the fixed
        // literal the text expands; any other label collapses it.
        expandText.setOnClickListener(v -> {
                if ("查看全部".equals(expandText.getText().toString().trim())){
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    expandText.setText(R.string.pack_up);
                    expandIcon.setImageResource(R.drawable.expand_up);
                    setExpand(true);
                }else {
                    contentText.setMaxLines(maxLines);
                    expandText.setText(R.string.party_all);
                    expandIcon.setImageResource(R.drawable.expand_down);
                    setExpand(false);
                }
            // The listener gets the state after the change, so it receives true right after
            // expanding.
            if (expandListener!=null){
                expandListener.onExpandChanged(isExpanded());
            }
        });
    }

    public void setText(CharSequence text){
        // Registered before the text is set, so the check runs on the first draw after the new
        // text has been laid out.
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first run so that later draws do not reset a state the user
                // changed.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                // The toggle appears only when the text needs more than maxLines lines; with 3
                // lines or fewer both toggle views are hidden.
                if (contentText.getLineCount() > maxLines) {
                    if (expanded) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        expandText.setText(R.string.pack_up);
                        expandIcon.setImageResource(R.drawable.expand_up);
                    } else {
                        contentText.setMaxLines(maxLines);
                        expandText.setText(R.string.party_all);
                        expandIcon.setImageResource(R.drawable.expand_down);
                    }

                    expandText.setVisibility(VISIBLE);
                    expandIcon.setVisibility(VISIBLE);
                } else {
                    expandText.setVisibility(GONE);
                    expandIcon.setVisibility(GONE);
                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
        contentText.setText(text);
    }

    /**
     * Only stores the flag; the visible state follows on the next setText or click.
     */
    public void setExpand(boolean isExpand){
        expanded=isExpand;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandStatusListener(OnExpandStatusListener expandListener) {
        this.expandListener = expandListener;
    }
}
