/*
 * Shows one TicketBean, passed in the fragment's bundle, as a read-only detail page. initView sets
 * the toolbar and hides the bottom tab. It then fills the customer name, order number, price,
 * image, item name, use time and operator from the bean. The views it writes must already be bound
 * by OrderDetailFragment$$ViewInjector. notifyFragment only records an app restart in the
 * inherited flag.
 */
package com.torvivo.hmapp.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.util.CommonUtil;
import com.torvivo.network.rspbean.TicketBean;

public class OrderDetailFragment extends BaseFragment {

    private static final String TAG = OrderDetailFragment.class.getSimpleName();

    /**
     * Each field below is filled from the view with the same id in fragment_order_detail.
     */
    @InjectView(R.id.customerName)
    TextView customerName;

    @InjectView(R.id.orderId)
    TextView orderId;

    @InjectView(R.id.codeImg)
    SimpleDraweeView codeImg;

    @InjectView(R.id.codeInfo)
    TextView codeInfo;
    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.cancelOperator)
    TextView cancelOperator;
    @InjectView(R.id.cancelTime)
    TextView cancelTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initView() {

        mMainActivity.initToolbar(Page.FRAGMENT_ORDER_DETAIL);
        mMainActivity.hideBottomTab();

        // Without a bundle, or without a bean under Page.KEY_TICKET, every view keeps what the
        // layout defines.
        Bundle bundle = getBundle();
        if (bundle != null) {
            TicketBean data = (TicketBean) bundle.getSerializable(Page.KEY_TICKET);
            if (data != null) {
                customerName.setText(data.getNICK_NAME());
                // String concatenation would print "null" after the label for a missing order
                // number, so the label is shown alone instead.
                if(data.getORDER_NO() != null) {
                    orderId.setText("订单编号： " + data.getORDER_NO());
                }else{
                    orderId.setText("订单编号： ");
                }
                price.setText("¥" + CommonUtil.formatPrice(data.getUNIT_PRICE()));

                if (TextUtils.isEmpty(data.getSKU_PIC())) {
                    Uri uri = Uri.parse("res:///" + R.mipmap.goods_placeholder); // 加载本地图
                    codeImg.setImageURI(uri);
                } else {
                    codeImg.setImageURI(Uri.parse(data.getSKU_PIC()));
                }
                codeInfo.setText(data.getSKU_NAME());
                cancelTime.setText("核销时间： " + data.getUSE_TIME());
                cancelOperator.setText("核销人： " + data.getOPERATOR());
            }
        }
    }

    @Override
    public void notifyFragment(int action, int arg1, int arg2, Object value) {
        // Only Page.APP_RESTARTING is handled; any other action is ignored.
        switch (action){
            case Page.APP_RESTARTING:{
                isAppReStarting = true;
                break;
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
