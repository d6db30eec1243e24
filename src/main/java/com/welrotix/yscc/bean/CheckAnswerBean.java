/*
 * Plain data holder for the result of checking one answer: a code and message, plus a DataBean
 * whose fields CorrectRewardPop reads to pick its layout, amounts and button commands.
 */
package com.welrotix.yscc.bean;

public class CheckAnswerBean {

    private int code;
    private String msg;
    /**
     * CorrectRewardPop reads this through getData and uses its fields straight away in its
     * constructor.
     */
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
         * Chooses the success or failure panel in CorrectRewardPop and decides which command its
         * buttons send.
         */
        private boolean right;


        /**
         * Amounts are in hundredths of a yuan and are shown divided by 100, e.g. 50 prints as
         * 0.5元.
         */
        private int baseReward;


        /**
         * Streak bonus; 0 makes the popup's detail line show the base reward alone.
         */
        private int correctReward;


        /**
         * Further correct answers needed. On a right answer, 0 turns the next button into the
         * withdraw command; on a wrong one, 0 switches the failure text.
         */
        private int needAnswer;


        private boolean video;


        /**
         * When true, the next button sends the watch-video command whether the answer was right or
         * wrong.
         */
        private boolean force;


        private int rewardCount;


        private String rewardUrl;


        private String tag;


        /**
         * Only shown in the popup's flag text line.
         */
        private boolean firstTask;


        /**
         * Headline amount, e.g. 150 shows as +1.5元.
         */
        private int totalReward;


        private int correctAnswerCount;

        public int getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(int totalReward) {
            this.totalReward = totalReward;
        }

        public boolean isRight() {
            return right;
        }

        public void setRight(boolean right) {
            this.right = right;
        }

        public int getBaseReward() {
            return baseReward;
        }

        public void setBaseReward(int baseReward) {
            this.baseReward = baseReward;
        }

        public int getCorrectReward() {
            return correctReward;
        }

        public void setCorrectReward(int correctReward) {
            this.correctReward = correctReward;
        }

        public int getNeedAnswer() {
            return needAnswer;
        }

        public void setNeedAnswer(int needAnswer) {
            this.needAnswer = needAnswer;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public String getRewardUrl() {
            return rewardUrl;
        }

        public void setRewardUrl(String rewardUrl) {
            this.rewardUrl = rewardUrl;
        }

        public int getRewardCount() {
            return rewardCount;
        }

        public void setRewardCount(int rewardCount) {
            this.rewardCount = rewardCount;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isFirstTask() {
            return firstTask;
        }

        public void setFirstTask(boolean firstTask) {
            this.firstTask = firstTask;
        }

        public int getCorrectAnswerCount() {
            return correctAnswerCount;
        }

        public void setCorrectAnswerCount(int correctAnswerCount) {
            this.correctAnswerCount = correctAnswerCount;
        }
    }
}
