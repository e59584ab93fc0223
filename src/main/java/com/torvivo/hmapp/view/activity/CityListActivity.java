/*
 * Lets the user pick a city. Each resume fetches the city list on an IO thread and, back on the
 * main thread, shows either the list or an error panel; tapping the panel retries only when the
 * failure was a bad response code or a request error. Confirming a city with one app stores the
 * city JSON and that app's token, while with several apps a dialog picks the token first. Either
 * way the token is also written to OkHttpClassService.TOKEN, and the page finishes with result
 * code 2 and the city name under select_city.
 */
package com.torvivo.hmapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTServiceManager;
import com.torvivo.hmapp.BuildConfig;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.adapter.RvCityListAdapter;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.dialog.XBDialogFragment;
import com.torvivo.hmapp.dialog.XBDialogHelper;
import com.torvivo.hmapp.entity.CityInfoBean;
import com.torvivo.hmapp.entity.CityListResponse;
import com.torvivo.hmapp.network.NetworkClient;
import com.torvivo.hmapp.network.NetworkService;
import com.torvivo.hmapp.network.RequestUtil;
import com.torvivo.hmapp.util.CommonUtil;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.network.service.OkHttpClassService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Description  选择城市
 */

public class CityListActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView mBack;
    private ImageView mLocationIcon;
    private TextView mLocationName;
    private TextView mFinishBtn;
    private RecyclerView mRecyclerView;
    private RvCityListAdapter mAdapter;
    private LinearLayout mError;
    private ImageView mErrorImage;
    private TextView mErrorText;
    /**
     * True after a failed response or a request error, false after an empty list; it gates the
     * retry tap on the error panel.
     */
    private boolean getDataAgain;
    private TextView mTip;
    /**
     * Subscription from the latest getCityList call, disposed in onDestroy.
     */
    private Disposable mDisposable;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page fetches the list again.
        getCityList();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A list request still running is dropped with the page.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void getCityList(){
        //显示可用城市
        Map<Object,Object> map =new HashMap<>();
        // Only the first page, with a capacity of 20, is requested; no later page is asked for
        // here.
        map.put("PAGE_INDEX",1);
        map.put("PAGE_CAPACITY",20);

        // The request body is built with the push SDK's GTServiceManager.context rather than with
        // this activity.
        RequestBody requestBody = RequestUtil.getRequestBody(GTServiceManager.context,map);
        // Network work is subscribed on the IO scheduler and results are observed on the main
        // thread, which the view updates in both consumers need.
        mDisposable = NetworkClient.getInstance().create(NetworkService.class, "https://api.sample-host.example/new-city-manage/")
                .getCityList(requestBody,BuildConfig.TOKEN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CityListResponse>() {
            @Override
            public void accept(CityListResponse cityListResponse) throws Exception {

                // Any code other than "000000" counts as a failure and allows a retry tap.
                if(!cityListResponse.getRSPCD().equals("000000")){

                    getDataAgain = true;

                    mRecyclerView.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                    mFinishBtn.setVisibility(View.GONE);
                    mLocationIcon.setVisibility(View.GONE);
                    mTip.setVisibility(View.GONE);
                    mErrorImage.setImageResource(R.mipmap.no_data_bg);
                    mErrorText.setText("城市不翼而飞了，点击页面重新获取");

                }else if( cityListResponse.getBODY().getCOUNT() == 0){

                    // A success with a count of zero shows a no-cities message and turns retry
                    // off, so tapping the panel does nothing.
                    mRecyclerView. setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                    mFinishBtn.setVisibility(View.GONE);
                    mLocationIcon.setVisibility(View.GONE);
                    mTip.setVisibility(View.GONE);
                    mErrorImage.setImageResource(R.mipmap.no_data_bg);
                    mErrorText.setText("没有可选城市");
                    getDataAgain = false;

                }else{
                    mRecyclerView. setVisibility(View.VISIBLE);
                    mTip.setVisibility(View.VISIBLE);
                    mError.setVisibility(View.GONE);
                    mFinishBtn.setVisibility(View.VISIBLE);
                    // The location icon is shown only if a city was stored earlier; otherwise it
                    // is not touched here and keeps whatever state it already had.
                    if (!TextUtils.isEmpty((String) SharedPreferencesUtils.getParam(CityListActivity.this, Page.KEY_CHOOSE_CITY, ""))) {
                        mLocationIcon.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setData(cityListResponse.getBODY().getMAP());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // Request errors always allow a retry.
                getDataAgain = true;

                mRecyclerView.setVisibility(View.GONE);
                mError.setVisibility(View.VISIBLE);
                mFinishBtn.setVisibility(View.GONE);
                mLocationIcon.setVisibility(View.GONE);
                mTip.setVisibility(View.GONE);

                // Only ConnectException gets the no-network image and text; any other error shows
                // the same panel as a bad response code.
                if(throwable instanceof ConnectException
                        ){
                    mErrorImage.setImageResource(R.mipmap.no_network_bg);
                    mErrorText.setText("网络连接失败，点击屏幕重试");
                }else{
                    mErrorImage.setImageResource(R.mipmap.no_data_bg);
                    mErrorText.setText("城市不翼而飞了，点击页面重新获取");
                }
            }
        });
    }

    private void initView(){

        mBack = (ImageView) findViewById(R.id.iv_city_list_back);
        mLocationIcon = (ImageView) findViewById(R.id.iv_city_list_location);
        mLocationName = (TextView) findViewById(R.id.tv_city_list_location_name);
        mFinishBtn = (TextView) findViewById(R.id.tv_city_list_ok);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_city_list);
        mError = (LinearLayout) findViewById(R.id.ll_error);
        mErrorImage = (ImageView) findViewById(R.id.iv_error);
        mErrorText = (TextView) findViewById(R.id.tv_error);
        mTip = (TextView) findViewById(R.id.tv_tip_choose_city);

        mAdapter = new RvCityListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mBack.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mError.setOnClickListener(this);

        //选择城市列表的城市时，更新默认选择城市标题
        mAdapter.setOnCityClickListener(new RvCityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName) {
                // Tapping a city in the list updates the title through CommonUtil.strEndWithdDot
                // with a limit of 7; the stored city stays unchanged until it is confirmed.
                mLocationName.setText(CommonUtil.strEndWithdDot(cityName,7));
            }
        });

        // The saved city is the JSON written by an earlier confirm; when present, it sets the
        // title, shows the icon and preselects its id in the adapter.
        String city = (String) SharedPreferencesUtils.getParam(this,Page.KEY_CHOOSE_CITY,"");

        if(!TextUtils.isEmpty(city)){
            CityInfoBean cityInfoBean = JSON.parseObject(city,CityInfoBean.class);
            mLocationIcon.setVisibility(View.VISIBLE);
            mLocationName.setText(CommonUtil.strEndWithdDot(cityInfoBean.getCityName(),7));
            mAdapter.setDefaultSelect(cityInfoBean.getCityId());
        }else{
            mLocationIcon.setVisibility(View.GONE);
            mLocationName.setText("选择城市");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_city_list_back:
                this.finish();
                break;

            case R.id.tv_city_list_ok:

                // Without a selection, only a toast is shown and the page stays open.
                if(mAdapter.getSelectCity() == null ){

                    ToastUtil.getInstance(this).showToast("请选择使用的城市");

                }else{

                    // The number of app entries for the city decides the flow: more than one asks
                    // through a dialog, exactly one uses its token directly, and none shows a
                    // toast and saves nothing.
                    if(mAdapter.getSelectCity().getAppInfo().size()> 1){

                        XBDialogHelper.showConfirmDialog(getSupportFragmentManager(), false,
                                mAdapter.getSelectCity().getAppInfo(),
                                new XBDialogFragment.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm(String token) {

                                        // The token chosen in the dialog is saved to preferences
                                        // and also set globally, so code that reads
                                        // OkHttpClassService.TOKEN uses it without a restart.
                                        SharedPreferencesUtils.setParam(CityListActivity.this, Page.KEY_CHOOSE_CITY, JSON.toJSONString(mAdapter.getSelectCity()));

                                        SharedPreferencesUtils.setParam(CityListActivity.this, Page.KEY_TOKEN, token);
                                        //更新全局参数
                                        OkHttpClassService.TOKEN = token;

                                        Intent intent = new Intent();
                                        intent.putExtra("select_city",mAdapter.getSelectCity().getCityName());
                                        // Result code 2 with the select_city extra is what the
                                        // calling page receives; both confirm paths must set the
                                        // same result.
                                        setResult(2,intent);
                                        finish();

                                    }

                                    // Cancelling leaves the stored city and token unchanged.
                                    @Override
                                    public void onCancel() {

                                    }
                                });

                    }else if(mAdapter.getSelectCity().getAppInfo().size()== 1){

                        // Same save order as the dialog branch, using the only app's token.
                        SharedPreferencesUtils.setParam(CityListActivity.this, Page.KEY_CHOOSE_CITY, JSON.toJSONString(mAdapter.getSelectCity()));

                        String token = mAdapter.getSelectCity().getAppInfo().get(0).getToken();
                        SharedPreferencesUtils.setParam(CityListActivity.this, Page.KEY_TOKEN, token);
                        //更新全局参数
                        OkHttpClassService.TOKEN = token;

                        Intent intent = new Intent();
                        intent.putExtra("select_city",mAdapter.getSelectCity().getCityName());
                        setResult(2,intent);
                        finish();

                    }else{
                        // A city with no app entries cannot be chosen.
                        ToastUtil.getInstance(this).showToast("该城市无对应app");
                    }

                }

                break;

            case R.id.ll_error:
                // Runs the same request as onResume, so the panel's state is replaced by the new
                // result.
                if(getDataAgain) {
                    getCityList();
                }
                break;
        }
    }


}
