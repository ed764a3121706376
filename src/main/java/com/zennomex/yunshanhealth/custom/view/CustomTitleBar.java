/*
 * Builds a title bar entirely in code. It has a clickable left area, a centred single-line title,
 * a right text button and a right icon area, and the last two share one right-click callback. The
 * initial text and background colour come from the CustomTitleBar styleable attributes; after
 * that, screens change the bar through the setters or through the returned child views. The icon
 * area stays hidden until an image is set, and its red dot until setmViewRedDotVisible shows it.
 */
package com.zennomex.yunshanhealth.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;

/**
 * Screen title bar: back button on the left, centred title, a text or image button on the right
 * (the text one shows only while it has text) with a red dot over the image.
 */
public class CustomTitleBar extends RelativeLayout {

    public interface TitleOnClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private final ImageView mLeftIv;
    private final TextView mLeftTv;
    private final TextView mTitle;
    private final TextView mRightTv;
    private final ImageView mRightIv;
    private final View mRedDot;
    private TitleOnClickListener mListener;

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density is truncated to an int, so every size below uses a whole number of pixels per
        // dp: 1 at density 1.5, 2 at density 2.75.
        int dp = (int) getResources().getDisplayMetrics().density;
        // The bar is at least 48dp high, which is also the height given to the left and right
        // areas.
        setMinimumHeight(48 * dp);

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setPadding(12 * dp, 0, 12 * dp, 0);
        mLeftIv = new ImageView(context);
        mLeftIv.setImageResource(R.drawable.ic_back_black);
        left.addView(mLeftIv, new LinearLayout.LayoutParams(24 * dp, 24 * dp));
        mLeftTv = new TextView(context);
        mLeftTv.setTextColor(Color.parseColor("#333333"));
        left.addView(mLeftTv);
        // The listener sits on the whole left layout, so a tap on the icon or on its text calls
        // onLeftClick; without a listener the tap does nothing.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick();
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 48 * dp);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(left, lp);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        // A long title stays on one line and is cut with an ellipsis at 220dp wide.
        mTitle.setMaxWidth(220 * dp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitle, lp);

        // This one listener object serves both the right text and the right icon area, so a tap on
        // either calls onRightClick.
        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick();
                }
            }
        };
        mRightTv = new TextView(context);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightTv.setTextColor(Color.parseColor("#333333"));
        mRightTv.setOnClickListener(rightClick);
        // Every text change shows the button when it has text and hides it when it is empty, so
        // callers can set or clear the text without touching visibility.
        mRightTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mRightTv.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        lp.rightMargin = 12 * dp;
        addView(mRightTv, lp);

        FrameLayout right = new FrameLayout(context);
        right.setPadding(12 * dp, 0, 12 * dp, 0);
        mRightIv = new ImageView(context);
        right.addView(mRightIv, new FrameLayout.LayoutParams(24 * dp, 24 * dp, Gravity.CENTER));
        mRedDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mRedDot.setBackground(dot);
        mRedDot.setVisibility(GONE);
        // The dot is centred on the icon and then moved by the margins, 12dp right and 12dp up.
        // Since the icon is 24dp, the dot's centre lands on the icon's top-right corner.
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(8 * dp, 8 * dp, Gravity.CENTER);
        dotLp.leftMargin = 12 * dp;
        dotLp.bottomMargin = 12 * dp;
        right.addView(mRedDot, dotLp);
        right.setOnClickListener(rightClick);
        // The icon area starts hidden, and setRight_button_imageId is the only code here that
        // shows it.
        right.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 48 * dp);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(right, lp);

        // The attributes are read after all children exist, and the array is recycled once read,
        // as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        mTitle.setText(a.getString(R.styleable.CustomTitleBar_title_text));
        mRightTv.setText(a.getString(R.styleable.CustomTitleBar_right_text));
        // Visibility is set from the final text length, so a bar without right_text starts with
        // the text button hidden.
        mRightTv.setVisibility(mRightTv.length() > 0 ? VISIBLE : GONE);
        // The background is white when the attribute is absent.
        setBackgroundColor(a.getColor(R.styleable.CustomTitleBar_title_background_color, Color.WHITE));
        a.recycle();
    }

    public void setOnTitleClickListener(TitleOnClickListener listener) {
        mListener = listener;
    }

    /**
     * These getters return the child views themselves, so changes made through them show on the
     * bar at once.
     */
    public TextView getTitle() {
        return mTitle;
    }

    public TextView getLeft_button() {
        return mLeftTv;
    }

    public ImageView getLeftIv_button() {
        return mLeftIv;
    }

    public TextView getRight_button() {
        return mRightTv;
    }

    public void setTitle_text(String text) {
        mTitle.setText(text);
    }

    public void setTitle_background_color(int color) {
        setBackgroundColor(color);
    }

    public void setRight_button_imageId(int resId) {
        // Setting an image also shows the icon's parent FrameLayout, which the constructor hid.
        mRightIv.setImageResource(resId);
        ((View) mRightIv.getParent()).setVisibility(VISIBLE);
    }

    public void setmViewRedDotVisible(int visibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        mRedDot.setVisibility(visibility);
    }
}
