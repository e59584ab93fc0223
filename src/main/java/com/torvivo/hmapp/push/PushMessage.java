package com.torvivo.hmapp.push;

/**
 * A push payload, parsed from its JSON. tid names the kind of message.
 */
public class PushMessage {

    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
