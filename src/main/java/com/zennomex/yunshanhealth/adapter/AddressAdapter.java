/*
 * Binds each AddressEntity of a region list to one row and shows the single name that matches the
 * entity's level.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.AddressEntity;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    public AddressAdapter(int layoutResId, @Nullable List<AddressEntity> data) {
        super(layoutResId, data);
    }

    /**
     * A region carries its name under the key of its level: 1 province, 2 city, 3 district.
     */
    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        String name;
        if (item.getType() == 1) {
            name = item.getProvinceName();
        } else if (item.getType() == 2) {
            name = item.getCityName();
        } else {
            // Any type other than 1 or 2 is read as a district.
            name = item.getDistrictName();
        }
        helper.setText(R.id.tv_item_address_name, name);
    }
}
