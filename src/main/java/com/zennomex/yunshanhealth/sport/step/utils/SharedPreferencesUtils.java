package com.zennomex.yunshanhealth.sport.step.utils;

import android.content.Context;

/**
 * The step counter's preferences. MainActivity creates one and reads nothing from it.
 */
public class SharedPreferencesUtils {

    public SharedPreferencesUtils(Context context) {
    }
}
