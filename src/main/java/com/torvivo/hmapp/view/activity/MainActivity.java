/*
 * Shows one page at a time in the content frame, chosen by a page index. switchFragment creates
 * each page's fragment on first use and then reuses it, and goToFragement replaces the frame,
 * using curSwitchIndex as both tag and back-stack name. backFrontPage pops the stack to a tag and
 * then restores mBaseFragment and curSwitchIndex from the remaining fragments. initToolbar and
 * resetBottomTab style the toolbar and tabs, and resetBottomTab also overwrites curSwitchIndex, so
 * the order of calls matters. On start, a serialized account in shared preferences leads to the
 * home page, or else to login.
 */
package com.torvivo.hmapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torvivo.hmapp.BuildConfig;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.constants.AppConfig;
import com.torvivo.hmapp.presenter.CheckCodePresenter;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.CheckCodeView;
import com.torvivo.hmapp.view.fragment.BaseFragment;
import com.torvivo.hmapp.view.fragment.CheckCodeFragment;
import com.torvivo.hmapp.view.fragment.ConfirmCancelFragment;
import com.torvivo.hmapp.view.fragment.LoginFragment;
import com.torvivo.hmapp.view.fragment.ManualInputCodeFragment;
import com.torvivo.hmapp.view.fragment.OrderDetailFragment;
import com.torvivo.hmapp.view.fragment.OrderListFragment;
import com.torvivo.hmapp.view.fragment.ScanCodeFragment;
import com.torvivo.hmapp.view.fragment.ScanConfigFragment;
import com.torvivo.hmapp.view.fragment.SelectCityFragment;
import com.torvivo.hmapp.view.fragment.SettingFragment;
import com.torvivo.network.rspbean.AccountBean;
import com.torvivo.network.rspbean.TicketBean;
import com.torvivo.network.service.OkHttpClassService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts every page as a fragment in R.id.content. A page is identified by its switch index: 1
 * login, 3 scan, 4 manual input, 5 confirm cancel, 6 order detail, 7 check code (home tab), 8
 * order list (second tab), 9 settings, 10 scan config, 11 select city. The same number, as a
 * string, is the fragment tag and the back-stack entry name.
 */
public class MainActivity extends BaseActivity implements CheckCodeView {

    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Null until initView creates it as an empty list.
     */
    public List<TicketBean> ticketBeans;

    @InjectView(R.id.content)
    FrameLayout content;

    /**
     * 标题左边的按钮
     */
    @InjectView(R.id.backBtn)
    public Button backBtn;
    /**
     * 标题
     */
    @InjectView(R.id.title)
    public TextView title;
    /**
     * 标题右边的按钮
     */
    @InjectView(R.id.rightLabel)
    public TextView rightLabel;

    @InjectView(R.id.toolbar)
    public RelativeLayout toolbar;
    /**
     * 底部的导航条容器
     */
    @InjectView(R.id.bottomNavagationLayout)
    LinearLayout bottomNavagationLayout;
    /**
     * 验码按钮
     */
    @InjectView(R.id.checkCodeBtn)
    Button checkCodeBtn;
    /**
     * 订单列表按钮
     */
    @InjectView(R.id.orderListBtn)
    Button orderListBtn;

    /**
     * Each page fragment below is created once, on the first switch to its page. Later switches
     * reuse the same instance and give it a new bundle.
     */
    public ScanCodeFragment mScanCodeFragment;

    public ConfirmCancelFragment mConfirmCancelFragment;

    public ManualInputCodeFragment mManualInputCodeFragment;

    public OrderDetailFragment mOrderDetailFragment;

    public LoginFragment loginFragment;

    private CheckCodeFragment mCheckCodeFragment;

    private OrderListFragment mOrderListFragment;

    public SettingFragment mSettingFragment;

    private SelectCityFragment mSelectCityFragment;

    private ScanConfigFragment mScanConfigFragment;

    private CheckCodePresenter presenter;

    /**
     * Set to true when the order-list tab is tapped, and to false when popping back to tag "6".
     */
    public boolean isRefresh = true;

