/*
 * Lets the user pick a location from a list filled by LocationHelper and hands the choice to the
 * listener that start registered in CallbackRegistry. Setup is split across base-class hooks.
 * shouldFinish creates the helper and reads any preselected location, onStatusBarChanged builds
 * the adapter in LOADING state, and initViews wires the click and location callbacks, so initViews
 * needs both earlier hooks to have run. The helper runs only between onStart and onStop; loadData
 * is empty because results arrive through the helper callback.
 */
package com.prirara.taper.ui.activity.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.LocationAdapter;
import com.prirara.taper.bean.Location;
import com.prirara.taper.helper.LocationHelper;
import com.prirara.taper.manager.CallbackRegistry;
import com.prirara.taper.ui.BaseListActivity;
import com.prirara.taper.util.ToastUtils;

import java.util.List;

/**
 * 选择地理位置
 */
public class LocationActivity extends BaseListActivity {

    private Location selectedLocation;
    private LocationHelper locationHelper;
    private LocationAdapter adapter;

    @Override
    protected void initViews() {
        // The picked Location is read from the clicked view's tag, and the screen closes whether
        // or not a listener is registered.
        adapter.setOnItemClickListener((view, position) -> {
            OnLocationSelectedListener listener = CallbackRegistry.getInstance().getLocationListener();
            if (listener != null) {
                listener.onLocationSelected(((Location) view.getTag()));
            }
            finish();
        });

        locationHelper.setListener(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationFound(List<Location> data) {
                adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                adapter.setData(data);
            }

            @Override
            public void onLocationError(String message) {
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                ToastUtils.showToast(message);
            }
        });
    }


    @Override
    protected boolean shouldFinish() {
        locationHelper = new LocationHelper(activity);

        Intent intent = getIntent();
        if (intent != null) {
            selectedLocation = intent.getParcelableExtra("location");
        }
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStart() {
        locationHelper.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        locationHelper.stop();
        super.onStop();
    }

    public static void start(Activity activity, Location location, OnLocationSelectedListener listener) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("location", location);

        // The listener is stored in the shared registry rather than the intent, and replaces any
        // earlier one.
        CallbackRegistry.getInstance().setLocationListener(listener);

        activity.startActivity(intent);
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {

        // The second argument tells the adapter whether a location came in through the intent,
        // which is why shouldFinish must read it first.
        adapter = new LocationAdapter(activity, selectedLocation != null);
        recyclerView.setAdapter(adapter);
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public int getPageType() {
        return 2;
    }

    /**
     * 选中某个位置的监听器
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(Location location);
    }
}
