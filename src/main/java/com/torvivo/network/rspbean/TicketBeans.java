/*
 * Holds one page of tickets, which fastjson fills from the response field LIST.
 */
package com.torvivo.network.rspbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A page of tickets: the BODY's LIST.
 */
public class TicketBeans {

    /**
     * The annotation maps the upper-case JSON key onto this differently named field.
     */
    @JSONField(name = "LIST")
    private List<TicketBean> ticketBeanList;

    public List<TicketBean> getTicketBeanList() {
        return ticketBeanList;
    }

    public void setTicketBeanList(List<TicketBean> ticketBeanList) {
        this.ticketBeanList = ticketBeanList;
    }
}
