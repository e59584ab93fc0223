/*
 * Minimal page that returns layout id 0 and does nothing in initView or init. Its only behaviour
 * is setting isAppReStarting when notified with APP_RESTARTING.
 */
package com.torvivo.hmapp.view.fragment;

import com.torvivo.hmapp.constant.Page;
public class SelectCityFragment extends BaseFragment {
    public static final String TAG = SelectCityFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void notifyFragment(int arg, int arg1, int arg2, Object argObject) {
        switch (arg) {
            case Page.APP_RESTARTING:
                isAppReStarting = true;
                break;
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void init() {

    }
}
