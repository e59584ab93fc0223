/*
 * Shows the token, server address and app name as read-only text and hands saving to
 * SettingPresenter, which is built with this fragment as its SettingView so the getters can return
 * the trimmed field text. initView fills the fields from static defaults or from an AppConfigBean
 * in the fragment's bundle; init creates the presenter and locks the fields against input. The
 * save click reaches onClick through the injector and relies on init having created the presenter
 * first.
 */
package com.torvivo.hmapp.view.fragment;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.constants.AppConfig;
import com.torvivo.hmapp.entity.AppConfigBean;
import com.torvivo.hmapp.presenter.SettingPresenter;
import com.torvivo.hmapp.util.KeyBoardUtil;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.SettingView;
import com.torvivo.network.service.OkHttpClassService;

/**
 * 功能描述：
 * 1. 参数设置
 */
public class SettingFragment extends BaseFragment implements SettingView {

    public static final String TAG = SettingFragment.class.getSimpleName();

    @InjectView(R.id.tokenTv)
    EditText tokenTv;
    @InjectView(R.id.ipTv)
    EditText ipTv;
    @InjectView(R.id.appNameTv)
    EditText appNameTv;

    private SettingPresenter mSettingPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        mMainActivity.initToolbar(Page.FRAGMENT_SETTING);

        // Without a bundle the fields show the static defaults; a non-null bundle must carry an
        // AppConfigBean under the key "config", because its getters are called with no null check.
        Bundle bundle = getBundle();
        if(bundle == null){
            tokenTv.setText(OkHttpClassService.TOKEN);
            ipTv.setText(OkHttpClassService.HTTP_URL_TEST);
            appNameTv.setText(AppConfig.APP_NAME);
        }else {
            AppConfigBean appConfigBean = (AppConfigBean) bundle.getSerializable("config");
            tokenTv.setText(appConfigBean.getTOKEN());
            ipTv.setText(appConfigBean.getURL());
            appNameTv.setText(appConfigBean.getNAME());
        }
    }

    @Override
    public void init() {
        mSettingPresenter = new SettingPresenter(mContext, this);
        // Turning off focus, touch focus, click and long click on all three fields means the user
        // can see the values but cannot edit or select them.
        tokenTv.setFocusable(false);
        tokenTv.setFocusableInTouchMode(false);
        tokenTv.setLongClickable(false);
        tokenTv.setClickable(false);
        ipTv.setFocusable(false);
        ipTv.setFocusableInTouchMode(false);
        ipTv.setLongClickable(false);
        ipTv.setClickable(false);
        appNameTv.setFocusable(false);
        appNameTv.setFocusableInTouchMode(false);
        appNameTv.setLongClickable(false);
        appNameTv.setClickable(false);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @OnClick(R.id.saveBtn)
    public void onClick() {
        mSettingPresenter.save();
    }

    @Override
    public String getTokenText() {
        // The getters trim their text, so leading and trailing whitespace is dropped before the
        // presenter gets a value.
        return tokenTv.getText().toString().trim();
    }

    @Override
    public String getIpText() {
        return ipTv.getText().toString().trim();
    }

    @Override
    public String getAppNameText() {
        return appNameTv.getText().toString().trim();
    }

    @Override
    public void notifyFragment(int type, int arg1, int arg2, Object obj) {
        // Only Page.APP_RESTARTING is handled, by raising the inherited isAppReStarting flag;
        // every other type, and arg1, arg2 and obj, are ignored.
        switch (type) {
            case Page.APP_RESTARTING:
                isAppReStarting = true;
                break;
        }
    }

    @Override
    public void backLoginPage() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.getInstance(mContext).showToast(msg);
    }

    @Override
    public void onStop() {
        super.onStop();
        KeyBoardUtil.getInstance(mContext).closeBoard();
    }
}
