/*
 * Lets the user type a ticket code by hand and look it up through a ManualInputCodePresenter, with
 * the trimmed input exposed through getInputCode. The confirm button is enabled only while the
 * input has non-blank text. Confirming closes the keyboard and starts the query; querySuccess
 * passes the ticket on to the confirm-cancel page, while queryFail shows a toast.
 */
package com.torvivo.hmapp.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.presenter.ManualInputCodePresenter;
import com.torvivo.hmapp.util.KeyBoardUtil;
import com.torvivo.hmapp.util.ToastUtil;
import com.torvivo.hmapp.view.ManualInputCodeView;
import com.torvivo.hmapp.view.activity.BaseActivity;
import com.torvivo.network.rspbean.TicketBean;

public class ManualInputCodeFragment extends BaseFragment implements ManualInputCodeView {

    public final static String TAG = ManualInputCodeFragment.class.getSimpleName();

    @InjectView(R.id.code)
    EditText code;
    @InjectView(R.id.confirmBtn)
    TextView confirmBtn;

    private ManualInputCodePresenter manualInputCodePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manual_input;
    }

    @Override
    public void init() {
        manualInputCodePresenter = new ManualInputCodePresenter(mContext, this);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Trimming means whitespace-only input counts as empty, e.g. three spaces disable the
            // button while " 12 " enables it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    confirmBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_input_bg));
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_no_input_bg));
                    confirmBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only Page.APP_RESTARTING is handled, by setting the inherited isAppReStarting flag; other
     * flags are ignored.
     */
    @Override
    public void notifyFragment(int flag, int arg1, int arg2, Object obj) {
        switch (flag) {
            case Page.APP_RESTARTING:
                isAppReStarting = true;
                break;
            default:
                break;
        }
    }

    @Override
    public String getTAG() {
        return ManualInputCodeFragment.TAG;
    }

    /**
     * Each time the view is set up the input is cleared and confirm disabled, so no earlier code
     * carries over.
     */
    @Override
    protected void initView() {
        mMainActivity.initToolbar(Page.FRAGMENT_MANUAL_INPUT_CODE);
        code.setText("");
        confirmBtn.setEnabled(false);
        if (TextUtils.isEmpty(getInputCode())) {
            confirmBtn.setEnabled(false);
        }
    }

    @Override
    public String getInputCode() {
        return code.getText().toString().trim();
    }

    /**
     * Clears the input and disables confirm before leaving, then bundles the ticket with this
     * fragment's TAG as the origin; the switch to Page.FRAGMENT_CONFIRM_CANCEL is skipped when the
     * fragment is already stopped.
     */
    @Override
    public void querySuccess(TicketBean ticketBean) {
        code.setText("");
        confirmBtn.setEnabled(false);
        KeyBoardUtil.getInstance(mContext).closeBoard();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Page.KEY_TICKET, ticketBean);
        bundle.putString(Page.KEY_FROM, TAG);
        if (!isStop)
            mFragmentImpl.switchFragment(Page.FRAGMENT_CONFIRM_CANCEL, bundle, BaseActivity.ANIMATION_IN);
    }

    /**
     * As with success, nothing is shown once isStop is set.
     */
    @Override
    public void queryFail(String errorInfo) {
        if (!isStop) {
            ToastUtil.getInstance(mContext).showToast(errorInfo);
        }
    }


    @OnClick({R.id.confirmBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                KeyBoardUtil.getInstance(mContext).closeBoard();
                manualInputCodePresenter.query();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        KeyBoardUtil.getInstance(mContext).closeBoard();
    }
}
