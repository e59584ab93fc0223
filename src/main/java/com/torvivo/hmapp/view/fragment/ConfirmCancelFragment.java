/*
 * Shows one ticket passed in the bundle and lets the user redeem it. The confirm button sends the
 * ticket's CNO to ConfirmCancelPresenter, which reports back through cancelSuccess or cancelFail.
 * initView runs on each resume, puts the page back into its before-redeem state, and then fills in
 * the customer, order number, price, image and product name. cancelSuccess switches to the
 * after-redeem state: it shows the time and operator and hides the confirm button.
 */
package com.torvivo.hmapp.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.presenter.ConfirmCancelPresenter;
import com.torvivo.hmapp.util.CommonUtil;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.ConfirmCancelView;
import com.torvivo.network.rspbean.TicketBean;

import java.util.Date;

public class ConfirmCancelFragment extends BaseFragment implements ConfirmCancelView{
    public static final String TAG = ConfirmCancelFragment.class.getSimpleName();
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
    @InjectView(R.id.successCancelTv)
    TextView successCancelTv;
    @InjectView(R.id.cancelOperator)
    TextView cancelOperator;
    @InjectView(R.id.successInfo)
    LinearLayout successInfo;
    @InjectView(R.id.confirmCancelBtn)
    TextView confirmCancelBtn;
    @InjectView(R.id.cancelTime)
    TextView cancelTime;
    @InjectView(R.id.successCancelImg)
    ImageView successCancelImg;

    private TicketBean ticketBean;
    /**
     * Set only when the bundle holds a ticket. With no ticket it keeps the last ticket's code, or
     * null if no ticket has come yet, and that is the value the confirm button sends.
     */
    private String cno;

    private ConfirmCancelPresenter presenter;

    @Override
    public void init() {
        // Runs once per view, from the first onCreateView, so one presenter serves every later
        // resume.
        presenter = new ConfirmCancelPresenter(mContext, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_cancel;
    }

    @Override
    protected void initView() {
        mMainActivity.initToolbar(Page.FRAGMENT_CONFIRM_CANCEL, 1);
        // Hides the success views and shows the confirm button again, because a reused view may
        // still show an earlier success.
        successCancelTv.setVisibility(View.INVISIBLE);
        successInfo.setVisibility(View.GONE);
        confirmCancelBtn.setVisibility(View.VISIBLE);
        successCancelImg.setVisibility(View.GONE);
        Bundle bundle = getBundle();
        if (bundle != null) {
            ticketBean = (TicketBean) bundle.getSerializable(Page.KEY_TICKET);
            if (ticketBean != null) {
                // Records on the host the page named under KEY_FROM, and only when a ticket is
                // present.
                mMainActivity.from = bundle.getString(Page.KEY_FROM);
                cno = ticketBean.getCNO();
                customerName.setText(ticketBean.getNICK_NAME());
                orderId.setText("订单编号：" + ticketBean.getORDER_NO());
                price.setText("¥" + CommonUtil.formatPrice(ticketBean.getUNIT_PRICE()));
                if(TextUtils.isEmpty(ticketBean.getSKU_PIC())) {
                    codeImg.setImageURI(Uri.parse("res:///" + R.mipmap.goods_placeholder));
                } else {
                    codeImg.setImageURI(Uri.parse(ticketBean.getSKU_PIC()));
                }
                codeInfo.setText(ticketBean.getSKU_NAME());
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
                isAppReStarting = true;
                break;
            }
        }
    }

    @OnClick(R.id.confirmCancelBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmCancelBtn:
                presenter.useCode(cno);
                break;
        }
    }

    @Override
    public void cancelSuccess() {
        mMainActivity.initToolbar(Page.FRAGMENT_CONFIRM_CANCEL, 1005);
        successCancelImg.setVisibility(View.VISIBLE);
        successCancelTv.setVisibility(View.VISIBLE);
        successInfo.setVisibility(View.VISIBLE);
        cancelTime.setText("核销时间："+CommonUtil.DateToString(new Date(),"yyyy-MM-dd HH:mm"));
        // Without an account or a nickname, the operator line keeps its earlier text.
        if(mMainActivity.accountBean != null && !TextUtils.isEmpty(mMainActivity.accountBean.getNICK_NAME())) {
            cancelOperator.setText("核销人：" + mMainActivity.accountBean.getNICK_NAME());
        }
        // Hiding the button stops a second redeem until the next initView shows it again.
        confirmCancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void cancelFail(String msg) {
        ToastUtil.getInstance(mContext).showToast(msg);
    }

    @Override
    public void showNoNetWork() {

    }
}
