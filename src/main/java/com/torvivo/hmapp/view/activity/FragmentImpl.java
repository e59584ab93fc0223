package com.torvivo.hmapp.view.activity;

import android.os.Bundle;

import com.torvivo.hmapp.view.fragment.BaseFragment;

/**
 * <pre>
 *     desc   : Fregment切换
 * </pre>
 */

public interface FragmentImpl {

    /**
     * 转跳到某个Fragment
     *
     * @param baseFragment 子类继承BaseFragment
     * @param bundle
     * @param curInt
     */
    void goToFragement(BaseFragment baseFragment, Bundle bundle, int curInt);


    /**
     * 页面切换
     * 切换到，上一个页面
     */
    void backFrontPage(String tag, int defInt);

    /**
     * 页面切换
     * 底部的Tab
     * curIndex 页面角标
     */
    void switchFragment(int curIndex, Bundle bundle, int defInt);

}
