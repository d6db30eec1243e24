/*
 * Gson fills the fields by name, and a field the JSON lacks keeps its default. A reply without
 * data leaves getData() null, and one without videoReward reads 0.
 */
package com.welrotix.yscc.bean;

/**
 * Server reply to confirmVideo: videoReward is in fen, like CheckAnswerBean's amounts.
 */
public class ConfirmVideoBean {

    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A double, so a fractional amount survives parsing.
         */
        private double videoReward;

        public double getVideoReward() {
            return videoReward;
        }

        public void setVideoReward(double videoReward) {
            this.videoReward = videoReward;
        }
    }
}
