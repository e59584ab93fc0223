/*
 * Shows the logged-in store and user from the account passed in the fragment's bundle, and offers
 * logout and a scan action. Scanning first asks for the camera permission. If granted, it switches
 * the host to the scan-code page; if denied, it shows a toast. As in the other fragments, the
 * views are filled in initView on each resume, and notifyFragment marks an app restart so that the
 * next refresh is skipped.
 */
package com.torvivo.hmapp.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.activity.BaseActivity;
import com.torvivo.network.rspbean.AccountBean;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class CheckCodeFragment extends BaseFragment {
    private final static int REQ_CODE_PERMISSION = 0x1111;

    private static final String TAG = CheckCodeFragment.class.getSimpleName();
    @InjectView(R.id.storeName)
    TextView storeName;
    @InjectView(R.id.nickName)
    TextView nickName;

    @InjectView(R.id.loginOutBtn)
    TextView loginOutBtn;
    @InjectView(R.id.scanCodeBtn)
    Button scanCodeBtn;
    /**
     * Read again from the bundle under Page.KEY_USER on each initView; it keeps its last value
     * only when there is no bundle.
     */
    private AccountBean accountBean;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_code;
    }


    @Override
    public void init() {

    }

    @Override
    protected void initView() {
        // With no bundle, or no account in it, the name fields keep whatever text they already
        // had.
        Bundle b = getBundle();
        if (b != null) {
            accountBean = (AccountBean) b.get(Page.KEY_USER);
            if (accountBean != null) {
                storeName.setText(accountBean.getSTORE_NAME());
                nickName.setText(accountBean.getNICK_NAME());
            }

        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void notifyFragment(int msgType, int arg1, int arg2, Object obj) {
        switch (msgType) {
            case Page.APP_RESTARTING: {
                // Makes the next onResume skip initView once; see BaseFragment.onResume.
                isAppReStarting = true;
                break;
            }
        }
    }


    @OnClick({R.id.loginOutBtn, R.id.scanCodeBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginOutBtn:
                // Logout goes through the host MainActivity that was cast in onAttach.
                mMainActivity.logout(true);
                break;
            case R.id.scanCodeBtn:
                // The permission request is asynchronous. The page switch happens only in
                // onGranted, and a denial leaves the user on this page with a toast.
                AndPermission.with(getActivity())
                        .permission(Manifest.permission.CAMERA)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                mFragmentImpl.switchFragment(Page.FRAGMENT_SCAN_CODE, null, BaseActivity.ANIMATION_NO);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ToastUtil.getInstance(getActivity()).showToast("请打开相机权限");
                            }
                        }).start();
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CODE_PERMISSION: {
                // An empty grantResults, as after a cancelled request, counts as denied and
                // switches to the check-code page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mFragmentImpl.switchFragment(Page.FRAGMENT_SCAN_CODE, null, BaseActivity.ANIMATION_NO);
                } else {
                    mFragmentImpl.switchFragment(Page.FRAGMENT_CHECK_CODE, null, BaseActivity.ANIMATION_NO);
                }
                return;
            }
        }

    }
}
