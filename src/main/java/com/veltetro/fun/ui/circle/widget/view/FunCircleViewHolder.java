/*
 * Abstract base for circle content cards. It holds the bound views shared by every card and leaves
 * the middle content area, a ViewStub, to subclasses. The constructor calls inflateContent with
 * the stub and a type as soon as the base holder is built, so each subclass supplies its own
 * content layout there.
 */
package com.veltetro.fun.ui.circle.widget.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.pictureservice.view.FCHeadImageView;

public abstract class FunCircleViewHolder extends BaseViewHolder{
    @BindView(R.id.detail_content_carview_headview)
    FCHeadImageView detailContentCarviewHeadview;
    @BindView(R.id.detail_content_carview_name)
    TextView detailContentCarviewName;
    @BindView(R.id.detail_content_carview_time)
    TextView detailContentCarviewTime;
    @BindView(R.id.detail_content_carview_function)
    ImageView detailContentCarviewFunction;
    @BindView(R.id.detail_content_carview_viewstub)
    ViewStub detailContentCarviewViewstub;
    @BindView(R.id.detail_content_carview_parise)
    TextView detailContentCarviewParise;
    @BindView(R.id.detail_content_carview_review)
    TextView detailContentCarviewReview;
    @BindView(R.id.detail_content_carview_share)
    TextView detailContentCarviewShare;
    @BindView(R.id.detail_content_carview_content)
    ExpandTextView detailContentCarviewContent;
    @BindView(R.id.detail_content_carview_stick_layout)
    RelativeLayout detailContentCarviewStickLayout;
    @BindView(R.id.detail_content_carview_stick_img)
    ImageView detailContentCarviewStickImg;
    @BindView(R.id.detail_content_carview_stick_text)
    TextView detailContentCarviewStickText;

    /**
     * inflateContent runs inside this constructor, before any subclass constructor body. Subclass
     * fields assigned in that body are still unset while it runs, and the stub field must already
     * be filled when super returns.
     */
    public FunCircleViewHolder(View itemView,int type) {
        super(itemView);
        initContent(type);
    }

    private void initContent(int type){
        inflateContent(detailContentCarviewViewstub,type);
    }

    /**
     * Called once per holder with the bound stub and the constructor's type. A ViewStub can be
     * inflated only once.
     */
    abstract public void inflateContent(ViewStub viewStub,int type);

    /**
     * Binds nothing at this level.
     */
    @Override
    public void bindData(int position) {

    }
}
