/*
 * Order list screen callbacks: a page of tickets by index, no-network UI, logout and load-more.
 */
package com.torvivo.hmapp.view;

import com.torvivo.network.rspbean.TicketBean;

import java.util.List;

public interface OrderListView {

    void showNoNetWorkUI();

    //加载数据
    void showOrderList(List<TicketBean> allTicket ,int pageIndex);

    void logout();

    void loadMore();
}
