/*
 * Gson fills the version reply by field name, and absent fields read 0 or null. versionCode is an
 * int while limitVersion arrives as a String, so comparing the two numerically needs a parse, and
 * Integer.parseInt throws NumberFormatException on non-numeric text.
 */
package com.welrotix.yscc.bean;

/**
 * Server reply to getAppVersionById: the newest version; limitVersion is the lowest versionCode that may keep running.
 */
public class NewVersionBean {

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
         * The newest release's number, in the same int form as an installed app's versionCode.
         */
        private int versionCode;
        /**
         * version is the display name; remark is free text about the release.
         */
        private String version;
        private String remark;
        private String limitVersion;
        /**
         * Where the new package can be fetched. It is null when the reply omits it.
         */
        private String downloadPath;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLimitVersion() {
            return limitVersion;
        }

        public void setLimitVersion(String limitVersion) {
            this.limitVersion = limitVersion;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }
    }
}
