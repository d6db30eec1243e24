/*
 * Gson fills code, msg and the message list by field name. A reply without data leaves getData()
 * null rather than an empty list, while an empty JSON array gives an empty list.
 */
package com.welrotix.yscc.bean;

import java.util.List;

/**
 * Server reply to listSuccessMsg: the withdrawal messages the marquee shows.
 */
public class ListSuccessMsgBean {

    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
