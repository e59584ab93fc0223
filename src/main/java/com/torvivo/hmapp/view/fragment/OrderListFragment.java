/*
 * Shows a paged order list backed by the activity's shared ticketBeans list, with pull-to-refresh
 * and load-more from SmartRefreshLayout. initView relies on init having created the presenter,
 * adapter and listeners. Every request goes through OrderListPresenter.getOrderList(pageIndex,
 * pageNum), and results come back through showOrderList or showNoNetWorkUI. Between the request
 * and its callback, state is carried in action, pageIndex and the two saved RefreshLayout handles.
 * The callbacks use that state to choose between first display, append and replace, and to close
 * the right indicator.
 */
package com.torvivo.hmapp.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.adapter.OrderInfoAdapter;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.presenter.OrderListPresenter;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.OrderListView;
import com.torvivo.hmapp.view.activity.BaseActivity;
import com.torvivo.network.rspbean.TicketBean;

import java.util.List;

public class OrderListFragment extends BaseFragment implements OrderListView {

    public static final String TAG = OrderListFragment.class.getSimpleName();

    @InjectView(R.id.orderList)
    RecyclerView orderListView;
    @InjectView(R.id.noDataLayout)
    LinearLayout noDataLayout;
    @InjectView(R.id.noNetWorkLayout)
    LinearLayout noNetWorkLayout;
    @InjectView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Saved when a gesture starts; callbacks close an indicator only if its handle is set, and
     * initView clears both when it resets the list.
     */
    private RefreshLayout headerRefreshLayout;
    private RefreshLayout footerRefreshLayout;
    private ClassicsFooter footerLayout;

    /**
     * 0 before any gesture, 1 after pull-to-refresh, 2 after load-more; the callbacks only test
     * whether it is 2.
     */
    private int action;
    private OrderListPresenter presenter;
    private OrderInfoAdapter orderInfoAdapter;

    /**
     * 1-based number of the last page requested. It is stepped back when a load-more brings
     * nothing, fails, or arrives while stopped, so the next attempt asks for the same page.
     */
    private int pageIndex = 1;

    private int pageNum = 50;

    /**
     * True from the start of a pull-to-refresh until a callback arrives; the touch listener
     * returns it, so list touches are consumed while the shared list is empty.
     */
    private boolean mIsRefreshing = false;
    /**
     * Delay in milliseconds passed when finishing the refresh or load-more indicator.
     */
    private int delay = 100;

    public OrderInfoAdapter getOrderInfoAdapter() {
        return orderInfoAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {

        // Hiding all three panels makes the next showOrderList see refreshLayout as GONE and take
        // its first-load branch, replacing the adapter contents. Clearing the handles keeps stale
        // indicators from being finished.
        if (mMainActivity.isRefresh) {
            /** 重置列表 */
            headerRefreshLayout = null;
            footerRefreshLayout = null;
            mMainActivity.ticketBeans.clear();
            refreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            noNetWorkLayout.setVisibility(View.GONE);
            pageIndex = 1;
            presenter.getOrderList(pageIndex, pageNum);
        } else {
            /** 更新订单页面数量 */
            mMainActivity.initToolbar(Page.FRAGMENT_ORDER_LIST, 3);
        }
    }

    @Override
    public void notifyFragment(int action, int arg1, int arg2, Object value) {
        switch (action){
            case Page.APP_RESTARTING:{
                isAppReStarting = true;
                break;
            }
        }
    }

    @Override
    public void init() {
        presenter = new OrderListPresenter(mContext, this);
        action = 0;
        mIsRefreshing = false;

        //创建布局管理
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderListView.setLayoutManager(mLayoutManager);
        orderListView.setHasFixedSize(true);

        //创建并设置Adapter
        orderInfoAdapter = new OrderInfoAdapter(mContext, mMainActivity.ticketBeans);
        orderListView.setAdapter(orderInfoAdapter);

        orderListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });

