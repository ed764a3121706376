/*
 * Lets the user fill in a shipping address, either blank or prefilled from a passed
 * AddressManagerEntity, and submits it to the server. getBundleData runs before initView, so the
 * ids, the entity and the three-level region list are ready when setViewData fills the fields.
 * Picking a region goes through SelectAddressActivity, whose result replaces the province, city
 * and district ids and the region list. Saving checks the fields in order, URL-encodes the name
 * and detail text, and posts everything through RetrofitService.addNewAddress; only a successful
 * response sets RESULT_OK and closes the screen.
 */
package com.zennomex.yunshanhealth.view.setting.address.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.entity.AddressEntity;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.select.address.SelectAddressActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Retrofit;

public class AddAndEditAddressActivity extends BaseActivity {

    private Context mContext = this;
    private CustomTitleBar mCustomTitleBar;
    private TextView mTvSelectAddress;
    private EditText mEtReceiveName;
    private EditText mEtreceivePhone;
    private EditText mEtDetailAddress;
    private RelativeLayout mRlDefaultAddress;
    private AppCompatCheckBox mCompatCheckBox;
    private TextView mTvSave;
    /**
     * Loading dialog, created anew on each save and closed in the request's onFinish callback.
     */
    Dialog mDialog;
    private boolean isLoaded = false;
    /**
     * Province, city and district entries in that order, handed to the region picker; filled from
     * the passed entity or from the picker's result.
     */
    private ArrayList<AddressEntity> addressEntities = new ArrayList<>();
    /**
     * Id of the address being edited; stays 0 when no entity was passed in, and is sent as-is on
     * save.
     */
    private int mAid = 0;
    /**
     * Province, city and district ids sent on save; empty strings until an entity or a picker
     * result supplies them.
     */
    private String mPid = "";
    private String mCid = "";
    private String mDid = "";

    private AddressManagerEntity mAddressManagerEntity;

    /**
     * Starts the screen with startActivity, so no result reaches the caller.
     */
    public static void show(Context context, AddressManagerEntity entity){
        Intent intent = new Intent(context, AddAndEditAddressActivity.class);
        intent.putExtra("address", entity);
        context.startActivity(intent);
    }

    /**
     * 界面跳转
     * @param activity
     */
    public static void show(Activity activity, AddressManagerEntity entity){
        Intent intent = new Intent(activity, AddAndEditAddressActivity.class);
        intent.putExtra("address", entity);
        // RESULT_OK is set only after a successful save.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_and_edit_address);

        // getBundleData must come before initView, because setViewData reads the entity and the
        // fields it sets.
        getBundleData();
        initView();
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null && bundle.containsKey("address")){
            Object objAddress = bundle.get("address");
            // A null extra still leaves the key present but fails instanceof, so the form stays
            // empty with mAid 0 and empty region ids.
            if (objAddress instanceof  AddressManagerEntity){
                mAddressManagerEntity = (AddressManagerEntity) objAddress;
                mAid = mAddressManagerEntity.getId();
                mPid = mAddressManagerEntity.getPid();
                mCid = mAddressManagerEntity.getCid();
                mDid = mAddressManagerEntity.getDid();

                // Rebuilds the saved region as three AddressEntity levels, types 1 to 3, with the
                // city and district each pointing to its parent's id, so the picker receives the
                // current selection in the same three-entry shape its result uses.
                AddressEntity mProvinceAddressEntity = new AddressEntity();
                mProvinceAddressEntity.setSerialId(mPid);
                mProvinceAddressEntity.setProvinceName(mAddressManagerEntity.getProvinceName());
                mProvinceAddressEntity.setType(1);

                AddressEntity mCityAddressEntity = new AddressEntity();
                mCityAddressEntity.setSerialId(mCid);
                mCityAddressEntity.setParentId(mPid);
                mCityAddressEntity.setType(2);
                mCityAddressEntity.setCityName(mAddressManagerEntity.getCityName());

                AddressEntity mDistrictAddressEntity = new AddressEntity();
                mDistrictAddressEntity.setSerialId(mDid);
                mDistrictAddressEntity.setParentId(mCid);
                mDistrictAddressEntity.setType(3);
                mDistrictAddressEntity.setDistrictName(mAddressManagerEntity.getDistrictName());

                addressEntities.add(mProvinceAddressEntity);
                addressEntities.add(mCityAddressEntity);
                addressEntities.add(mDistrictAddressEntity);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = (CustomTitleBar)findViewById(R.id.add_and_edit_address_title_bar);
        mTvSelectAddress = (TextView) findViewById(R.id.add_and_edit_address_select_address);
        mEtReceiveName = ((EditText)findViewById(R.id.add_and_edit_address_receive_name));
        mEtreceivePhone = ((EditText)findViewById(R.id.add_and_edit_address_receive_phone));
        mEtDetailAddress = ((EditText)findViewById(R.id.add_and_edit_address_receive_detail_address));
        mRlDefaultAddress = (RelativeLayout)findViewById(R.id.rl_add_and_edit_address_default_address);
        mCompatCheckBox = (AppCompatCheckBox)findViewById(R.id.add_and_edit_address_checkbox_default_address);
        mTvSave = (TextView)findViewById(R.id.tv_add_and_edit_address_save);
        setViewData();
        initViewClick();
    }

    private void setViewData() {
        if (mAddressManagerEntity != null) {
            mEtReceiveName.setText(mAddressManagerEntity.getUserName());
            mEtreceivePhone.setText(mAddressManagerEntity.getPhone());
            // Edit mode only; the three names are joined with single spaces, so province A, city B
            // and district C show as "A B C".
            mTvSelectAddress.setText(mAddressManagerEntity.getProvinceName() + " "
                    + mAddressManagerEntity.getCityName() + " "
                    + mAddressManagerEntity.getDistrictName());
            mEtDetailAddress.setText(mAddressManagerEntity.getAddressDetail());
            // A flag of 1 means default; any other value leaves the box unchecked.
            mCompatCheckBox.setChecked(mAddressManagerEntity.getIsDefault()==1);
        }
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mCustomTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
            @Override
            public void onRightClick() {

            }
        });

        mTvSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current three-level list; the choice comes back in onActivityResult.
                SelectAddressActivity.show(AddAndEditAddressActivity.this, addressEntities);
            }
        });
        // Tapping anywhere on the row flips the checkbox; nothing is sent until save, where the
        // state becomes "1" or "0".
        mRlDefaultAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCompatCheckBox.isChecked()){
                    mCompatCheckBox.setChecked(false);
                }else{
                    mCompatCheckBox.setChecked(true);
                }
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first empty field, so one tap shows at
                // most one toast; input of only whitespace counts as empty after trim.
                if (TextUtils.isEmpty(mEtReceiveName.getText().toString().trim())){
                    ToastUtils.showShort("请输入收货人姓名");
                    return;
                } else if (TextUtils.isEmpty(mEtreceivePhone.getText().toString().trim())){
                    ToastUtils.showShort("请输入收货人电话");
                    return;
                } else if (TextUtils.isEmpty(mTvSelectAddress.getText().toString().trim())){
                    ToastUtils.showShort("请选择地址");
                    return;
                }else if (TextUtils.isEmpty(mEtDetailAddress.getText().toString().trim())){
                    ToastUtils.showShort("请输入详细地址");
                    return;
                }

                // URL-encoding as UTF-8 turns a space into "+" and non-ASCII characters into %XX
                // bytes, so "A B" becomes "A+B". If encoding the name throws, both values stay
                // empty; if only the detail throws, the name stays encoded and the detail is
                // empty.
                String name = "";
                String addr;
                try {
                    name = URLEncoder.encode(mEtReceiveName.getText().toString().trim(), "UTF-8");
                    addr = URLEncoder.encode(mEtDetailAddress.getText().toString().trim(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    addr = "";
                }
                // The phone is sent trimmed but not URL-encoded; the default flag goes as "1" or
                // "0".
                saveNewAddress(name, mAid, UserUtils.getUserId(), mPid, mCid, mDid, mEtreceivePhone.getText().toString().trim(), addr,
                        mCompatCheckBox.isChecked()?"1":"0");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the region picker's request code is handled; anything else, a
        // cancel included, keeps the current selection.
        if (resultCode!=RESULT_OK || requestCode!=SelectAddressActivity.REQUEST_CODE_SELECT_ADDRESS) return;

        ArrayList<AddressEntity> infos = data.getParcelableArrayListExtra("address_info");
        LogUtils.vTag("AAA", infos.toString());
        // Exactly three entries, province, city and district, are required; a list of any other
        // size is ignored and the old ids remain.
        if (infos!= null && infos.size() == 3){
            mPid = infos.get(0).getSerialId();
            mCid = infos.get(1).getSerialId();
            mDid = infos.get(2).getSerialId();

            if (addressEntities==null) {
                addressEntities = new ArrayList<>();
            }

            // Clearing and re-adding keeps the list at three entries matching the new ids, so
            // reopening the picker passes the latest choice.
            if (!ListUtils.isEmpty(addressEntities)){
                addressEntities.clear();
            }

            addressEntities.add(infos.get(0));
            addressEntities.add(infos.get(1));
            addressEntities.add(infos.get(2));
            mTvSelectAddress.setText(infos.get(0).getProvinceName() + " "
                    + infos.get(1).getCityName() + " "
                    + infos.get(2).getDistrictName());

        }

    }

    /**
     * 提交地址到服务器
     */
    private void saveNewAddress(String name,
                                int  aid,
                                String uid,
                                String provinceId,
                                String cityId,
                                String areaId,
                                String tel,
                                String street,
                                String isDefault){
        // Shows a loading dialog, then enqueues the request; the callbacks run later, after this
        // method has returned.
        mDialog = WaitDialogUtils.createLoadingDialog(mContext, "请稍等...");
        Retrofit retrofit = RetrofitUtils.getRetrofit();
        retrofit.create(RetrofitService.class)
                .addNewAddress(name, aid, uid, provinceId, cityId, areaId, tel, street, isDefault)
                .enqueue(new BaseCallback<BaseDTO>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO> response) {
                        // RESULT_OK tells an opener that used startActivityForResult that the save
                        // went through; on failure the screen stays open and only the message is
                        // shown.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onFinish() {
                        // The dialog is closed only here, so this depends on BaseCallback calling
                        // onFinish.
                        WaitDialogUtils.closeDialog(mDialog);

                    }
                });
    }

}
