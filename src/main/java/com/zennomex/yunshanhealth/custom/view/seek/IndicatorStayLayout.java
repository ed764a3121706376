package com.zennomex.yunshanhealth.custom.view.seek;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Empty layer laid over the Mine screen's IndicatorSeekBar; it takes the taps on the bar.
 */
public class IndicatorStayLayout extends LinearLayout {

    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
