/*
 * Hosts the area picker. On creation it fetches the whole area tree and places a first-level
 * AreaFragment, built from the "areas" list, into the area container. Deeper levels are added to
 * the same container by AreaFragment itself. The back action pops one entry at a time and finishes
 * the activity when at most one entry remains.
 */
package com.veltetro.fun.ui.profile;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.Area;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaActivity extends CCActivity {

    @BindView(R.id.area_toolbar)
    Toolbar areaToolbar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        loadAreas();
    }

    /**
     * This wires the toolbar back icon and loads the area tree, then adds the
     * first level on success.
     */
    private void loadAreas(){
        areaToolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
         // subscribeOn still moves the request onto the io scheduler even though it is written
         // after observeOn, and observeOn delivers the result on the main thread, so the fragment
         // is added on the UI thread.
         addDisposable(CCApplication.getInstance().getHttpClient().getAreas().
                 observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribeWith(new ResponseObserver<CommonRsp<Map<String,List<Area>>>>() {
                     @Override
                     public void onSuccess(CommonRsp<Map<String, List<Area>>> rsp) {
                         if (!this.checkError(rsp)) {
                             AreaFragment fragment = new AreaFragment();
                             Bundle bundle = new Bundle();
                             // The cast requires the list stored under "areas" to be an ArrayList
                             // of Parcelable Area objects. It is passed to the fragment under the
                             // "area_list" key that AreaFragment reads.
                             bundle.putParcelableArrayList("area_list", (ArrayList<? extends Parcelable>) rsp.getData().get("areas"));
                             fragment.setArguments(bundle);
                             AreaActivity.this.addFragment(fragment, R.id.area_container, "area_level_1");
                             // Running the pending transaction at once commits the first level
                             // immediately instead of later, so the back-stack count checked by
                             // onBackPressed is current.
                             AreaActivity.this.getSupportFragmentManager().executePendingTransactions();
                         }
                     }
                 }));
    }

    @Override
    public void onBackPressed() {
         // With more than one back-stack entry, back pops the top level. With one or none, the
         // activity finishes instead.
         if(getSupportFragmentManager().getBackStackEntryCount()>1){
             getSupportFragmentManager().popBackStack();
         }else {
             finish();
         }
    }
}
