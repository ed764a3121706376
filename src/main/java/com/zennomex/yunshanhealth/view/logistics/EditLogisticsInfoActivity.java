/*
 * Lets a seller enter or change the courier company and tracking number for one order and submit
 * them. show puts the order id, mode (SEND or CHANGE), order type and an optional LogisticsEntity
 * into the Intent, and getBundleData reads them back. When that entity carries a company code,
 * getBundleData also seeds the shared entity field with it. initView sets the title by mode and
 * prefills the number and company name, looking the name up over the network when only the code is
 * known. The scan icon and company row open child screens whose results onActivityResult writes
 * back, and submit sends the company code and number to the server.
 */
package com.zennomex.yunshanhealth.view.logistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.LogisticsCompanyEntity;
import com.zennomex.yunshanhealth.entity.LogisticsEntity;
import com.zennomex.yunshanhealth.event.SendOrChangeLogisticsSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.utils.qr.ScanActivity;

import java.util.List;

import retrofit2.Response;

//该类供 卖家修改或者寄快递 使用
public class EditLogisticsInfoActivity extends BaseActivity {

    /**
     * Mode values passed as orderStatus; they only choose the title text in initView.
     */
    public static final int SEND = 0;
    public static final int CHANGE = 1;


    //从上一页面接收到的 通过查询接口获取到的 物流信息
    private LogisticsEntity mLogisticsEntity;
    /**
     * Order id, read from the "id_key" extra and sent with the submit request; it stays 0 if the
     * extra is missing.
     */
    private int mOid;
    /**
     * Defaults to SEND, so a missing "id" extra gives the 寄快递 title.
     */
    private int mOrderStatus = SEND;
    /**
     * Order type forwarded unchanged to changeLogisticsIfo; it defaults to 1 both here and as the
     * getInt fallback.
     */
    private int mOrderType = 1;

    //UI
    private CustomTitleBar customTitleBar;

    private ImageView mImageScan;
    private EditText mEtLogisticsNum;
    private RelativeLayout mRlLogisticsCompany;
    private TextView mTvLogisticsCompanyName;
    private TextView mTvSubmitChangeLogisticsInfo;

    //////////////////////////////////////////////////////// 跳转 ////////////////////////////////////////////////////////

    public static void show(Context context, int oid, int orderStatus, int orderType){
        // Delegates with a null LogisticsEntity. The "info" key is still put, so getBundleData
        // finds the key, gets null back and skips seeding the company.
        show(context, oid, orderStatus, null, orderType);
    }

    public static void show(Context context, int oid, int orderStatus, LogisticsEntity mLogisticsEntity, int orderType){
        Intent intent = new Intent(context, EditLogisticsInfoActivity.class);
        // The extra keys do not match their meanings: "id_key" carries the order id, "id" the mode
        // and "name" the order type. getBundleData must use the same pairing.
        intent.putExtra("id_key", oid);
        intent.putExtra("id", orderStatus);
        intent.putExtra("info", mLogisticsEntity);
        intent.putExtra("name", orderType);
        context.startActivity(intent);
    }

