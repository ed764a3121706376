package com.zennomex.yunshanhealth.sport.step.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's step-counter preferences.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences mSp;

    public SharedPreferencesUtils(Context context) {
        mSp = context.getSharedPreferences("step", Context.MODE_PRIVATE);
    }
}
