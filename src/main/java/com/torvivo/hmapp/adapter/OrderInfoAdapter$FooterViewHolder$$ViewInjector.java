/*
 * Connects the footer holder's loading, end and network-error views to its fields by id. reset
 * drops all three references again. Because each lookup uses findRequiredView, ButterKnife fails
 * when one of the ids is absent from the inflated layout.
 */
package com.torvivo.hmapp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvivo.hmapp.R;

public class OrderInfoAdapter$FooterViewHolder$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final OrderInfoAdapter.FooterViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loading_viewstub, "field 'loadingViewstub'");
        target.loadingViewstub = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.end_viewstub, "field 'endViewstub'");
        target.endViewstub = (TextView) view;
        view = finder.findRequiredView(source, R.id.network_error_viewstub, "field 'networkErrorViewstub'");
        target.networkErrorViewstub = (LinearLayout) view;
    }

    public static void reset(OrderInfoAdapter.FooterViewHolder target) {
        target.loadingViewstub = null;
        target.endViewstub = null;
        target.networkErrorViewstub = null;
    }
}