        /** 列表点击事件 */
        orderInfoAdapter.setOnItemClickListener(new OrderInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TicketBean data) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(Page.KEY_TICKET,data);
                mFragmentImpl.switchFragment(Page.FRAGMENT_ORDER_DETAIL, bundle, BaseActivity.ANIMATION_IN);
            }
        });

        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        footerLayout = new ClassicsFooter(mContext);

        refreshLayout.setRefreshFooter(footerLayout);

        /** 刷新数据 */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The flag is set before the clear, so touches stop while the adapter's backing
                // list is empty.
                mIsRefreshing = true;
                Log.d(TAG, "刷新列表");
                mMainActivity.ticketBeans.clear();
                action = 1;
                headerRefreshLayout = refreshlayout;
                pageIndex = 1;
                presenter.getOrderList(pageIndex, pageNum);
            }
        });

        /** 加载更多 */
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Action 2 makes showOrderList append the page instead of replacing the list.
                action = 2;
                footerRefreshLayout = refreshlayout;
                loadMore();
            }
        });
    }

    @Override
    public void loadMore() {
        // Advances before asking; after page 1 the request is for page 2 with 50 rows, and the
        // failure paths step it back to 1.
        pageIndex += 1;
        presenter.getOrderList(pageIndex, pageNum);
    }

    @Override
    public void logout() {
        /** 退出登录 */
        mMainActivity.logout(false);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    public void resetOrderView() {
        // Hiding refreshLayout makes the next non-empty result count as a first load.
        refreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        noNetWorkLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOrderList(List<TicketBean> list, int totalCount) {

        //保存订单总数
        SharedPreferencesUtils.setParam(mMainActivity, "allCount", totalCount);

        // While stopped, the page is discarded, and a load-more steps back to ask for it again; the
        // refresh flag below is still cleared.
        if (isStop && action == 2 && pageIndex != 1) {
            pageIndex -= 1;
        }
        if (!isStop) {
            if (list != null && list.size() > 0) {
                Log.d(TAG, "showOrderList: " + list.size());
                mMainActivity.ticketBeans.addAll(list);
                mMainActivity.setNumber(totalCount);

                // GONE means nothing is displayed yet, whether on entry or after a reset. The page
                // then replaces the adapter contents and the list is revealed, whatever the
                // action.
                if (refreshLayout.getVisibility() == View.GONE) {
                    Log.d(TAG, "第一次加载数据");
                    orderInfoAdapter.refresh(list);
                    orderListView.scrollToPosition(0);
                    refreshLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    noNetWorkLayout.setVisibility(View.GONE);
                } else {
                    // The rows were already added to ticketBeans above, so for a load-more the
                    // adapter receives only their count; 50 new rows give loadMore(50).
                    if (action == 2) {
                        Log.d(TAG, "加载更多");
                        orderInfoAdapter.loadMore(list.size());
                        if (footerRefreshLayout != null) {
                            footerRefreshLayout.finishLoadmore(delay);
                        }
                    } else {
                        // A refresh (action 1) or the initial state (0) replaces the contents and
                        // scrolls to the top.
                        Log.d(TAG, "刷新数据");
                        orderInfoAdapter.refresh(list);
                        orderListView.scrollToPosition(0);
                        if (headerRefreshLayout != null) {
                            headerRefreshLayout.finishRefresh(delay);
                        }
                    }
                }
            } else { /** 无数据 */
                // With rows already shown, an empty page only closes the open indicator and steps
                // the page back. For example, a load-more for page 3 that returns nothing leaves
                // pageIndex at 2, so the next load-more asks for page 3 again.
                if (orderInfoAdapter.getItemCount() > 0) {
                    if (action == 2) {
                        if (footerRefreshLayout != null) {
                            footerRefreshLayout.finishLoadmore(200);
                        }
                    } else {
                        if (headerRefreshLayout != null) {
                            headerRefreshLayout.finishRefresh(delay);
                        }
                    }
                    if (pageIndex != 1) {
                        pageIndex -= 1;
                    }
                } else {
                    // Nothing to show at all, so the empty panel replaces the list and closes an
                    // open refresh header.
                    if (headerRefreshLayout != null) {
                        headerRefreshLayout.finishRefresh(delay);
                    }
                    // The toolbar is set with argument 2, the same as on the no-network path.
                    mMainActivity.initToolbar(Page.FRAGMENT_ORDER_LIST, 2);
                    refreshLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noNetWorkLayout.setVisibility(View.GONE);
                }
            }
        }

        // Cleared on every path, including while stopped, so list touches work again.
        mIsRefreshing = false;
    }

    @Override
    public void onStop() {
        // A result that arrives while stopped is dropped without closing any indicator, so open
        // indicators are closed here.
        super.onStop();
        if (footerRefreshLayout != null) {
            footerRefreshLayout.finishLoadmore(delay);
        }
        if (headerRefreshLayout != null) {
            headerRefreshLayout.finishRefresh(delay);
        }
    }

    @Override
    public void showNoNetWorkUI() {
        // With rows shown, a failure marks the refresh as unsuccessful or closes the load-more
        // footer, shows a toast, and steps the page back. With nothing shown, the no-network panel
        // replaces the list.
        if (orderInfoAdapter.getItemCount() > 0) {
            if (action == 2) {
                if (footerRefreshLayout != null) {
                    footerRefreshLayout.finishLoadmore(200);
                }
            } else {
                if (headerRefreshLayout != null) {
                    headerRefreshLayout.finishRefresh(false);
                }
            }
            ToastUtil.getInstance(mContext).showToast(mContext.getResources().getString(R.string.login_no_network));
            if (pageIndex != 1) {
                pageIndex -= 1;
            }
        } else {
            if (headerRefreshLayout != null) {
                headerRefreshLayout.finishRefresh(false);
            }
            mMainActivity.initToolbar(Page.FRAGMENT_ORDER_LIST, 2);
            refreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            noNetWorkLayout.setVisibility(View.VISIBLE);
        }

        mIsRefreshing = false;
    }

    @OnClick(R.id.noNetWorkLayout)
    public void onViewClicked() {
        // Retries from page 1; the panel stays visible until a callback replaces it.
        pageIndex = 1;
        presenter.getOrderList(pageIndex, pageNum);
    }
}
