/*
 * Lists the user's saved addresses and lets them set a default, delete, edit or add one; in select
 * mode a tap on an address returns it to the caller. The screen acts as the View of
 * AddressManagerContract: clicks call into the presenter, and results come back through the
 * success and failure methods, which update the adapter's data in place. onResume calls the
 * presenter's start each time the screen becomes visible, including after returning from the edit
 * screen.
 */
package com.zennomex.yunshanhealth.view.setting.address.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.AddressManagerAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.view.setting.address.add.AddAndEditAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity implements AddressManagerContract.View{
    private Context context = this;
    /**
     * Request code both show overloads use with startActivityForResult; 0X1001 is hex and equals
     * 4097, which differs from the 1001 the edit screen uses.
     */
    public static final int SELECT_ADDRESS_REQUEST = 0X1001;
    private CustomTitleBar mCustomTitleBar;
    private RecyclerView mRecyclerView;
    private AddressManagerAdapter mAddressManneradapter;
    private TextView mTvAddNewAddress;

    /**
     * Assigned only through setPresenter; onResume and the click handlers call it without a null
     * check, so it must be set before onResume runs.
     */
    private AddressManagerContract.Presenter mPresenter;

    /**
     * Read from the "bool_key" extra; when true, tapping an item returns it to the caller.
     */
    private boolean isSelectAddress = false;

    private AlertDialog mAlertDialog;

    /**
     * 跳转至地址管理
     * @param activity
     */
    public static void show(Activity activity){
        // Defaults to browse mode, where plain item taps do nothing.
        show(activity,false);
    }
    public static void show(Activity activity, boolean isSelectAddress){
        Intent intent = new Intent(activity, AddressManagerActivity.class);
        intent.putExtra("bool_key", isSelectAddress);
        activity.startActivityForResult(intent, SELECT_ADDRESS_REQUEST);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_manager);

        getBundleData();
        initView();

    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getIntent().getExtras();
        // Without the extra, isSelectAddress keeps its false default.
        if (bundle!=null && bundle.containsKey("bool_key")){
            isSelectAddress = bundle.getBoolean("bool_key");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = (CustomTitleBar)findViewById(R.id.address_manager_title_bar);
        mRecyclerView = (RecyclerView)findViewById(R.id.address_manager_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mTvAddNewAddress = (TextView)findViewById(R.id.address_manager_add_new_address);

        // The adapter starts with an empty list and is filled later by showAllAddressSuccess.
        ArrayList<AddressManagerEntity> addressEntities = new ArrayList<>();

        mAddressManneradapter = new AddressManagerAdapter(R.layout.item_address_manager_view, addressEntities, isSelectAddress);
        mRecyclerView.setAdapter(mAddressManneradapter);
        mAddressManneradapter.notifyDataSetChanged();
        // The listeners attach to the adapter, so initViewClick must run after the adapter is
        // created.
        initViewClick();
        // The presenter object is not kept here; mPresenter is assigned only when setPresenter is
        // called.
        new AddressManagerPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the editor calls start
        // again.
        mPresenter.start();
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

        mAddressManneradapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only select mode reacts to a plain item tap.
                if (isSelectAddress){
                    Intent intent = new Intent();
                    intent.putExtra("info", ((AddressManagerEntity)adapter.getItem(position)));
                    // The chosen address goes back under the "info" key.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mAddressManneradapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the checkbox and its label send the same request, with the id as a string
                // and the row position.
                if (view.getId() == R.id.checkbox_default_address
                        || view.getId() == R.id.checkbox_default_address_tips){
                    AddressManagerEntity info = mAddressManneradapter.getItem(position);
                    mPresenter.setDefaultAddress( info.getId()+"", position);
                } else if (view.getId()==R.id.address_manager_del) {
                    showDelAddressDialog(position);
                } else if (view.getId() == R.id.address_manager_edit) {
                    AddressManagerEntity info = mAddressManneradapter.getItem(position);
                    // A fresh entity carrying the listed fields is passed instead of the adapter
                    // item itself.
                    AddressManagerEntity editAddressEntity = new AddressManagerEntity();
                    editAddressEntity.setId(info.getId());
                    editAddressEntity.setPid(info.getPid());
                    editAddressEntity.setCid(info.getCid());
                    editAddressEntity.setDid(info.getDid());
                    editAddressEntity.setUserName(info.getUserName());
                    editAddressEntity.setIsDefault(info.getIsDefault());
                    editAddressEntity.setPhone(info.getPhone());
                    editAddressEntity.setProvinceName(info.getProvinceName());
                    editAddressEntity.setCityName(info.getCityName());
                    editAddressEntity.setDistrictName(info.getDistrictName());
                    editAddressEntity.setAddressDetail(info.getAddressDetail());
                    // The Activity overload starts the editor for a result, while the add button
                    // below gets none; either way onResume calls start on return.
                    AddAndEditAddressActivity.show(AddressManagerActivity.this, editAddressEntity);
                }
            }
        });

        mTvAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast makes the call resolve by parameter type; because context is declared
                // as Context, the startActivity overload is used and the editor opens empty.
                AddAndEditAddressActivity.show(context, (AddressManagerEntity) null);
            }
        });

    }

    private void showDelAddressDialog(final int pos) {
        // built anew each time so the confirm button deletes the current position
        mAlertDialog = new AlertDialog.Builder(this)
                .setMessage("您确定要删除么?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mAlertDialog!=null) mAlertDialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mAlertDialog!=null) mAlertDialog.dismiss();
                        // The position captured when the dialog was built is looked up on confirm;
                        // a null item sends no request.
                        AddressManagerEntity entity = mAddressManneradapter.getItem(pos);
                        if (entity!=null){
                            mPresenter.deleteSingleAddress(""+entity.getId(), pos);
                        }
                    }
                }).create();
        mAlertDialog.show();
    }

    @Override
    public void showAllAddressSuccess(List<AddressManagerEntity> managerEntities) {
        // Replaces the adapter's whole list with the presenter's result.
        mAddressManneradapter.setNewData(managerEntities);
    }

    @Override
    public void showAllAddressFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showDeleteSingleAddressSuccess(String msg, int pos) {
        List<AddressManagerEntity> mData = mAddressManneradapter.getData();
        if (ListUtils.isEmpty(mData)) return;
        // Removes the entry at the position handed back by the presenter and redraws the list; an
        // empty list returns early with no toast.
        mAddressManneradapter.getData().remove(pos);
        mAddressManneradapter.notifyDataSetChanged();
        ToastUtils.showShort("删除成功");
    }

    @Override
    public void showDeleteSingleAddressFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showSetDefaultAddressSuccess(String msg, int pos) {

        List<AddressManagerEntity> mData = mAddressManneradapter.getData();
        if (ListUtils.isEmpty(mData)) return;

        // Tapping the current default clears it; tapping another clears every item, then marks
        // that one, so at most one stays default. With A as default and B tapped, A becomes 0 and
        // B becomes 1.
        AddressManagerEntity info = mData.get(pos);
        if (info.getIsDefault()==1) {
            info.setIsDefault(0);
        } else {
            for (AddressManagerEntity mAddressManagerEntity : mAddressManneradapter.getData()){
                mAddressManagerEntity.setIsDefault(0);
            }
            info.setIsDefault(1);
        }
        mAddressManneradapter.notifyDataSetChanged();

        ToastUtils.showShort("默认地址设置成功");
    }

    @Override
    public void showSetDefaultAddressFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter(AddressManagerContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
