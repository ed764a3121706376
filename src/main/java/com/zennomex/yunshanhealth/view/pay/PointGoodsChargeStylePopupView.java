/*
 * Popup that lets the user pick one of three payment styles and reports the choice through
 * ISureChangeListener. bindEvent, called from the constructor once the base popup exists,
 * registers this class as the click listener for the close icon, each style row, each checkbox and
 * the confirm button. onClick keeps zfStyle and the three checkboxes in step. The confirm button
 * dismisses the popup and passes zfStyle only after a style has been chosen.
 */
package com.zennomex.yunshanhealth.view.pay;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 介绍：换购界面选择支付方式弹出框
 */
public class PointGoodsChargeStylePopupView extends BasePopupWindow implements View.OnClickListener {

    private ImageView mIvClose;
    private RelativeLayout mRLWXStyle;
    private AppCompatCheckBox appCompatCheckBoxWX;
    private RelativeLayout mRLZHFBStyle;
    private AppCompatCheckBox appCompatCheckBoxZHFB;
    private RelativeLayout mRLYEStyle;
    private AppCompatCheckBox appCompatCheckBoxYUE;
    private TextView mTvPopupSureChange;
    /**
     * 0 means nothing chosen yet; rl_zhfb_style sets 1, rl_wx_style sets 2 and rl_yue_style sets
     * 3, matching the style codes PayActivity sends.
     */
    private int zfStyle = 0;

    public interface ISureChangeListener {
        void suerChangeListener(int zfStyle);
    }

    /**
     * May be null, in which case the confirm button does nothing at all, not even dismiss.
     */
    ISureChangeListener iSureChangeListener;

    public PointGoodsChargeStylePopupView(Context context, ISureChangeListener iSureChangeListener) {
        super(context);
        this.iSureChangeListener = iSureChangeListener;
        // Runs after super(context) so that findViewById can reach the inflated content view.
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.point_goods_charge_style_popup_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A row and its checkbox share a case, so tapping either one selects the same style.
            case R.id.checkbox_popup_wx:
            case R.id.rl_wx_style:
                zfStyle = 2;
                appCompatCheckBoxWX.setChecked(true);
                appCompatCheckBoxZHFB.setChecked(false);
                appCompatCheckBoxYUE.setChecked(false);
                break;
            case R.id.checkbox_popup_yue:
            case R.id.rl_yue_style:
                zfStyle = 3;
                appCompatCheckBoxWX.setChecked(false);
                appCompatCheckBoxZHFB.setChecked(false);
                appCompatCheckBoxYUE.setChecked(true);
                break;
            case R.id.checkbox_popup_zhfb:
            case R.id.rl_zhfb_style:
                zfStyle = 1;
                appCompatCheckBoxWX.setChecked(false);
                appCompatCheckBoxZHFB.setChecked(true);
                appCompatCheckBoxYUE.setChecked(false);
                break;
            case R.id.iv_close_popup_view:
                dismiss();
                break;
            case R.id.tv_popup_sure_change:

                if (iSureChangeListener != null) {
                    // With no style chosen, a toast asks for one and the popup stays open.
                    if (zfStyle == 0) {
                        ToastUtils.showShort("请选择支付方式");
                    } else {
                        // Dismisses before calling back, so the listener can open further UI
                        // without this popup still showing.
                        dismiss();
                        // 确认所选支付方式
                        iSureChangeListener.suerChangeListener(zfStyle);
                    }
                }
                break;
            default:
                break;
        }

    }

    private void bindEvent() {
        mIvClose = (ImageView) findViewById(R.id.iv_close_popup_view);
        mIvClose.setOnClickListener(this);

        mRLWXStyle = (RelativeLayout) findViewById(R.id.rl_wx_style);
        mRLWXStyle.setOnClickListener(this);
        appCompatCheckBoxWX = (AppCompatCheckBox) findViewById(R.id.checkbox_popup_wx);
        appCompatCheckBoxWX.setOnClickListener(this);

        mRLZHFBStyle = (RelativeLayout) findViewById(R.id.rl_zhfb_style);
        mRLZHFBStyle.setOnClickListener(this);
        appCompatCheckBoxZHFB = (AppCompatCheckBox) findViewById(R.id.checkbox_popup_zhfb);
        appCompatCheckBoxZHFB.setOnClickListener(this);

        mRLYEStyle = (RelativeLayout) findViewById(R.id.rl_yue_style);
        mRLYEStyle.setOnClickListener(this);
        appCompatCheckBoxYUE = (AppCompatCheckBox) findViewById(R.id.checkbox_popup_yue);
        appCompatCheckBoxYUE.setOnClickListener(this);

        mTvPopupSureChange = (TextView) findViewById(R.id.tv_popup_sure_change);
        mTvPopupSureChange.setOnClickListener(this);
    }
}
