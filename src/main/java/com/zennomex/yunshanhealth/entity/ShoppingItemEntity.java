/*
 * Plain data holder for one shopping row: an int picture resource id, a title, a count kept as a
 * String, and content text. The accessors keep the m prefix, as in getmTitle, so bean-style
 * property lookup would see names such as mTitle.
 */
package com.zennomex.yunshanhealth.entity;

public class ShoppingItemEntity {

    /**
     * Holds an int resource id, which stays 0 until set.
     */
    private int mPicResId;
    private String mTitle;
    private String mCount;
    private String mContent;

    public int getmPicResId() {
        return mPicResId;
    }

    public void setmPicResId(int mPicResId) {
        this.mPicResId = mPicResId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmCount() {
        return mCount;
    }

    public void setmCount(String mCount) {
        this.mCount = mCount;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
