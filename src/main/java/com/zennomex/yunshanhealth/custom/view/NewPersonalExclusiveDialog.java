/*
 * Shows a new-member red-packet offer as a dialog: onCreate inflates the layout and binds the
 * views and click handlers, after which showViewData, setMoney or setHint fill in the text. Those
 * methods write to views found in initView, so they work only after onCreate has run, which Dialog
 * does on the first show(). The pick button forwards to a caller-set listener and then closes,
 * while the close icon just closes.
 */
package com.zennomex.yunshanhealth.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.NewMemberRedPacketEntity;

public class NewPersonalExclusiveDialog extends Dialog {

    private TextView mTvMoney;
    private TextView mTvHint;
    private TextView mTvPick;
    ViewClickListener viewClickListener;
    private ImageView mImageClose;
    /**
     * Kept so showViewData can look up the hint string resource.
     */
    private Context mContext;

    public NewPersonalExclusiveDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public NewPersonalExclusiveDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected NewPersonalExclusiveDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_personal_exlusive);
        initView();
    }

    private void initView() {
        mImageClose = findViewById(R.id.iv_close_view);
        mTvMoney = findViewById(R.id.dialog_money);
        mTvHint = findViewById(R.id.dialog_hint);
        mTvPick = findViewById(R.id.dialog_click_pick);
        initViewClick();
    }

    public void showViewData(NewMemberRedPacketEntity redPacketEntity){

        // Prefixes the yuan sign to the entity's price, so a price of 10 shows as ¥10.
        mTvMoney.setText("¥"+redPacketEntity.getPrice());
        // Fills the hint format string with the full-price threshold and the period, each turned
        // into text by concatenating with an empty string.
        mTvHint.setText(mContext.getResources().getString(R.string.new_personal_exlusive_hint,
                redPacketEntity.getFullPrice()+"",redPacketEntity.getPeriod()+""));
    }

    /**
     * Returns this so setMoney and setHint can be chained.
     */
    public NewPersonalExclusiveDialog setMoney(String money) {
        mTvMoney.setText(money);
        return this;
    }

    public NewPersonalExclusiveDialog setHint(String hint) {
        mTvHint.setText(hint);
        return this;
    }

    private void initViewClick() {
        mTvPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping pick does nothing, and the dialog stays open.
                if (viewClickListener != null) {
                    viewClickListener.clickPickListener();
                    dismiss();

                }
            }
        });
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface ViewClickListener {
        void clickPickListener();
    }
}
