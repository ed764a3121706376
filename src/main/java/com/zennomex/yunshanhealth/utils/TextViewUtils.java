package com.zennomex.yunshanhealth.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Sets a drawable beside the text of a TextView.
 */
public class TextViewUtils {

    /**
     * Drawable on the left of the text.
     */
    public static void showTextViewDrawableImage(Context context, TextView textView, int drawableRes) {
        textView.setCompoundDrawables(getDrawable(context, drawableRes), null, null, null);
    }

    /**
     * Drawable above the text.
     */
    public static void showTextViewTopDrawableImage(Context context, TextView textView, int drawableRes) {
        textView.setCompoundDrawables(null, getDrawable(context, drawableRes), null, null);
    }

    private static Drawable getDrawable(Context context, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
