/*
 * Holds the logged-in user's profile and balances. Only password, nickName, realName and integral
 * have setters, so these are the values a screen can change locally, for example after editing the
 * nickname, without fetching the user again. id, phone, headPic, blance, comboPoints, level and
 * isGetRedPacket stay as loaded.
 */
package com.zennomex.yunshanhealth.entity;

/**
 * The logged-in user. password is kept by the app after login; blance is the money balance,
 * integral the 云币 and comboPoints the 杉币 points.
 */
public class UserBean {

    private String id;
    private String phone;
    private String password;
    private String nickName;
    private String headPic;
    private String realName;
    private int blance;
    private int integral;
    private int comboPoints;
    /**
     * Member level as an int. This class maps it to no name.
     */
    private int level;
    /**
     * An int flag rather than a boolean. Nothing here defines which values mean received or not.
     */
    private int isGetRedPacket;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getBlance() {
        return blance;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getComboPoints() {
        return comboPoints;
    }

    public int getLevel() {
        return level;
    }

    public int getIsGetRedPacket() {
        return isGetRedPacket;
    }
}
