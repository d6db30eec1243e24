/*
 * Carries the findUser reply as Gson fills it by field name: code and msg, and under data the user
 * plus three counters. The user has the type LoginBean uses, so both replies parse alike. Absent
 * fields stay 0 or null, so a reply without data gives getData() null, and a missing taskStatus
 * reads 0, the same as a running task.
 */
package com.welrotix.yscc.bean;

/**
 * Server reply to findUser: the user (as login sends it) and the withdraw task's state (taskStatus 0 running, 1 done, 2 expired, 4 lottery).
 */
public class FindUserBean {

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
         * Shared with LoginBean, so user fields added there parse here too.
         */
        private LoginBean.DataBean.UserBean user;
        private int taskStatus;
        /**
         * Both counters are ints, so a decimal value in the JSON makes Gson throw.
         */
        private int questionCount;
        private int currentLocation;

        public LoginBean.DataBean.UserBean getUser() {
            return user;
        }

        public void setUser(LoginBean.DataBean.UserBean user) {
            this.user = user;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public int getCurrentLocation() {
            return currentLocation;
        }

        public void setCurrentLocation(int currentLocation) {
            this.currentLocation = currentLocation;
        }
    }
}
