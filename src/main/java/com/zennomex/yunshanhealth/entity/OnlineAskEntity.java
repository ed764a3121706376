/*
 * Holds one forum question as shown in a list: author, text, counts and follow state. Only the
 * follower count and the follow flag have setters, so a list row can show a follow or unfollow in
 * place. id and fid are read-only.
 */
package com.zennomex.yunshanhealth.entity;

/**
 * A forum question in a list; fid is the question id in the followed list.
 */
public class OnlineAskEntity {

    private int id;
    /**
     * Read-only like id. Which of the two identifies the question depends on the list the entity
     * came from.
     */
    private int fid;
    private String headPic;
    private String nickName;
    private String createTime;
    private String content;
    private int answerNum;
    private int lookNum;
    private int focusNum;
    private boolean isFocus;

    public int getId() {
        return id;
    }

    public int getFid() {
        return fid;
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

    public int getAnswerNum() {
        return answerNum;
    }

    public int getLookNum() {
        return lookNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public boolean isIsFocus() {
        return isFocus;
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }
}
