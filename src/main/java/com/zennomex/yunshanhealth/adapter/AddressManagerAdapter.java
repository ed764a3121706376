package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;

import java.util.List;

public class AddressManagerAdapter extends BaseQuickAdapter<AddressManagerEntity, BaseViewHolder> {
    private boolean isSelectAddress;

    /**
     * In select mode a row is only picked, so the default/edit/delete bar is hidden.
     */
    public AddressManagerAdapter(int layoutResId, @Nullable List<AddressManagerEntity> data, boolean isSelectAddress) {
        super(layoutResId, data);
        this.isSelectAddress = isSelectAddress;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressManagerEntity item) {
        helper.setText(R.id.tv_item_address_manager_name, item.getUserName());
        helper.setText(R.id.tv_item_address_manager_phone, item.getPhone());
        helper.setText(R.id.tv_item_address_manager_address, item.getProvinceName() + item.getCityName()
                + item.getDistrictName() + item.getAddressDetail());

        helper.getView(R.id.ll_item_address_manager_operate).setVisibility(isSelectAddress ? View.GONE : View.VISIBLE);
        // The check follows the data on every bind, so a tap only stays checked once the server
        // has accepted it and the list is refreshed.
        CheckBox checkBox = helper.getView(R.id.checkbox_default_address);
        checkBox.setChecked(item.getIsDefault() == 1);

        helper.addOnClickListener(R.id.checkbox_default_address);
        helper.addOnClickListener(R.id.checkbox_default_address_tips);
        helper.addOnClickListener(R.id.address_manager_edit);
        helper.addOnClickListener(R.id.address_manager_del);
    }
}