    /**
     * 获取传递过来的数据
     */
    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("id_key")) {
                mOid = bundle.getInt("id_key");
            }
            if (bundle.containsKey("id")) {
                mOrderStatus = bundle.getInt("id");
            }
            if (bundle.containsKey("name")) {
                mOrderType = bundle.getInt("name", 1);
            }
            if (bundle.containsKey("info")) {
                mLogisticsEntity = bundle.getParcelable("info");
                // Only the company code is copied, into the field that submitLogisticsInfo
                // validates, so existing logistics can be resubmitted without reopening the
                // company picker.
                if (mLogisticsEntity != null && mLogisticsEntity.getResult() != null
                        && !TextUtils.isEmpty(mLogisticsEntity.getResult().getCom())) {
                    // entity is a field declared further down and is null on first entry, so it is
                    // created before the code is stored.
                    if (entity == null) {
                        entity = new LogisticsCompanyEntity();
                    }
                    entity.setIntroduce(mLogisticsEntity.getResult().getCom());
                }
            }
        }
    }

    //////////////////////////////////////////////////////// 初始化 ////////////////////////////////////////////////////////

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_logistics_info);
        getBundleData();
        initView();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        customTitleBar = (CustomTitleBar) findViewById(R.id.edit_logistics_topbar);
        // Any other mode value leaves the layout's default title.
        if (mOrderStatus == SEND) {
            customTitleBar.setTitle_text("寄快递");
        } else if (mOrderStatus == CHANGE) {
            customTitleBar.setTitle_text("修改快递");
        }

        mImageScan = (ImageView) findViewById(R.id.iv_scan_logistics_num);
        mEtLogisticsNum = (EditText) findViewById(R.id.et_logistics_num);
        mRlLogisticsCompany = (RelativeLayout) findViewById(R.id.rl_logistics_company);
        mTvLogisticsCompanyName = (TextView) findViewById(R.id.tv_logistics_company_name);
        mTvSubmitChangeLogisticsInfo = (TextView) findViewById(R.id.tv_submit_change_logistics_info);

        //给数据
        if (mLogisticsEntity != null && mLogisticsEntity.getResult() != null) {
            // A stored company name is shown as is; otherwise only the code is known, and
            // getLogisticsCompany fetches the name asynchronously.
            if (!TextUtils.isEmpty(mLogisticsEntity.getResult().getCompany())) {
                mTvLogisticsCompanyName.setText(mLogisticsEntity.getResult().getCompany());
            } else {
                getLogisticsCompany(mLogisticsEntity.getResult().getCom());
            }
            // The tracking number is prefilled in both branches.
            mEtLogisticsNum.setText(mLogisticsEntity.getResult().getNo());
        }

        initViewClick();
    }

    /***
     * 按钮请求要求回调数据
     * requestCode requestCode根据业务需求自己使用，一般在同一界面需要打开的activity，返回需要区分使用，回调处理不同的业务逻辑
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 10011 and 10012 match the request codes used for ScanActivity and
            // LogisticsCompanyActivity in initViewClick. Results other than RESULT_OK, such as a
            // back press from the child screen, change nothing.
            if (requestCode == 10011) {
                // ScanActivity returns the scanned text under "scan_result", and it overwrites
                // whatever was typed.
                String scanResult = data.getStringExtra("scan_result");
                //获取扫描结果
                mEtLogisticsNum.setText(scanResult);
            } else if (requestCode == 10012) {
                //获取用户设置结果
                Bundle bundle = data.getBundleExtra("id_key");
                // The picker nests a Bundle under "id_key" in the result Intent and puts the
                // company under "id_key" again inside it. The whole picked entity replaces the
                // field, so its introduce value is what gets submitted.
                entity = bundle.getParcelable("id_key");
                mTvLogisticsCompanyName.setText(entity.getTitle());
            }
        }
    }

    /**
     * 绑定事件
     */
    @Override
    protected void initViewClick() {
        super.initViewClick();

        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mImageScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This request code must stay in sync with the 10011 branch of onActivityResult.
                ScanActivity.showForResult(EditLogisticsInfoActivity.this, 10011);
            }
        });

        mRlLogisticsCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started for a result, and the chosen company comes back in the
                // 10012 branch of onActivityResult.
                LogisticsCompanyActivity.show((Activity) mContext, 10012);
            }
        });

        mTvSubmitChangeLogisticsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogisticsInfo();
            }
        });

    }

    //////////////////////////////////////////////////////// submit ////////////////////////////////////////////////////////
    /**
     * 快递公司实体 -- 用于保存网络请求返回的数据
     * 用于在 {@link #onActivityResult(int, int, Intent)} 中赋值
     **/
    LogisticsCompanyEntity entity;

    /**
     * 提交修改信息
     */
    private void submitLogisticsInfo() {
        String expressnum = mEtLogisticsNum.getText().toString();
        // The company is checked before the number, so with both missing only the company toast
        // appears. The code can come from getBundleData, getLogisticsCompany or the picker.
        if (null == entity || TextUtils.isEmpty(entity.getIntroduce())) {
            ToastUtils.showShort("请选择或修改快递公司");
            return;
        }
        if (TextUtils.isEmpty(expressnum)) {
            ToastUtils.showShort("请输入订单编号");
            return;
        }
        // The company is sent as entity.getIntroduce(), the code that getLogisticsCompany matches
        // against, not the displayed title.
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .changeLogisticsIfo(UserUtils.getUserId(), mOid, entity.getIntroduce(), expressnum, mOrderType)
                .enqueue(new BaseCallback<BaseDTO>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO> response) {
                        // The event is posted before finish so event-bus subscribers learn of the
                        // change.
                        EventBusManager.postEvent(new SendOrChangeLogisticsSuccessEvent());
                        ToastUtils.showShort("修改完成");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the screen stays open with the entered values kept, so the
                        // user can submit again.
                        ToastUtils.showShort("修改失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取全部物流公司
     *
     * @param introduce
     */
    private void getLogisticsCompany(final String introduce) {
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .logisticsCompany()
                .enqueue(new BaseCallback<BaseDTO<List<LogisticsCompanyEntity>>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<List<LogisticsCompanyEntity>>> response) {
                        // Every company whose introduce equals the passed code updates both the
                        // label and the field, so with duplicate codes the last match wins. An
                        // empty code matches nothing, which leaves the name blank.
                        List<LogisticsCompanyEntity> list = response.body().getData();
                        for (LogisticsCompanyEntity entity : list) {
                            if (!TextUtils.isEmpty(introduce) && introduce.equals(entity.getIntroduce())) {
                                // The loop variable shadows the field named entity, so the field
                                // is reached through EditLogisticsInfoActivity.this.
                                if (null == EditLogisticsInfoActivity.this.entity) {
                                    EditLogisticsInfoActivity.this.entity = new LogisticsCompanyEntity();
                                }
                                mTvLogisticsCompanyName.setText(entity.getTitle());
                                EditLogisticsInfoActivity.this.entity.setIntroduce(entity.getIntroduce());
                            }
                        }
                    }


                    // A failed lookup leaves the company label empty, but the code set in
                    // getBundleData still lets the form pass validation.
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
