/*
 * Lets the user pick a nearby point of interest and returns it to the calling screen. On create it
 * sets up the list and starts location listening through the application object, asking for coarse
 * and fine location permission first when it is missing. Each LocationChangedEvent that carries a
 * location sends a POI search keyed by "longitude,latitude" and replaces the list with the
 * results. Tapping an item returns it as the "selected_poi" extra with RESULT_OK and closes the
 * screen. Location listening is stopped in onDestroy.
 */
package com.veltetro.fun.ui.feed;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.Poi;
import com.veltetro.fun.data.event.LocationChangedEvent;
import com.veltetro.fun.data.rsp.RspPoiParams;
import com.veltetro.fun.ui.feed.adapter.PoiSelectAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.xw.repo.XEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationSelectActivity extends CCActivity {

    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.edit_search)
    XEditText editSearch;
    @BindView(R.id.cancle_search)
    TextView cancleSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    PoiSelectAdapter poiAdapter;


    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        poiAdapter = new PoiSelectAdapter(this);
        recyclerView.setAdapter(poiAdapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, R.color.color_6e,
                dpToPx(0.5f)));

        // The first row starts out marked as selected.
        poiAdapter.setSelectedPosition(0);
        poiAdapter.setItemClickListener((position, item) -> {
                            // Items from the adapter are cast to Poi. Because putExtra accepts it,
                            // Poi must be Serializable or Parcelable.
                            Poi poi = (Poi)item;
                            Intent intent = new Intent();
                            intent.putExtra("selected_poi", poi);
                            setResult(RESULT_OK, intent);
                            LocationSelectActivity.this.finish();
                        });
        // Runs last, so the adapter and click listener already exist when location updates start
        // leading to searches.
        checkLocationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listening is stopped unconditionally here, even if permission was denied and it never
        // started.
        CCApplication.getInstance().stopLocationListening();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.debug("devtag", "onRequestPermissionsResult:" + requestCode + "," + permissions);
        switch (requestCode) {
            // 1 is the request code passed in requestLocationPermission. Permission is rechecked instead
            // of reading grantResults. If it was denied, no listening starts and the list stays
            // empty.
            case 1:
                if (Permissions.hasLocationPermission(this)) {
                    CCApplication.getInstance().startLocationListening();
                }
                break;
        }
    }

    protected void requestLocationPermission() {
        // Below Marshmallow, permissions are granted at install time, so listening starts without
        // a runtime request.
        if (Permissions.isAtLeastMarshmallow()) {
            //检测权限
            Permissions.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            CCApplication.getInstance().startLocationListening();
        }
    }

    void checkLocationPermission() {
        if (Permissions.hasLocationPermission(this)) {
            CCApplication.getInstance().startLocationListening();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * The argument is the "longitude,latitude" string built in onEventMainThread. Each successful
     * response replaces the whole list rather than adding to it.
     */
    private void searchPois(String location) {

        addDisposable(CCApplication.getInstance().getApiInterface().searchPoi(location).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribeWith(
                new ResponseObserver<CommonRsp<RspPoiParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspPoiParams> response) {
                        // If checkError reports a problem, the current list stays as it is.
                        if (checkError(response)) return;
                        RspPoiParams rsp = response.getData();
                        poiAdapter.replaceItems(rsp.pois);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    @OnClick(R.id.cancle)
    public void onCancleClicked() {
        finish();
    }

    @OnClick(R.id.cancle_search)
    public void onCancleSearchClicked() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationChangedEvent event) {
        AppLog.debug("LocationChangedEvent");
        // A null location sends no search. Each non-null event sends a new request. Example:
        // longitude 116.4 and latitude 39.9 give the query "116.4,39.9".
        if (event.currLocation != null) {
            event.currLocation.getAddress();
            searchPois(event.currLocation.getLongitude() + "," + event.currLocation.getLatitude());
        }
    }

}
