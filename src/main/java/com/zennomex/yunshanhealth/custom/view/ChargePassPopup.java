/*
 * Collects a 6-digit payment password in a popup whose content is inflated from popup_charge_pass.
 * Input ends in one of two ways: the text watcher fires when the sixth character arrives, or the
 * confirm button is tapped once at least six are present. Both paths go through finishInput, which
 * passes the text to the listener if one is set and then dismisses the popup.
 */
package com.zennomex.yunshanhealth.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Pay-password popup: once the 6 digits are entered (or 确定 is tapped with 6 digits) the
 * listener gets the password and the popup closes.
 */
public class ChargePassPopup extends BasePopupWindow {

    private static final int PASS_LENGTH = 6;

    public interface IInputFinishListener {
        void inputFinish(String text);
    }

    private IInputFinishListener mListener;
    private final EditText mEtPass;

    public ChargePassPopup(Context context) {
        super(context);
        mEtPass = (EditText) findViewById(R.id.et_charge_pass);
        mEtPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is for exactly PASS_LENGTH, so it fires as the sixth digit is typed;
                // deleting a digit back to five does not fire it.
                if (s.length() == PASS_LENGTH) {
                    finishInput();
                }
            }
        });
        findViewById(R.id.tv_charge_pass_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than 6 characters the popup stays open and only a toast is shown.
                if (mEtPass.length() < PASS_LENGTH) {
                    ToastUtils.showShort("请输入6位支付密码");
                    return;
                }
                finishInput();
            }
        });
    }

    public void setListener(IInputFinishListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_charge_pass);
    }

    private void finishInput() {
        // Without a listener the password goes nowhere, but the popup still closes.
        if (mListener != null) {
            mListener.inputFinish(mEtPass.getText().toString());
        }
        dismiss();
    }
}
