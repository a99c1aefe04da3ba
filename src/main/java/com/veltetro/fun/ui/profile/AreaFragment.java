/*
 * Shows one level of the area hierarchy as a list. Tapping an item that has children pushes a new
 * AreaFragment holding those children into the same container. Tapping an item without children
 * sends its id as the user's area and, on success, refreshes the user info and closes the hosting
 * activity. Each instance needs an "area_list" argument.
 */
package com.veltetro.fun.ui.profile;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.scrollable.Scrollable;
import com.veltetro.fun.ui.profile.adapter.AreaAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.Area;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AreaFragment extends BaseFragment implements Scrollable.ScrollCallback {


    @BindView(R.id.list)
    RecyclerView list;
    /**
     * This is the fragment's own copy of the argument list. It stays empty when the argument is
     * null or empty.
     */
    List<Area>areas = new ArrayList<>();
    AreaAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_area_list;
    }

    @Override
    protected void initView() {
        // getArguments must be non-null here. Both AreaActivity and the item click handler set the
        // "area_list" bundle before adding the fragment.
        ArrayList<Area> arrayList = getArguments().getParcelableArrayList("area_list");
        if (AppUtils.isCollectionNotEmpty(arrayList)) {
            this.areas.addAll(arrayList);
        }
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AreaAdapter(getActivity());

        adapter.setItemClickListener(new BaseViewHolder.OnItemClickListener<Area>() {
            @Override
            public void onItemClick(int pos, Area item) {
                 // An item with a non-empty child list opens the next level. Any other item is
                 // treated as the final choice.
                 if(AppUtils.isCollectionNotEmpty(item.getChildren())){
                     AreaFragment fragment = new AreaFragment();
                     Bundle bundle = new Bundle();
                     bundle.putParcelableArrayList("area_list", (ArrayList<? extends Parcelable>) item.getChildren());
                     fragment.setArguments(bundle);
                     // Every level below the first uses the same tag, "area_level_2".
                     AreaFragment.this.getCcActivity().addFragment(fragment, R.id.area_container, "area_level_2");
                     // Running the pending transaction at once commits the new level immediately,
                     // keeping the back-stack count that AreaActivity.onBackPressed checks
                     // current.
                     AreaFragment.this.getFragmentManager().executePendingTransactions();
                 }else {
                     selectArea(item);
                 }

            }
        });
        // Rows are separated by a 0.5dp divider in color_6e, converted to pixels for the screen
        // density.
        list.addItemDecoration(new DividerDecoration(getActivity(),R.color.color_6e, DensityUtils.dpToPx(getActivity(), 0.5f)));
        list.setAdapter(adapter);
        adapter.setAreas(this.areas);
    }

    private void selectArea(Area item) {
        addDisposable(CCApplication.getInstance().getHttpClient()
                .updateProfile("", "", item.getId(), "", 0L, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new ResponseObserver<CommonRsp>(){
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!this.checkError(rsp)) {
                            CCApplication.getInstance().fetchUserInfo();
                            // Finishing the hosting activity closes every area level at once
                            // rather than popping them one by one.
                            AreaFragment.this.getCcActivity().finish();
                        }
                    }
                }));
    }

    @Override
    public View getScrollableView() {
        // No scrollable view is reported for this list.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
