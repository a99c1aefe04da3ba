/*
 * Shows a paged list of parties in a RecyclerView and relies on LoadMoreAdapter's end-of-list
 * detection to request more pages. setParties replaces or appends rows and refreshes the whole
 * list. Each row's holder reads its Party by position from the shared parties list and passes it
 * to the base adapter's item listener when clicked. A row shows a cover, the member count, the
 * name, up to five recent member avatars and an icon chosen by party type.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.rsp.Party;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class PartyContentAdapter extends LoadMoreAdapter {

    private List<Party> parties;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only makes FunPartyContentViewHolder.
        // Routing through onBindItem runs BaseRecyclerAdapter's step before the holder's bindData.
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PartyContentAdapter(Context context, RecyclerView recyclerView){
        super(context, recyclerView);
        initParties();
    }

    private void initParties() {
        parties = new ArrayList<>();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored: every row uses the same layout and holder class.
        View view = inflater.inflate(R.layout.party_circle_item, parent, false);

        return new FunPartyContentViewHolder(view);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder,position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    public boolean isEmpty() {
        return this.getItemCount() <= 0;
    }

    /**
     * A first page (isRefresh) replaces the parties and a later page adds to them. A null or empty
     * list is ignored and the current parties stay on screen, so this method cannot clear the list.
     */
    public void setParties(List<Party> list, boolean isRefresh) {
        if (list == null || list.isEmpty()) return;
        if (isRefresh) parties.clear();
        parties.addAll(list);
        // Refreshes every row even when a page is only appended.
        notifyDataSetChanged();
    }

    public class FunPartyContentViewHolder extends BaseViewHolder implements View.OnClickListener{

        @BindView(R.id.party_content_head)
        FCHeadImageView partyContentHead;
        @BindView(R.id.party_content_name)
        TextView partyContentName;
        @BindView(R.id.party_content_pilelayout)
        PileLayout partyContentPilelayout;
        @BindView(R.id.party_content_count)
        TextView partyContentCount;
        @BindView(R.id.party_content_status_img)
        ImageView partyContentStatusImg;
        private Party party;
        private int position;

        public FunPartyContentViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // Position and party are stored for onClick, so a click reports the data from the last
            // binding.
            party = parties.get(position);
            this.position = position;


            // Clearing the drawable when there is no cover stops a reused row from showing the
            // previous party's image.
            if (!TextUtils.isEmpty(party.getCover_url())) {
                PictureLoader.displayHead(party.getCover_url(), partyContentHead);
            } else {
                partyContentHead.setImageDrawable(null);
            }
            partyContentCount.setText(context.getString(R.string.person_count,party.getMember_count()));
            partyContentName.setText(party.getName());
            showLatestUsers(partyContentPilelayout,party);

            // status icon depends on the party type
            switch (party.getType()){
                // Types other than 0, 1 and 2 match no case, so the icon keeps whatever visibility
                // and image the reused row last had.
                case 0:
                    partyContentStatusImg.setVisibility(View.GONE);
                    break;

                case 1:
                    partyContentStatusImg.setVisibility(View.VISIBLE);
                    partyContentStatusImg.setImageResource(R.drawable.party_sound_video_icon);
                    break;

                case 2:
                    partyContentStatusImg.setVisibility(View.VISIBLE);
                    partyContentStatusImg.setImageResource(R.drawable.party_player_icon);
                    break;
            }

        }

        private void showLatestUsers(PileLayout pileLayout, Party party){
            // Old avatars are removed first because the holder is reused across rows; with no
            // latest users the pile is left empty.
            pileLayout.removeAllViews();
            List<User> list = party.getLatest_users();
            if (list == null || list.isEmpty()) return;
            //只放5个
            int s_count = list.size();
            // For example, 8 latest users show the first 5 and 3 users show all 3.
            if (s_count >5 ){
                s_count = 5;
            }

            for (int z = 0; z < s_count; z++) {
                // The avatar view is inflated against the pile to get its layout params but
                // attached only by addView.
                FCHeadImageView imageView = (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout, pileLayout, false);
                PictureLoader.displayHead(list.get(z).getAvatar_url(), imageView);

                pileLayout.addView(imageView);
            }


        }

        @Override
        public void onClick(View v) {
            // listener is the base adapter's item listener; with none set, clicks do nothing.
            if (listener != null){
                listener.onItemClick(position, party);
            }
        }
    }
}
