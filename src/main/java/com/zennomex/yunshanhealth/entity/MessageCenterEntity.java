/*
 * Plain data holder for one message-center entry: two ids, a replier and nickname, a time string,
 * two content strings and an isLook int, stored and returned through getters and setters only.
 */
package com.zennomex.yunshanhealth.entity;

public class MessageCenterEntity {

    private int fid;
    private String replier;
    private String createTime;
    private String nickName;
    private String secondContent;
    /**
     * The field and its accessors share the spelling fristContent, so anything that maps data by
     * property name must use that spelling.
     */
    private String fristContent;
    private int mid;
    /**
     * isLook is an int rather than a boolean, so callers compare it against a number; this class
     * gives no meaning to any value.
     */
    private int isLook;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getReplier() {
        return replier;
    }

    public void setReplier(String replier) {
        this.replier = replier;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSecondContent() {
        return secondContent;
    }

    public void setSecondContent(String secondContent) {
        this.secondContent = secondContent;
    }

    public String getFristContent() {
        return fristContent;
    }

    public void setFristContent(String fristContent) {
        this.fristContent = fristContent;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }
}