    /**
     * Assigned in the shown code only when initView restores a saved login. getAccount
     * dereferences it, so it must be set before that call.
     */
    public AccountBean accountBean;

    public String from;

    /**
     * 0 means the check-code tab and 1 the order-list tab. Only resetBottomTab assigns it, and
     * onViewClicked ignores a tap on the tab already selected.
     */
    public int curSelectedIndex = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
        notifyCurPageNoRefresh();
    }

    @Override
    public void notifyCurPageNoRefresh() {
        if (mBaseFragment != null) {
            // The scan page is skipped. Every other current page gets APP_RESTARTING, with -1, -1
            // and null passed through unchanged.
            if(!(mBaseFragment instanceof ScanCodeFragment)){
                mBaseFragment.notifyFragment(Page.APP_RESTARTING, -1, -1, null);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "请求码：" + requestCode + "结果码：" + resultCode);
    }

    /**
     * Each case changes only the properties it names, and everything else keeps the state the
     * previous page left. For example, the manual-input case hides the right label but leaves the
     * back button as the scan page set it. Indices with no case leave the toolbar untouched.
     */
    public void initToolbar(int pageIndex) {
        switch (pageIndex) {
            case Page.FRAGMENT_LOGIN:
                toolbar.setVisibility(View.GONE);
                break;
            case Page.FRAGMENT_SCAN_CODE:
                backBtn.setVisibility(View.VISIBLE);
                title.setText("验码");
                rightLabel.setVisibility(View.VISIBLE);
                rightLabel.setTextColor(getResources().getColor(R.color.white));
                rightLabel.setText("手动输入");
                break;
            case Page.FRAGMENT_ORDER_DETAIL:
                title.setText("订单详情");
                backBtn.setVisibility(View.VISIBLE);

                break;
            case Page.FRAGMENT_MANUAL_INPUT_CODE:
                title.setText("验码");
                rightLabel.setVisibility(View.GONE);
                break;
            case Page.FRAGMENT_CHECK_CODE:
                toolbar.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.GONE);
                title.setText("商户行");
                title.setTextColor(getResources().getColor(R.color.white));
                toolbar.setBackgroundColor(getResources().getColor(R.color.login_input_ing));
                rightLabel.setVisibility(View.GONE);
                break;
            case Page.FRAGMENT_SETTING:
                backBtn.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(getResources().getColor(R.color.login_input_ing));
                title.setTextColor(getResources().getColor(R.color.white));
                title.setText("设置");
                rightLabel.setVisibility(View.VISIBLE);
                rightLabel.setTextColor(getResources().getColor(R.color.white));
                rightLabel.setText("扫码");
                break;
            case Page.FRAGMENT_SCAN_CONFIG:
                title.setText("请扫码");
                rightLabel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * For confirm-cancel, state 1 and state 1005 are handled and other states change nothing. For
     * order-list, nothing changes unless curSwitchIndex is already the order-list page, which is
     * why resetBottomTab sets it before calling here with state 3.
     */
    public void initToolbar(int pageIndex, int state) {
        switch (pageIndex) {
            case Page.FRAGMENT_CONFIRM_CANCEL:
                if (state == 1) {
                    title.setText("验码");
                    rightLabel.setVisibility(View.GONE);
                } else if (state == 1005) {
                    title.setText("销码成功");
                    backBtn.setVisibility(View.GONE);
                    rightLabel.setVisibility(View.VISIBLE);
                    rightLabel.setText("完成");
                }
                break;
            case Page.FRAGMENT_ORDER_LIST:
                if (curSwitchIndex == Page.FRAGMENT_ORDER_LIST) {
                    if (state == 2) {
                        title.setText("已销码列表(" + 0 + ")");
                    } else if (state == 3) {
                        // Reads the stored count, or 0 when none has been saved yet.
                        int allCount = (int) SharedPreferencesUtils.getParam(this, "allCount", 0);
                        backBtn.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                        title.setText("已销码列表(" + allCount + ")");
                    }
                }
                break;
        }
    }

    /**
     * Ignored unless the order-list page is current, so a count arriving while another page is
     * shown does not change that page's title.
     */
    public void setNumber(int allCount) {
        if (curSwitchIndex == Page.FRAGMENT_ORDER_LIST) {
            Log.d(TAG, "setNumber: ");
            backBtn.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            title.setText("已销码列表(" + allCount + ")");
        }
    }


    @Override
    public String getAccount() {
        return accountBean.getNICK_NAME();
    }

    @Override
    protected void initView() {

        // Created before any navigation, because logout relies on it.
        presenter = new CheckCodePresenter(this, this);
        ticketBeans = new ArrayList<>();

        // A stored "user" string means a login was saved, so the app goes straight to the home
        // page. An empty string, or one that can't be read back, opens login.
        String data = (String) SharedPreferencesUtils.getParam(this, Page.KEY_USER, "");
        if (!TextUtils.isEmpty(data)) {
            try {
                accountBean = (AccountBean) SharedPreferencesUtils.deSerialization(data);
                Log.d(TAG, "跳转到首页");
                // Copied into the shared session id before the home page is shown.
                Page.SESSIONID = accountBean.getSESSION_ID();
                String account = (String) SharedPreferencesUtils.getParam(this, Page.KEY_ACCOUNT, "");
                switchHomePage(accountBean, account);
            } catch (IOException e) {
                e.printStackTrace();
                // Both read failures fall back to login and leave the stored string in place.
                switchFragment(Page.FRAGMENT_LOGIN, null, ANIMATION_IN);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                switchFragment(Page.FRAGMENT_LOGIN, null, ANIMATION_IN);
            }
        } else {
            switchFragment(Page.FRAGMENT_LOGIN, null, ANIMATION_IN);
        }

    }

    /**
     * With true, the presenter's logout is called first. In either case the four stored keys are
     * emptied, the token is reset to the build default and the session id to "", and then the
     * login page is shown.
     */
    public void logout(boolean isLoginOut) {

        if (isLoginOut) {
            Log.d(TAG, "logout");
            presenter.logout();
        }

        SharedPreferencesUtils.setParam(MainActivity.this, Page.KEY_USER, "");
        SharedPreferencesUtils.setParam(MainActivity.this, Page.KEY_SESSION_ID, "");
        SharedPreferencesUtils.setParam(MainActivity.this, Page.KEY_ACCOUNT, "");
        SharedPreferencesUtils.setParam(MainActivity.this, Page.KEY_TOKEN, "");
        OkHttpClassService.TOKEN = BuildConfig.TOKEN;
        Page.SESSIONID = "";
        if (isContainPageInBackState("1")) {
            switchFragment(Page.FRAGMENT_LOGIN, null, ANIMATION_IN);
        } else {
            switchFragment(Page.FRAGMENT_LOGIN, null, ANIMATION_IN);
        }
    }

    /**
     * 跳转到首页
     */
    public void switchHomePage(AccountBean accountBean, String account) {
        // Selects tab 0 and styles the toolbar before the home page is switched in. switchFragment
        // then sets curSwitchIndex to the same page again.
        resetBottomTab(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Page.KEY_USER, accountBean);
        bundle.putString(Page.KEY_ACCOUNT, account);
        switchFragment(Page.FRAGMENT_CHECK_CODE, bundle, ANIMATION_IN);
    }

    @Override
    public void goToFragement(BaseFragment fragment, Bundle bundle, int animType) {
        // The tag and the back-stack name both come from curSwitchIndex, so the caller must set it
        // first, as switchFragment does. commitAllowingStateLoss commits even after the activity's
        // state has been saved, and in that case the change can be lost when the activity is
        // restored.
        fragment.setBundle(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment, curSwitchIndex + "");
        fragmentTransaction.addToBackStack(curSwitchIndex + "");
        fragmentTransaction.commitAllowingStateLoss();
        // The index is stored on the fragment so backFrontPage can recover it after a pop.
        mBaseFragment = fragment;
        mBaseFragment.setCurSwitchIndex(curSwitchIndex);
    }

    @Override
    public void switchFragment(int switchIndex, Bundle bundle, int animType) {
        // Assigned before the switch, so an index with no case still changes curSwitchIndex even
        // though no page is shown.
        curSwitchIndex = switchIndex;
        switch (switchIndex) {
            case Page.FRAGMENT_LOGIN:
                if (loginFragment == null)
                    loginFragment = new LoginFragment();

                goToFragement(loginFragment, bundle, animType);
                break;
            case Page.FRAGMENT_SCAN_CODE:
                if (mScanCodeFragment == null) {
                    mScanCodeFragment = new ScanCodeFragment();
                }
                goToFragement(mScanCodeFragment, bundle, animType);
                break;
            case Page.FRAGMENT_MANUAL_INPUT_CODE:
                if (mManualInputCodeFragment == null) {
                    mManualInputCodeFragment = new ManualInputCodeFragment();
                }
                goToFragement(mManualInputCodeFragment, bundle, animType);
                break;
            case Page.FRAGMENT_CONFIRM_CANCEL:
                if (mConfirmCancelFragment == null) {
                    mConfirmCancelFragment = new ConfirmCancelFragment();
                }
                goToFragement(mConfirmCancelFragment, bundle, animType);
                break;
            case Page.FRAGMENT_ORDER_DETAIL:
                if (mOrderDetailFragment == null) {
                    mOrderDetailFragment = new OrderDetailFragment();
                }
                goToFragement(mOrderDetailFragment, bundle, animType);
                break;
            case Page.FRAGMENT_CHECK_CODE:
                if (mCheckCodeFragment == null) {
                    mCheckCodeFragment = new CheckCodeFragment();
                }
                goToFragement(mCheckCodeFragment, bundle, animType);
                break;
            case Page.FRAGMENT_ORDER_LIST:
                if (mOrderListFragment == null) {
                    mOrderListFragment = new OrderListFragment();
                }
                goToFragement(mOrderListFragment, bundle, animType);
                break;
            case Page.FRAGMENT_SETTING:
                if (mSettingFragment == null) {
                    mSettingFragment = new SettingFragment();
                }
                goToFragement(mSettingFragment, bundle, animType);
                break;
            case Page.FRAGMENT_SELECT_CITY:
                if (mSelectCityFragment == null) {
                    mSelectCityFragment = new SelectCityFragment();
                }
                goToFragement(mSelectCityFragment, bundle, animType);
                break;
            case Page.FRAGMENT_SCAN_CONFIG:
                if (mScanConfigFragment == null) {
                    mScanConfigFragment = new ScanConfigFragment();
                }
                goToFragement(mScanConfigFragment, bundle, animType);
                break;
        }
    }

    @Override
    public void backFrontPage(String tag, int flags) {
        // The tab is set before popping: tag "6" selects the order-list tab and clears isRefresh,
        // and tag "3" selects the check-code tab.
        if (tag.equals("6")) {
            isRefresh = false;
            resetBottomTab(1);
        } else if (tag.equals("3")) {
            resetBottomTab(0);
        }
        // With flags 0, entries above the named one are popped and the named one stays on top.
        // With POP_BACK_STACK_INCLUSIVE, the named one is popped too. If no entry has that name,
        // nothing is popped.
        getSupportFragmentManager().popBackStackImmediate(tag, flags);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list becomes the current page. Its stored index
        // replaces curSwitchIndex, overriding anything resetBottomTab set just before.
        if (fragments != null && fragments.size() > 0) {
            mBaseFragment = (BaseFragment) fragments.get(fragments.size() - 1);
            curSwitchIndex = mBaseFragment.getCurSwitchIndex();
            Log.d(TAG, "curSwitchIndex: " + curSwitchIndex + "mBaseFragment:" + mBaseFragment);
        }
    }

    /**
     * Checks whether a fragment added under this tag is still held by the fragment manager.
     */
    public boolean isContainPageInBackState(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null)
            return true;
        else
            return false;
    }

    @OnClick({R.id.checkCodeBtn, R.id.orderListBtn, R.id.backBtn, R.id.rightLabel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkCodeBtn:
                // When a check-code page is already in the manager, the stack is popped back to it
                // rather than a new entry being added.
                if (curSelectedIndex != 0) {
                    resetBottomTab(0);
                    if (isContainPageInBackState("7")) {
                        backFrontPage("7", 0);
                    } else {
                        switchFragment(Page.FRAGMENT_CHECK_CODE, null, ANIMATION_IN);
                    }
                }
                break;
            case R.id.orderListBtn:
                if (curSelectedIndex != 1) {
                    // Set before switching so the order-list page is told to refresh.
                    isRefresh = true;
                    resetBottomTab(1);
                    if (isContainPageInBackState("8")) {
                        backFrontPage("8", 0);
                    } else {
                        switchFragment(Page.FRAGMENT_ORDER_LIST, null, ANIMATION_IN);
                    }
                }
                break;
            case R.id.backBtn:
                // 弹出当前页面（包含当前页面）
                backFrontPage("" + curSwitchIndex, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case R.id.rightLabel:
                // The right label's action depends on the current page. From 3 it opens manual
                // input, from 5 (完成) it returns to home, from 1 it opens settings, and from 9 it
                // opens the config scanner. On other pages a tap is ignored.
                if (curSwitchIndex == Page.FRAGMENT_SCAN_CODE) {
                    switchFragment(Page.FRAGMENT_MANUAL_INPUT_CODE, null, ANIMATION_IN);
                } else if (curSwitchIndex == Page.FRAGMENT_CONFIRM_CANCEL) {
                    resetBottomTab(0);
                    backFrontPage("7", 0);
                } else if (curSwitchIndex == Page.FRAGMENT_LOGIN) {
                    switchFragment(Page.FRAGMENT_SETTING, null, ANIMATION_IN);
                } else if (curSwitchIndex == Page.FRAGMENT_SETTING) {
                    switchFragment(Page.FRAGMENT_SCAN_CONFIG, null, ANIMATION_IN);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the key down does not pop page after page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // These six inner pages pop back one level. Any other current page, such as login or
            // either tab's root, goes to the double-press exit.
            if (curSwitchIndex == Page.FRAGMENT_SCAN_CODE || curSwitchIndex == Page.FRAGMENT_ORDER_DETAIL
                    || curSwitchIndex == Page.FRAGMENT_MANUAL_INPUT_CODE || curSwitchIndex == Page.FRAGMENT_CONFIRM_CANCEL
                    || curSwitchIndex == Page.FRAGMENT_SETTING || curSwitchIndex == Page.FRAGMENT_SCAN_CONFIG) {

                // 弹出当前页面（包含当前页面）
                backFrontPage("" + curSwitchIndex, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                exit();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back press as handled, so the activity's default back handling
        // does not run.
        return true;

    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long mExitTime;

    /**
     * 双击退出程序
     */
    public void exit() {
        // For example, a press at t=10000 shows the toast and stores 10000. A press at 11500 (1500
        // ms later) finishes and exits the process, while one at 12500 (2500 ms later) shows the
        // toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            String info = "再按一次退出" + AppConfig.APP_NAME;
            ToastUtil.getInstance(MainActivity.this).showToast(info);
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }


    public void showBottomTab() {
        bottomNavagationLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomTab() {
        bottomNavagationLayout.setVisibility(View.GONE);
    }

    /**
     * 0 selects the check-code tab, and any other value selects the order-list tab. curSwitchIndex
     * is set before initToolbar because the two-argument order-list case only acts when it already
     * equals the order-list page.
     */
    public void resetBottomTab(int index) {
        curSelectedIndex = index;
        showBottomTab();
        if (index == 0) {
            curSwitchIndex = Page.FRAGMENT_CHECK_CODE;
            initToolbar(Page.FRAGMENT_CHECK_CODE);
            checkCodeBtn.setBackground(getResources().getDrawable(R.mipmap.code_selected));
            orderListBtn.setBackground(getResources().getDrawable(R.mipmap.orderlist_unselected));
        } else {
            curSwitchIndex = Page.FRAGMENT_ORDER_LIST;
            initToolbar(Page.FRAGMENT_ORDER_LIST, 3);
            checkCodeBtn.setBackground(getResources().getDrawable(R.mipmap.code_unselected));
            orderListBtn.setBackground(getResources().getDrawable(R.mipmap.orderlist_selected));
        }
    }

}
