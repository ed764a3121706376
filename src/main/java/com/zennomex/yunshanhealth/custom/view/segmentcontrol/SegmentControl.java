/*
 * Builds one TextView per title from the texts attribute, each with equal weight so they share the
 * width. A click stores that segment's index, calls refresh to restyle every child, then tells the
 * listener. refresh is the single place that styles segments: it uses the custom fill and text
 * colour lists if they are set, otherwise it builds defaults from the selected colour, and it
 * marks only the child at the selected index as selected. Each colour setter calls refresh, so a
 * change shows at once.
 */
package com.zennomex.yunshanhealth.custom.view.segmentcontrol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;

/**
 * A row of equal segments titled by app:texts ("a|b|c"). One segment is selected (the first at
 * start); the selected one draws with the selected state of the fill and text colours.
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private int mSelectedColor = 0xff5ab7f9;
    private ColorStateList mColors;
    private ColorStateList mTextColors;
    private int mSelectedIndex;
    private OnSegmentControlClickListener mListener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String texts = a.getString(R.styleable.SegmentControl_texts);
        a.recycle();
        // Without a texts attribute the constructor returns with no segments, and refresh is not
        // run.
        if (texts == null) {
            return;
        }
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        // The pipe is escaped because split takes a regex. Trailing empty titles are dropped, so
        // "a|b|" yields two segments.
        for (String text : texts.split("\\|")) {
            TextView segment = new TextView(context);
            segment.setText(text);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(pad, pad, pad, pad);
            // The child count is read before addView, so it equals the position this segment will
            // take; the first segment gets 0.
            final int index = getChildCount();
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedIndex = index;
                    refresh();
                    // The listener fires even when the tapped segment was already selected.
                    if (mListener != null) {
                        mListener.onSegmentControlClick(index);
                    }
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    public void setDEFAULT_SELECTED_COLOR(int color) {
        mSelectedColor = color;
        refresh();
    }

    public void setColors(ColorStateList colors) {
        mColors = colors;
        refresh();
    }

    public void setSelectedTextColors(ColorStateList textColors) {
        mTextColors = textColors;
        refresh();
    }

    private void refresh() {
        // A state list uses the first entry that matches, so the empty default state must come
        // last. When a segment is selected it gets a fill in the selected colour and white text;
        // otherwise it gets a white fill and text in the selected colour.
        int[][] states = {{android.R.attr.state_selected}, {}};
        ColorStateList fill = mColors != null ? mColors
                : new ColorStateList(states, new int[]{mSelectedColor, 0xffffffff});
        ColorStateList text = mTextColors != null ? mTextColors
                : new ColorStateList(states, new int[]{0xffffffff, mSelectedColor});
        // The stroke is at least 1 px, because at density 0.75 the cast alone would give 0.
        int stroke = Math.max(1, (int) getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(fill);
            // The border always uses mSelectedColor, even when custom fill colours were set.
            bg.setStroke(stroke, mSelectedColor);
            segment.setBackground(bg);
            segment.setTextColor(text);
            segment.setSelected(i == mSelectedIndex);
        }
    }
}
