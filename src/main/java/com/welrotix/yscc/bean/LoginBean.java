/*
 * Gson parses the login reply into code, msg and data, where data holds the user and the isNew
 * flag. LoginActivity treats code 1 as success and otherwise shows msg. UserBean is reused by
 * FindUserBean, so one user shape serves both replies.
 */
package com.welrotix.yscc.bean;

/**
 * Server reply to login: the user and whether the account was just created.
 */
public class LoginBean {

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
        private UserBean user;
        /**
         * Gson maps the JSON key isNew to this field by its name; the getter's isIsNew name plays
         * no part in parsing.
         */
        private boolean isNew;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public boolean isIsNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public static class UserBean {
            /**
             * An int. ControlsTest passes 30000 for its 300-yuan case, so it counts hundredths of
             * a yuan.
             */
            private int cash;
            private int answeredCount;
            private int rightCount;
            /**
             * Kept as text. ControlsTest writes it as yyyy-MM-dd HH:mm:ss, and nothing here parses
             * it.
             */
            private String createTime;

            public int getCash() {
                return cash;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }

            public int getAnsweredCount() {
                return answeredCount;
            }

            public void setAnsweredCount(int answeredCount) {
                this.answeredCount = answeredCount;
            }

            public int getRightCount() {
                return rightCount;
            }

            public void setRightCount(int rightCount) {
                this.rightCount = rightCount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
