/*
 * Adds a page size and a page number to the common BaseBean request fields, so a list request can
 * ask for one slice of results.
 */
package com.torvivo.network.requestbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvivo.network.requestbean.base.BaseBean;

public class PageBean extends BaseBean {
    @JSONField
    private int PAGE_CAPACITY;//一页多少条

    /**
     * Both paging ints default to 0 if the caller never sets them.
     */
    @JSONField
    private int PAGE_INDEX;//第几页

    public int getPAGE_CAPACITY() {
        return PAGE_CAPACITY;
    }

    public void setPAGE_CAPACITY(int PAGE_CAPACITY) {
        this.PAGE_CAPACITY = PAGE_CAPACITY;
    }

    public int getPAGE_INDEX() {
        return PAGE_INDEX;
    }

    public void setPAGE_INDEX(int PAGE_INDEX) {
        this.PAGE_INDEX = PAGE_INDEX;
    }
}
