/*
 * Base for the app's fragments. It inflates and binds the layout once and keeps that view when the
 * fragment's view is created again, calls init the first time and initView on each resume, and
 * keeps a Bundle given through setBundle for subclasses to read. The host must be both a
 * MainActivity and a FragmentImpl. isAppReStarting, which subclasses set through notifyFragment,
 * makes the next resume skip initView once.
 */
package com.torvivo.hmapp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torvivo.hmapp.view.activity.FragmentImpl;
import com.torvivo.hmapp.view.activity.MainActivity;

public  abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    protected View rootView;
    protected Context mContext;
    protected Activity activity;
    private int curSwitchIndex;
    protected boolean isStop = true;
    protected boolean isAppReStarting = false;
    protected MainActivity mMainActivity;
    protected FragmentImpl mFragmentImpl;
    private Bundle mBundle = null;

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }


    @Override
    public void onAttach(Activity activity) {
        this.mContext = activity;
        this.mMainActivity = (MainActivity)activity;
        mFragmentImpl = (FragmentImpl) activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, injecting and init happen only on the first call; later calls reuse the same
        // view, so anything set up in init stays in place.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.inject(this, rootView);
            init();
        }
        // 复用已创建的视图，先从原父布局中移除
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // A view can have only one parent, so the cached view is taken out of its old
                // container before the system adds it to the new one.
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
    /**
     * 返回布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 首次进入fragment，以此进行初始化
     */
    public abstract void init();

    public int getCurSwitchIndex() {
        return curSwitchIndex;
    }

    public void setCurSwitchIndex(int curSwitchIndex) {
        this.curSwitchIndex = curSwitchIndex;
    }
    /**
     * 每次在onResume中进行initView初始化界面或者其他与用户相关的操作
     */
    protected abstract void initView();


    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        // The restart flag skips one initView and is then cleared, so the resume after that
        // refreshes as usual.
        if(!isAppReStarting)
        {
            initView();
        }
        else {
            isAppReStarting = false;
        }

    }

    @Override
    public void onStop() {
        isStop = true;
        super.onStop();
    }


    /**
     * 获取日志标签
     */
    public abstract String getTAG();



    /**
     * fragment通知接口
     */
    public abstract void notifyFragment(int msgType, int arg1, int arg2, Object obj);

}
