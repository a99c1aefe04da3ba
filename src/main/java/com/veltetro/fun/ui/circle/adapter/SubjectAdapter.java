/*
 * Lists subjects in a RecyclerView. Each row shows a banner, the subject name, a participant count
 * and a pile of recent user avatars. setSubjects replaces the whole list and redraws it. Each
 * FunSubjectViewHolder reads its Subject from the shared list by position and reports it, with
 * that position, to the base adapter's item listener on click.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends BaseRecyclerAdapter {

    /**
     * One list instance that setSubjects refills in place; holders read it through the outer
     * adapter, so they always see the current data.
     */
    private List<Subject> subjects = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns FunSubjectViewHolder. Going
        // through onBindItem runs BaseRecyclerAdapter's step before bindData.
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SubjectAdapter(Context context){
        super(context);
    }


    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.subject_circle_item_layout, parent, false);

        return new FunSubjectViewHolder(view);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder,position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public void setSubjects(List<Subject> list){
        // Unlike setParties, an empty list here does clear the rows. A null list makes addAll
        // throw after the old rows are already cleared.
        subjects.clear();
        subjects.addAll(list);
        notifyDataSetChanged();
    }


    class FunSubjectViewHolder extends BaseViewHolder implements View.OnClickListener{

        @BindView(R.id.circle_card_head)
        FCImageView circleCardHead;
        @BindView(R.id.circle_card_desc)
        TextView circleCardDesc;
        @BindView(R.id.circle_card_pilelayout)
        PileLayout circleCardPilelayout;
        @BindView(R.id.circle_card_joined)
        TextView circleCardJoined;

        private Subject subject;
        private int position;

        public FunSubjectViewHolder(View itemView) {
            super(itemView);
            // Registers this holder as the click handler through BaseViewHolder rather than on
            // itemView directly.
            setItemClickListener(this);
        }

        @Override
        public void bindData(int position) {
            subject = subjects.get(position);
            this.position = position;


            // A missing banner shows a bundled drawable, so a reused row never keeps the previous
            // subject's banner.
            if (TextUtils.isEmpty(subject.getBanner_url())) {
                PictureLoader.displayResource(R.drawable.circle_image_icon, circleCardHead);
            } else {
                PictureLoader.displayHead(subject.getBanner_url(), circleCardHead);
            }
            circleCardJoined.setText(context.getString(R.string.count_canyu, subject.getUser_count()));
            circleCardDesc.setText(subject.getName());
            // Every latest user is shown, with no cap of five as in party rows. The pile is hidden
            // rather than emptied when there are none.
            if (subject.getLatest_users()!=null&&!subject.getLatest_users().isEmpty()){
                circleCardPilelayout.setVisibility(View.VISIBLE);
                // Clears the avatars from this reused holder's previous binding before adding the
                // new ones.
                circleCardPilelayout.removeAllViews();
                for (int i = 0; i < subject.getLatest_users().size(); i++) {
                    FCHeadImageView imageView = (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout, circleCardPilelayout, false);
                    PictureLoader.displayHead(subject.getLatest_users().get(i).getAvatar_url(), imageView);
                    circleCardPilelayout.addView(imageView);
                }
            }else{
                circleCardPilelayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // Reports the position and subject stored by the last bindData.
                listener.onItemClick(position ,subject);
            }
        }
    }

    public boolean isEmpty() {
        return this.getItemCount() <= 0;
    }
}
