/*
 * Wraps an AMap location client that, once started, delivers fixes every 3000 ms in high-accuracy
 * mode until stop is called. Each successful fix becomes a one-element list of the app's Location
 * bean. A non-zero error code is logged and passed on as "code:info", and a null fix gives a
 * generic error message. Results go to whichever callback is set when the fix arrives, so
 * setListener may be called before or after start; with no callback set, results are dropped.
 */
package com.prirara.taper.helper;

import android.app.Activity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prirara.taper.bean.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    public interface LocationCallback{
        void onLocationFound(List<Location> locations);
        void onLocationError(String msg);
    }

    private Activity activity;
    /**
     * The client and its options are created together in the constructor and are used by start and
     * stop.
     */
    public AMapLocationClient locationClient;
    public AMapLocationClientOption clientOption = null;

    private LocationCallback listener;

    public LocationHelper(Activity ctx) {
        activity = ctx;

        locationClient = new AMapLocationClient(activity);
        clientOption = new AMapLocationClientOption();
        locationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A new list is built for each fix, and it holds one Location when the fix
                // succeeds.
                List<Location> locations = new ArrayList<>();

                if (aMapLocation != null) {
                    // Error code 0 means the fix succeeded. Any other code goes to the error
                    // branch; for example, code 4 with info X reaches the callback as "4:X".
                    if (aMapLocation.getErrorCode() == 0) {
                        Location location = new Location();
                        location.setLongitude(aMapLocation.getLongitude());
                        location.setLatitude(aMapLocation.getLatitude());

                        location.setCountry(aMapLocation.getCountry());
                        location.setProvince(aMapLocation.getProvince());
                        location.setCity(aMapLocation.getCity());
                        location.setAddress(aMapLocation.getAddress());
                        locations.add(location);

                        if(listener!=null){
                            listener.onLocationFound(locations);
                        }
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        if(listener!=null){
                            listener.onLocationError(aMapLocation.getErrorCode()+":"+aMapLocation.getErrorInfo());
                        }
                    }
                }else{
                    if(listener!=null){
                        listener.onLocationError("Location error");
                    }
                }
            }
        });
        // The mode and the 3000 ms interval are set on the option object and handed to the client
        // here, before start is ever called.
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setInterval(3000);
        locationClient.setLocationOption(clientOption);
    }

    public void stop() {
        locationClient.stopLocation();
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    public void start(){
        locationClient.startLocation();
    }
}
