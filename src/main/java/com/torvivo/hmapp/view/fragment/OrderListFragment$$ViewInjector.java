/*
 * Binds the list, the empty panel, the no-network panel and the refresh container of an
 * OrderListFragment, and routes a tap on the no-network panel to its onViewClicked. reset clears
 * the four fields but does not remove the click listener from the view.
 */
package com.torvivo.hmapp.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvivo.hmapp.R;

public class OrderListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orderList, "field 'orderListView'");
    target.orderListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout'");
    target.noDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.noNetWorkLayout, "field 'noNetWorkLayout' and method 'onViewClicked'");
    target.noNetWorkLayout = (LinearLayout) view;
    // The anonymous listener captures target, which is why the parameter is final; each tap starts
    // a fresh first-page request in the fragment.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) view;
  }

  public static void reset(OrderListFragment target) {
    target.orderListView = null;
    target.noDataLayout = null;
    target.noNetWorkLayout = null;
    target.refreshLayout = null;
  }
}
