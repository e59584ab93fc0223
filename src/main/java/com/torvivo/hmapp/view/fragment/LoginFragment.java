/*
 * Drives the login screen as the view side of a LoginPresenter: it collects username, password and
 * verification code, keeps the login button enabled only while the required fields are filled, and
 * shows or hides the code image on request. Login needs an app token stored under Page.KEY_TOKEN;
 * init clears it, and it is set again when a located or chosen city yields app entries. Location
 * comes from AMapLocationService as a LocationEvent on EventBus, registered in onResume and
 * unregistered in onStop. Code images are fetched with a session looked up in preferences under
 * the token itself.
 */
package com.torvivo.hmapp.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.dialog.XBDialogFragment;
import com.torvivo.hmapp.dialog.XBDialogHelper;
import com.torvivo.hmapp.entity.CityInfoBean;
import com.torvivo.hmapp.event.LocationEvent;
import com.torvivo.hmapp.location.AMapLocationService;
import com.torvivo.hmapp.presenter.LoginPresenter;
import com.torvivo.hmapp.util.CommonUtil;
import com.torvivo.hmapp.util.KeyBoardUtil;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.LoginView;
import com.torvivo.hmapp.view.activity.CityListActivity;
import com.torvivo.network.rspbean.AccountBean;
import com.torvivo.network.service.OkHttpClassService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment implements LoginView {
    public final static String TAG = LoginFragment.class.getSimpleName();
    @InjectView(R.id.toast)
    TextView toast;
    @InjectView(R.id.et_username)
    EditText etUsername;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.et_code)
    EditText etCode;
    @InjectView(R.id.code)
    SimpleDraweeView code;
    @InjectView(R.id.codeLayout)
    RelativeLayout codeLayout;
    @InjectView(R.id.line1)
    View line1;
    @InjectView(R.id.login)
    TextView login;
    @InjectView(R.id.versionInfoTv)
    TextView versionInfoTv;    // 显示当前版本
    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.iv_choose_city)
    ImageView mChooseCity;
    @InjectView(R.id.clear_account)
    ImageView mClearAccount;
    @InjectView(R.id.clear_pwd)
    ImageView mClearPwd;

    /**
     * Created in init, so the click, city and location paths that call it depend on init having
     * run first.
     */
    private LoginPresenter loginPresenter;
    private String cityName;
    /**
     * Location permission result, set by the permission callbacks and by hasPermission(boolean);
     * onResume reads it to choose between starting location and showing the city prompt.
     */
    private boolean hasPermission;

    /**
     * Clearing the chosen city and the token here means the login click only proceeds after a city
     * lookup or selection stores a fresh token; the permission request then starts location or
     * shows the city prompt.
     */
    @Override
    public void init() {
        loginPresenter = new LoginPresenter(mContext, this);
        setEditTextListener();
        String version = "version" + CommonUtil.getVersion(mContext) + "（build" + CommonUtil.getVersionCode(mContext) + "）" + "β";
        versionInfoTv.setText(version);
        SharedPreferencesUtils.setParam(getActivity(), Page.KEY_CHOOSE_CITY, "");
        SharedPreferencesUtils.setParam(getActivity(), Page.KEY_TOKEN, "");

        // 请求定位权限
        requestPermission();
    }


    /**
     * 监听EditText内容的改变
     */
    private void setEditTextListener() {
        // Each watcher recomputes the login button state on every change; the username and
        // password watchers also show their clear icon only while the field has text, e.g.
        // deleting the last character hides it.
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    resetLoginBtn();
                    mClearAccount.setVisibility(View.VISIBLE);
                } else {
                    resetLoginBtn();
                    mClearAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    resetLoginBtn();
                    mClearPwd.setVisibility(View.VISIBLE);
                } else {
                    resetLoginBtn();
                    mClearPwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    resetLoginBtn();
                } else {
                    resetLoginBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The typed password is stored in the state bundle too. The keys must match the ones read
        // in onViewStateRestored.
        outState.putString("username", getUserName());
        outState.putString("password", getPassword());
        outState.putString("code", getCode());
    }


    /**
     * Refills the three fields from the keys written in onSaveInstanceState; a null bundle leaves
     * them untouched. Setting the text fires the watchers, so the button and clear icons follow
     * the restored values.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            etUsername.setText(savedInstanceState.getString("username"));
            etPassword.setText(savedInstanceState.getString("password"));
            etCode.setText(savedInstanceState.getString("code"));
        }
    }

    /**
     * Registration is guarded because onResume can run again without an onStop in between, and
     * EventBus rejects registering the same subscriber twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        etUsername.setText("");
        etPassword.setText("");

        String token = (String) SharedPreferencesUtils.getParam(getActivity(), Page.KEY_TOKEN, "");

        // Location is started or the city prompt shown only while no token is stored; once a city
        // has produced a token, resuming leaves the chosen city as it is.
        if (hasPermission && TextUtils.isEmpty(token)) {
            AMapLocationService.getInstance().startLocationService(getActivity());
        } else if (!hasPermission && TextUtils.isEmpty(token)) {
            showCity("请选择使用城市");
        }
    }


    /**
     * The callbacks run once the request is answered, so hasPermission is set later than this call
     * returns; granting starts location at once, denying shows the city prompt so a city can be
     * picked by hand.
     */
    public void requestPermission() {
        AndPermission.with(getActivity()).permission(Permission.Group.LOCATION).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                hasPermission = true;
                AMapLocationService.getInstance().startLocationService(getActivity());
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                hasPermission = false;
                showCity("请选择使用城市");
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        AMapLocationService.getInstance().stopLocationService();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getTAG() {
        return LoginFragment.TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }


    @Override
    public void getCodeFail(String info) {
        ToastUtil.getInstance(mContext).showToast(info);
        if (codeLayout.getVisibility() == View.VISIBLE)
            code.setImageURI(Uri.parse("res:///" + R.mipmap.code_placeholder));
    }

    @Override
    public void notifyFragment(int flag, int arg1, int arg2, Object obj) {
        switch (flag) {
            case Page.APP_RESTARTING:
                isAppReStarting = true;
                break;
            default:
                break;
        }
    }

    /**
     * Login is disabled with the no-input background when username or password is empty, or when
     * the code row is visible and the code is empty. E.g. username and password filled with the
     * code row hidden enables it; showing the code row with an empty code disables it again.
     */
    private void resetLoginBtn() {
        if (TextUtils.isEmpty(getUserName())
                || TextUtils.isEmpty(getPassword())
                || (isCodeVisible() && TextUtils.isEmpty(getCode()))) {
            login.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.btn_no_input_bg));
            login.setEnabled(false);
        } else {
            login.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.btn_input_bg));
            login.setEnabled(true);
        }
    }

    @Override
    public boolean isCodeVisible() {
        return codeLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void initView() {
        etUsername.setClickable(true);
        etPassword.setClickable(true);
        etCode.setClickable(true);

        mMainActivity.hideBottomTab();
        mMainActivity.initToolbar(Page.FRAGMENT_LOGIN);
        resetLoginBtn();
    }

    /**
     * Shows the code row, its divider and the hint, and re-evaluates the button since the code now
     * becomes required. It then moves the login button to a 38dp top margin, which
     * hideVerificationCode sets back to 50dp; e.g. 38dp at density 2.0 gives 76 px.
     */
    @Override
    public void showVerificationCode(String url) {
        codeLayout.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        toast.setVisibility(View.VISIBLE);
        resetLoginBtn();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) login.getLayoutParams();
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
        login.setLayoutParams(params);
        code.setImageURI(Uri.parse(url));
    }

    @Override
    public void hideVerificationCode() {
        // Acts only when the row is visible, so repeated calls do nothing; the row is set GONE
        // before etCode is cleared, so when that clear triggers the watcher the code no longer
        // counts toward enabling login.
        if (codeLayout.getVisibility() == View.VISIBLE) {
            codeLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            toast.setVisibility(View.INVISIBLE);
            etCode.setText("");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) login.getLayoutParams();
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            login.setLayoutParams(params);
        }
    }

    @Override
    public String getUserName() {
        return etUsername.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public String getCode() {
        return etCode.getText().toString();
    }

    /**
     * saveUserInfoToCache must run before the fields are cleared, because it stores getUserName()
     * under Page.KEY_ACCOUNT; the city text, icon and stored choice are reset afterwards so the
     * next visit starts without a city.
     */
    @Override
    public void loginSuccess(AccountBean accountBean) {
        KeyBoardUtil.getInstance(mContext).closeBoard();

        saveUserInfoToCache(accountBean);
        hideVerificationCode();
        // 清空输入框前先取出用户名
        String userName = getUserName();
        etUsername.setText("");
        etPassword.setText("");
        mMainActivity.switchHomePage(accountBean, userName);
        text.setText("");
        mChooseCity.setVisibility(View.GONE);
        SharedPreferencesUtils.setParam(getActivity(), Page.KEY_CHOOSE_CITY, "");

    }

    /**
     * 将用户信息缓存本地
     *
     * @param accountBean
     */
    private void saveUserInfoToCache(AccountBean accountBean) {
        // The account is set on the activity before serialization, so it is kept in memory even
        // when serialize throws; in that case neither preference is written.
        mMainActivity.accountBean = accountBean;
        try {
            String user = SharedPreferencesUtils.serialize(accountBean);
            SharedPreferencesUtils.setParam(mContext, Page.KEY_USER, user);
            SharedPreferencesUtils.setParam(mContext, Page.KEY_ACCOUNT, getUserName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginFail(String errorInfo) {
        if (!isStop) {
            ToastUtil.getInstance(mContext).showToast(errorInfo);
        }
    }


    @Override
    public void setCode(String content) {
        etCode.setText(content);
    }

    /**
     * Used both for real city names and for the choose-city prompt; the text goes through
     * CommonUtil.strEndWithdDot with 7, and the city picker icon is made visible.
     */
    @Override
    public void showCity(String cityName) {
        text.setText(CommonUtil.strEndWithdDot(cityName, 7));
        mChooseCity.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the city as JSON under Page.KEY_CHOOSE_CITY, then takes the token from
     * bean.getAppInfo(): with two or more entries a dialog lets the user pick one (cancelling sets
     * none), with exactly one its token is used directly, and with none nothing further happens. A
     * chosen token goes to preferences and OkHttpClassService.TOKEN, and the session stored under
     * that token key, or an empty string, requests a code image.
     */
    @Override
    public void getCitySuccess(final CityInfoBean bean) {
        showCity(bean.getCityName());

        SharedPreferencesUtils.setParam(getActivity(), Page.KEY_CHOOSE_CITY, JSON.toJSONString(bean));

        if (bean.getAppInfo().size() > 1) {
            XBDialogHelper.showConfirmDialog(getFragmentManager(), false, bean.getAppInfo(), new XBDialogFragment.OnDialogClickListener() {
                @Override
                public void onConfirm(String token) {
                    SharedPreferencesUtils.setParam(getActivity(), Page.KEY_TOKEN, token);
                    OkHttpClassService.TOKEN = token;
                    String session = (String) SharedPreferencesUtils.getParam(getActivity(), token, "");
                    loginPresenter.getCodeUrl(session);
                }

                @Override
                public void onCancel() {

                }

            });
        } else if (bean.getAppInfo().size() == 1) {
            String token = bean.getAppInfo().get(0).getToken();
            SharedPreferencesUtils.setParam(getActivity(), Page.KEY_TOKEN, token);
            OkHttpClassService.TOKEN = token;
            String session = (String) SharedPreferencesUtils.getParam(getActivity(), token, "");
            loginPresenter.getCodeUrl(session);
        }

    }

    @Override
    public void hasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    /**
     * One handler for all five clickable ids. The code image reloads the code with the session
     * keyed by the stored token; login goes to the presenter only when a token is present,
     * otherwise the user is asked to choose a city first.
     */
    @OnClick({R.id.code, R.id.clear_account, R.id.login, R.id.clear_pwd, R.id.locationLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.code:
                String appToken = (String) SharedPreferencesUtils.getParam(getActivity(), Page.KEY_TOKEN, "");
                String session = (String) SharedPreferencesUtils.getParam(getActivity(), appToken, "");
                loginPresenter.getCodeUrl(session);
                break;
            case R.id.locationLayout: // 选择其他城市
                Intent intent = new Intent(getActivity(), CityListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.clear_account:
                etUsername.setText("");
                break;
            case R.id.clear_pwd:
                etPassword.setText("");
                break;
            case R.id.login:
                String token = (String) SharedPreferencesUtils.getParam(getActivity(), Page.KEY_TOKEN, "");
                if (TextUtils.isEmpty(token)) {
                    ToastUtil.getInstance(getActivity()).showToast("请先选择使用城市");
                } else {// 进入首页
                    KeyBoardUtil.getInstance(mContext).closeBoard();
                    loginPresenter.login();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread because it touches views; a non-null message carries the
     * located area code, passed to loginPresenter.getCity, while a null message means location
     * failed and the city prompt is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationEvent locationEvent) {
        if (locationEvent.getMessage() != null) {
            loginPresenter.getCity(locationEvent.getMessage().getaCode());
            Logger.i("定位成功： " + JSON.toJSONString(locationEvent.getMessage()));
        } else {
            text.setText("请选择使用城市");
            mChooseCity.setVisibility(View.VISIBLE);
            Logger.i("定位失败！");
        }
    }


    /**
     * Acts only on result code 2 for request 1, the code used when CityListActivity was started,
     * then shows the select_city extra and reloads the code using whatever token is currently
     * stored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == 1) {
            text.setText(CommonUtil.strEndWithdDot(data.getStringExtra("select_city"), 7));
            String token = (String) SharedPreferencesUtils.getParam(getActivity(), Page.KEY_TOKEN, "");
            String session = (String) SharedPreferencesUtils.getParam(getActivity(), token, "");
            loginPresenter.getCodeUrl(session);
        }
    }

}
