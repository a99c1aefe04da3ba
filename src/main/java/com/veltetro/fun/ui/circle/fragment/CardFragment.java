/*
 * Displays one circle subject as a card. newInstance stores a position and a Subject in the
 * fragment arguments, and initView reads them back before bindData fills in the cover image,
 * member count, name and a pile of recent member avatars. A click on the card reaches
 * startSubjectDetailAc through the view binding and opens SubjectDetailActivity for that subject.
 * initView touches mCardView first, so the views must already be bound when it runs.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.fun.ui.feed.SubjectDetailActivity;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class CardFragment extends BaseFragment {

    @BindView(R.id.circle_card_head)
    FCImageView circleCardHead;
    @BindView(R.id.circle_card_cardview)
    CardView mCardView;
    @BindView(R.id.circle_card_desc)
    TextView circleCardDesc;
    @BindView(R.id.circle_card_pilelayout)
    PileLayout circleCardPilelayout;
    @BindView(R.id.circle_card_joined)
    TextView circleCardJoined;

    private int position;
    /**
     * Null until initView runs, or when no subject was passed; bindData and the click handler both
     * return early while it is null.
     */
    private Subject subject;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static CardFragment newInstance(int position, Subject subject) {
        CardFragment fragmentFirst = new CardFragment();
        // Pass the position and subject as arguments.
        Bundle args = new Bundle();
        // These keys must match the ones initView reads; the subject goes in as a Parcelable, so
        // it is restored with the arguments when the fragment is recreated.
        args.putInt("com.veltetro.fun.ui.circle.fragment.CardFragment_key", position);
        args.putParcelable("com.veltetro.fun.ui.circle.fragment.CardFragment_data_key", subject);
        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Lets the card rise to eight times its resting elevation; for example, a 2dp resting
        // elevation gives a 16dp maximum.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 8);
        Bundle args = getArguments();
        position = args.getInt("com.veltetro.fun.ui.circle.fragment.CardFragment_key");
        subject = args.getParcelable("com.veltetro.fun.ui.circle.fragment.CardFragment_data_key");
        bindData();
    }

    private void bindData() {
        if (subject == null){
            return;
        }

        // An empty or null banner url shows the bundled placeholder drawable instead of loading an
        // image.
        if (TextUtils.isEmpty(subject.getBanner_url())){
            PictureLoader.displayResource(R.drawable.circle_image_icon, circleCardHead);
        }else {
            PictureLoader.displayHead(subject.getBanner_url(), circleCardHead);
        }

        circleCardJoined.setText(getString(R.string.count_canyu, subject.getUser_count()));
        circleCardDesc.setText(subject.getName());
        // The pile is cleared before refilling, so binding again does not append a second set of
        // avatars. Each latest user gets one inflated head view, which addView attaches because
        // inflate is told not to attach it.
        if (subject.getLatest_users() != null && !subject.getLatest_users().isEmpty()) {
            circleCardPilelayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < subject.getLatest_users().size(); i++) {
                FCHeadImageView imageView = (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout, circleCardPilelayout, false);
                PictureLoader.displayHead(subject.getLatest_users().get(i).getAvatar_url(), imageView);
                circleCardPilelayout.addView(imageView);
            }
        } else {
            // With no recent users the whole pile is hidden rather than shown empty.
            circleCardPilelayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_card_fragment;
    }

    public CardView getCardView() {
        return mCardView;
    }

    /**
     * Opens the subject's detail screen with the circle id and subject id as the extras circle_id
     * and subject_id; a click before a subject is set does nothing.
     */
    @OnClick(R.id.circle_card_cardview)
    public void  startSubjectDetailAc(){
        if (subject == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
        intent.putExtra("circle_id", subject.getCircle_id());
        intent.putExtra("subject_id", subject.getId());
        getActivity().startActivity(intent);
    }
}
