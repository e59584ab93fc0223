/*
 * Supplies a typed-in code and receives the ticket query result or its failure text.
 */
package com.torvivo.hmapp.view;

import com.torvivo.network.rspbean.TicketBean;

/**
 * Description  手动输入码
 */


public interface ManualInputCodeView {

    //获取验证码
    String getInputCode();

    void querySuccess(TicketBean ticketBean);

    void queryFail(String res);


}
