/*
 * Fills the order-row holder's divider, image, name, price and time fields from their ids and
 * routes taps on the row layout to the holder's onViewClicked. reset clears only the view fields;
 * the click listener on the row layout stays attached.
 */
package com.torvivo.hmapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvivo.hmapp.R;

public class OrderInfoAdapter$NormalHolder$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final OrderInfoAdapter.NormalHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = view;
        view = finder.findRequiredView(source, R.id.codeImg, "field 'codeImg'");
        target.codeImg = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.codeInfo, "field 'codeInfo'");
        target.codeInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = (TextView) view;
        view = finder.findRequiredView(source, R.id.cancelTime, "field 'cancelTime'");
        target.cancelTime = (TextView) view;
        // The row layout is found only to attach the listener and is not stored on the holder.
        // onViewClicked receives the tapped view.
        view = finder.findRequiredView(source, R.id.itemOrderLayout, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onViewClicked(view);
                    }
                });
    }

    /**
     * Each field that inject assigned is set back to null so the holder stops referencing the old
     * views.
     */
    public static void reset(OrderInfoAdapter.NormalHolder target) {
        target.line2 = null;
        target.codeImg = null;
        target.codeInfo = null;
        target.price = null;
        target.cancelTime = null;
    }
}
