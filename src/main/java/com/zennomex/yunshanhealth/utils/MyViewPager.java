package com.zennomex.yunshanhealth.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * A plain ViewPager; the app names only its inherited OnPageChangeListener.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }
}
