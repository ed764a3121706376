/*
 * Shows a recharge screen with the user's balance, an amount field and a three-column grid of
 * preset amounts fetched from the server. After loading, one blank item is appended to the grid
 * list, and that last tile opens AccountChargeOtherMoneyPopup for a free amount. Tapping any other
 * tile writes its price into the field and starts PayActivity at once with that tile's id. The
 * confirm button starts PayActivity with the field's amount and then closes the screen. The
 * TextWatcher keeps the field and tile selection in step by marking every tile whose price equals
 * the typed number.
 */
package com.zennomex.yunshanhealth.view.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.ChargeMoneyAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.ChargeMoneyBean;
import com.zennomex.yunshanhealth.utils.GridSpacingItemDecoration;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.balance.BalanceDetailActivity;
import com.zennomex.yunshanhealth.view.pay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AccountChargeActivity extends BaseActivity {

    /**
     * Starts this screen from any Context with no extras, so all its data comes from UserUtils and
     * the server.
     */
    public static void show(Context context){
        Intent intent = new Intent(context,AccountChargeActivity.class);
        context.startActivity(intent);
    }

    private CustomTitleBar titleBar;
    private EditText mEt;
    private ImageView mIvClean;
    private RecyclerView mRecyclerView;
    private ChargeMoneyAdapter chargeMoneyAdapter;
    private TextView mTvSureCharge;
    /**
     * Last preset tile the user tapped; stays null until a tile is tapped, and the confirm button
     * reads it to choose which id to send.
     */
    ChargeMoneyBean mClickChargeMoneyBean;
    /**
     * Balance text, filled once in initView from UserUtils.getUser(); nothing in this class
     * updates it afterwards.
     */
    private TextView mTvBlance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_charge);
        // initView must follow setContentView, since every findViewById in it reads from that
        // layout.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (CustomTitleBar) findViewById(R.id.account_charge_top);
        mEt = (EditText) findViewById(R.id.et_account_charge_edit);
        mIvClean = (ImageView) findViewById(R.id.iv_account_charge_clean);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_account_charge_money);
        // Three columns; the span count given to GridSpacingItemDecoration below is also 3 and
        // must change with this one.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(),3,GridLayoutManager.VERTICAL,false));
        mTvSureCharge = findViewById(R.id.tv_account_charge_sure_charge);
        mTvBlance = findViewById(R.id.tv_balance_count);
        //设置Recyclerview
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,50,false));
        // The adapter starts empty so click listeners can be wired before the network reply;
        // getDatas later swaps in the real list with setNewData.
        List<ChargeMoneyBean> list = new ArrayList<>();
        chargeMoneyAdapter = new ChargeMoneyAdapter(R.layout.item_charge_money,list);
        mRecyclerView.setAdapter(chargeMoneyAdapter);
        chargeMoneyAdapter.notifyDataSetChanged();
        mTvBlance.setText(String.valueOf(UserUtils.getUser().getBlance()));
        initViewClick();
        // Data is requested last, after initViewClick has attached the listeners, so the reply
        // only has to fill the adapter.
        getDatas();
    }


    /**
     * Loads the preset amounts and appends a blank bean with id -1 to the end of the returned
     * list. onItemClick treats that last position as the custom tile. With three presets from the
     * server the grid shows four tiles, and position 3 opens the popup. On failure only a log line
     * is written and the grid stays empty, so neither presets nor the custom tile appear.
     */
    private void getDatas() {
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .getChargeList()
                .enqueue(new BaseCallback<BaseDTO<List<ChargeMoneyBean>>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<List<ChargeMoneyBean>>> response) {
                        LogUtils.v(TAG,response.body().getData());
                        ChargeMoneyBean chargeMoneyBean = new ChargeMoneyBean();
                        chargeMoneyBean.setId(-1);
                        response.body().getData().add(chargeMoneyBean);
                        chargeMoneyAdapter.setNewData(response.body().getData());
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.v(TAG,message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                BalanceDetailActivity.show(mContext, BalanceDetailActivity.BlanceTag.mTagBlance);
            }
        });
        mIvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which returns early on empty input
                // without touching selection, so the tiles are deselected here by hand.
                mEt.setText("");
                List<ChargeMoneyBean> chargeMoneyBeanList = chargeMoneyAdapter.getData();
                if (!ListUtils.isEmpty(chargeMoneyBeanList)){
                    for (ChargeMoneyBean chargeMoneyBean : chargeMoneyBeanList) {
                        chargeMoneyBean.setSelect(false);
                    }
                    chargeMoneyAdapter.notifyDataSetChanged();
                }

            }
        });
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke and also when code calls setText, as onItemClick and the
                // clean button do.
                LogUtils.vTag("mEt",charSequence.toString());
                if (!TextUtils.isEmpty(charSequence)) {

                    int mChargeMoney = Integer.parseInt(charSequence.toString());

                    List<ChargeMoneyBean> chargeMoneyBeanList = chargeMoneyAdapter.getData();
                    if (!ListUtils.isEmpty(chargeMoneyBeanList)){
                        for (ChargeMoneyBean chargeMoneyBean : chargeMoneyBeanList) {
                            // Selection follows the exact amount. Typing 5 and then 50 first
                            // selects any 5 tile, then moves the selection to a 50 tile. An amount
                            // with no matching preset clears every selection, and presets sharing
                            // a price are all selected.
                            if (chargeMoneyBean.getRechargePrice()==mChargeMoney){
                                chargeMoneyBean.setSelect(true);
                            } else {
                                chargeMoneyBean.setSelect(false);
                            }
                        }
                        chargeMoneyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //recyclerview的点击事件
        chargeMoneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The last position holds the id -1 bean appended in getDatas, so it opens the
                // free-amount popup anchored at the tapped tile instead of starting payment.
                if (position == adapter.getItemCount()-1){
                    new AccountChargeOtherMoneyPopup(mContext)
                            .showPopupWindow(view);
                } else {
                    // Keeping the bean lets the confirm button send this tile's id later, as long
                    // as the field still holds its price.
                    mClickChargeMoneyBean = chargeMoneyAdapter.getItem(position);
                    // setText fires onTextChanged, which highlights this tile, and any with the
                    // same price, before PayActivity starts.
                    mEt.setText(""+mClickChargeMoneyBean.getRechargePrice());
                    PayActivity.showCharge(mContext, mClickChargeMoneyBean.getRechargePrice(),
                            1,"充值",true,""+mClickChargeMoneyBean.getId());
                }
            }
        });

        //确认充值按钮
        mTvSureCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows a toast and keeps the screen open.
                if (TextUtils.isEmpty(mEt.getText().toString())){
                    ToastUtils.showShort("请输入充值金额");
                } else {
                    // mClickChargeMoneyBean is set only by tapping a preset tile and is never
                    // reset here. Its id is sent while the amount is still that tile's; otherwise
                    // "0" marks a typed amount.
                    int mChargeMoney = Integer.parseInt(mEt.getText().toString());
                    PayActivity.showCharge(mContext, mChargeMoney,
                            1,"充值",true,
                            mClickChargeMoneyBean == null || mClickChargeMoneyBean.getRechargePrice() != mChargeMoney
                                    ? "0" : ""+mClickChargeMoneyBean.getId());
                    // Unlike a tile tap, confirming closes this screen after starting payment.
                    finish();
                }
            }
        });

    }

    //设置Activity全屏蒙板
    private void setBackgroundAlpha(float f) {
        // Alpha and the dim-behind flag are set on the window's attributes, which only take effect
        // once written back with setAttributes.
        WindowManager.LayoutParams  attributes = getWindow().getAttributes();
        attributes.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
    }
}
