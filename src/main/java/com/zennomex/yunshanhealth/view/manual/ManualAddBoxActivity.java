/*
 * Shows a screen for entering a box number by hand. onCreate inflates the layout, restyles the
 * title bar with a black background, white title text and a white back arrow, and finds the
 * confirm button and the input field. It then wires their clicks through initViewClick.
 */
package com.zennomex.yunshanhealth.view.manual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;

/**
 * <p>添加箱子-手动输入编号</p>
 */
public class ManualAddBoxActivity extends BaseActivity {

    private CustomTitleBar customTitleBar;

    private TextView mTvSure;
    private EditText mEtInputContent;


    /**
     * No extras are added and no FLAG_ACTIVITY_NEW_TASK is set, so callers pass a context that can
     * start activities directly, such as an Activity.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ManualAddBoxActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_add_box);
        customTitleBar = (CustomTitleBar) findViewById(R.id.title_bar_add_box);
        customTitleBar.setTitle_background_color(getResources().getColor(R.color.color_ff000000));
        customTitleBar.getTitle().setTextColor(getResources().getColor(R.color.color_ffffff));
        customTitleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_white);

        mTvSure = (TextView) findViewById(R.id.tv_manual_add_box_sure);
        mEtInputContent = (EditText) findViewById(R.id.et_manual_add_box_num);
        // Must run after the findViewById calls above, because it attaches listeners to mTvSure
        // and customTitleBar.
        initViewClick();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("确认");
            }
        });
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow closes this screen and returns to the one that started it.
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }
}
