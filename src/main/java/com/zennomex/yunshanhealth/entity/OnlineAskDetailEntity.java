/*
 * Carries one forum question, its follower count and its answers as plain values. The question's
 * follow state and count, and each answer's praise state and count, have setters, so a screen can
 * update them in place without reloading. Everything else is read-only. Each answer holds its own
 * list of ForumLevelTwoListBean entries.
 */
package com.zennomex.yunshanhealth.entity;

import java.util.List;

/**
 * A forum question with its answers; focus tells whether the user follows it.
 */
public class OnlineAskDetailEntity {

    private String headPic;
    private String nickName;
    private String createTime;
    private String content;
    /**
     * Follower count. setFocusNum and setFocus let a screen change it and the follow state
     * together.
     */
    private int focusNum;
    private boolean focus;
    private List<AnswersListBean> answersList;

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public List<AnswersListBean> getAnswersList() {
        return answersList;
    }

    /**
     * An answer. replier is the answering user's id, isDz whether the user praised it.
     */
    public static class AnswersListBean {

        private int id;
        private int replier;
        private String headPic;
        private String nickName;
        private String createTime;
        private String content;
        /**
         * Praise count, paired with isDz. Both have setters, so a praise can be shown in place.
         */
        private int zanNum;
        private boolean isDz;
        /**
         * Nothing in this class creates or copies the list, so getForumLevelTwoList returns the
         * very list object this answer was given.
         */
        private List<ForumLevelTwoListBean> forumLevelTwoList;

        public int getId() {
            return id;
        }

        public int getReplier() {
            return replier;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public int getZanNum() {
            return zanNum;
        }

        public void setZanNum(int zanNum) {
            this.zanNum = zanNum;
        }

        public boolean isIsDz() {
            return isDz;
        }

        public void setIsDz(boolean isDz) {
            this.isDz = isDz;
        }

        public List<ForumLevelTwoListBean> getForumLevelTwoList() {
            return forumLevelTwoList;
        }
    }
}
