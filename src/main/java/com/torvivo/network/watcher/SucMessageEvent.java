/*
 * Mutable holder with the same seven fields as FailMessageEvent, each read and written only
 * through its paired getter and setter. Nothing is validated, so unset ints read as 0 and unset
 * Strings or BEAN as null.
 */
package com.torvivo.network.watcher;

public class SucMessageEvent {
    private int MESSAGE_ID;
    private int CODE;
    private int ARG1;
    private int ARG2;
    private String MSG_CODE;
    private String MSG;
    /**
     * Untyped payload; readers must cast it to the entity type they expect.
     */
    private Object BEAN;

    public int getMESSAGE_ID() {
        return MESSAGE_ID;
    }

    public void setMESSAGE_ID(int MESSAGE_ID) {
        this.MESSAGE_ID = MESSAGE_ID;
    }

    public int getCODE() {
        return CODE;
    }

    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    public int getARG1() {
        return ARG1;
    }

    public void setARG1(int ARG1) {
        this.ARG1 = ARG1;
    }

    public int getARG2() {
        return ARG2;
    }

    public void setARG2(int ARG2) {
        this.ARG2 = ARG2;
    }

    public String getMSG_CODE() {
        return MSG_CODE;
    }

    public void setMSG_CODE(String MSG_CODE) {
        this.MSG_CODE = MSG_CODE;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public Object getBEAN() {
        return BEAN;
    }

    public void setBEAN(Object BEAN) {
        this.BEAN = BEAN;
    }
}
