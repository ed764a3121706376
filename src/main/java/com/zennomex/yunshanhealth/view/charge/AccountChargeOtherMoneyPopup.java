/*
 * Popup for entering a custom recharge amount; its button shows a toast when the field is empty,
 * and otherwise starts PayActivity with the typed amount and id "0", the same id the recharge
 * screen sends for amounts not tied to a preset tile.
 */
package com.zennomex.yunshanhealth.view.charge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.view.pay.PayActivity;

import razerdp.basepopup.BasePopupWindow;

public class AccountChargeOtherMoneyPopup extends BasePopupWindow implements View.OnClickListener {

    private EditText mEtChargeMoney;

    public AccountChargeOtherMoneyPopup(Context context) {
        super(context);
        // bindEvent looks up views in the layout supplied by onCreateContentView, so it must run
        // after super(context) has set up the popup.
        bindEvent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_charge:
                String money = mEtChargeMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showShort("请输入充值金额");
                    return;
                }
                // The field's text is parsed as a whole amount, and id "0" marks it as typed
                // rather than chosen from a preset.
                PayActivity.showCharge(view.getContext(), Integer.parseInt(money), 1, "充值", true, "0");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_account_charge_view);
    }

    private void bindEvent() {
        this.mEtChargeMoney = (EditText) findViewById(R.id.et_charge_money);
        findViewById(R.id.tv_charge).setOnClickListener(this);
    }
}
