/*
 * Gson parses the getQuestion reply by field name into code, msg and data, where data pairs one
 * QuestionBean with a list of its answers. The class name starts in lower case and must be written
 * exactly so. Absent fields read 0 or null, so a reply without answerList gives null, not an empty
 * list.
 */
package com.welrotix.yscc.bean;

import java.util.List;

/**
 * Server reply to getQuestion: the question, with its video, and its answers.
 */
public class getQuestionBean {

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
         * The question's own id is separate from the ids of its answers.
         */
        private QuestionBean question;
        private List<AnswerListBean> answerList;

        public QuestionBean getQuestion() {
            return question;
        }

        public void setQuestion(QuestionBean question) {
            this.question = question;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<AnswerListBean> answerList) {
            this.answerList = answerList;
        }

        public static class QuestionBean {
            /**
             * Server-side id of the question; it reads 0 when the reply omits it.
             */
            private int id;
            private String questionDescribe;
            /**
             * Address of the video that goes with the question, kept as sent.
             */
            private String resourceUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getQuestionDescribe() {
                return questionDescribe;
            }

            public void setQuestionDescribe(String questionDescribe) {
                this.questionDescribe = questionDescribe;
            }

            public String getResourceUrl() {
                return resourceUrl;
            }

            public void setResourceUrl(String resourceUrl) {
                this.resourceUrl = resourceUrl;
            }
        }

        public static class AnswerListBean {
            /**
             * Each answer carries its own id, so a chosen answer can be named by id rather than by
             * its position in the list.
             */
            private int id;
            /**
             * The answer's text.
             */
            private String answerDescribe;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAnswerDescribe() {
                return answerDescribe;
            }

            public void setAnswerDescribe(String answerDescribe) {
                this.answerDescribe = answerDescribe;
            }
        }
    }
}
