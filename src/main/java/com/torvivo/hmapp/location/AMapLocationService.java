/*
 * Gets the device location from the AMap client and broadcasts it. A lazily made singleton owns
 * one client set for a single battery-saving fix; startLocationService builds the client on first
 * use and starts it, and stopLocationService stops it. Each callback with error code 0 copies the
 * fix into fields and posts a LocationEvent with a new Location, while a non-zero code posts an
 * event with null and logs the code. getCurrentLocation rebuilds a Location from the last stored
 * fix, or returns null when none has arrived.
 */
package com.torvivo.hmapp.location;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;
import com.torvivo.hmapp.event.LocationEvent;

import org.greenrobot.eventbus.EventBus;

public class AMapLocationService implements LocationService, AMapLocationListener {
    private static AMapLocationService mInstance = null;

    /**
     * The lock is taken only while no instance exists; the second check stops two threads that
     * both saw null from creating two.
     */
    public static AMapLocationService getInstance() {
        if (mInstance == null) {
            synchronized (AMapLocationService.class) {
                if (mInstance == null) {
                    mInstance = new AMapLocationService();
                }
            }
        }
        return mInstance;
    }

    private AMapLocationClient mLocationClient;

    private AMapLocationClientOption mLocationOption;

    private int mType = 0;// 定位方式
    /**
     * Both coordinates at 0 are read by getCurrentLocation as no fix yet.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    private float mAccuracy = 0;
    private String mCountry;// 国家
    private String mProvince;// 省
    private String mCity;// 城市
    private String mDistrict;// 城区
    private String mCityCode;// 城市编码
    private String mAdCode;// 地区编码
    private String mAddress;// 地址信息
    private String mPoiName;// 兴趣点

    @Override public void onLocationChanged(AMapLocation aMapLocation) {
        // A null callback posts no event at all.
        if (aMapLocation != null) {
            // Fields are overwritten only on success, so a failed fix leaves the previous values
            // for getCurrentLocation.
            if (aMapLocation.getErrorCode() == 0) {
                mType = aMapLocation.getLocationType();
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
                mAccuracy = aMapLocation.getAccuracy();
                mCountry = aMapLocation.getCountry();
                mProvince = aMapLocation.getProvince();
                mCity = aMapLocation.getCity();
                mDistrict = aMapLocation.getDistrict();
                mCityCode = aMapLocation.getCityCode();
                mAdCode = aMapLocation.getAdCode();
                mPoiName = aMapLocation.getPoiName();
                mAddress = aMapLocation.getAddress();

                Location location = new Location();
                location.setLatitude(mLatitude);
                location.setLongitude(mLongitude);
                location.setaCode(mAdCode);
                location.setAddress(mAddress);
                location.setPoi(mPoiName);
                location.setpName(mProvince);
                location.setcName(mCity);
                location.setaName(mDistrict);

                EventBus.getDefault().post(new LocationEvent(location));
            } else {
                EventBus.getDefault().post(new LocationEvent(null));
                Logger.e("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void initService(Context context) {
        // Runs only while no client exists, so a later call with another context changes nothing.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为低功耗模式Battery_Saving
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // 设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
            // 设置定位监听
            mLocationClient.setLocationListener(this);

            Logger.v("AMapLocationService init!");
        }

    }

    @Override
    public void startLocationService(Context context) {
        if (mLocationClient == null) {
            initService(context);
        }
        // With once-location set, each start yields a single fix through onLocationChanged.
        mLocationClient.startLocation();
        Logger.v("LocationService start!");
    }

    @Override
    public void stopLocationService() {
        // Does nothing if no client has been made yet.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            Logger.v("LocationService stop!");
        }
    }

    @Override public Location getCurrentLocation() {

        Location location = null;

        // Example: after only failed fixes both stay 0 and null is returned; a real fix at exactly
        // 0,0 reads the same way.
        if (mLatitude == 0 && mLongitude == 0) {

            Logger.e("getCurrentLocation error! mLatitude == 0 && mLongitude == 0");
        } else {

            location = new Location();
            location.setLatitude(mLatitude);
            location.setLongitude(mLongitude);
            location.setaCode(mAdCode);
            location.setAddress(mAddress);
            location.setPoi(mPoiName);
            location.setpName(mProvince);
            location.setcName(mCity);
            location.setaName(mDistrict);

            Logger.v("Current Location is : " + JSON.toJSONString(location));
        }

        return location;
    }

}
