/*
 * Lets the user pick a province, then a city, then a district from lists that are loaded one level
 * at a time from the server, and returns the three choices to the calling activity. show starts
 * the screen for a result and can pass an earlier selection, which onCreate reads before it builds
 * the views so the header labels can show it. Tapping a list item records the choice for that
 * level, clears the deeper levels and requests the next level with the tapped item's serial id.
 * The district tap ends the flow. getServiceDatas stamps every fetched entry with its level so the
 * click handler knows which branch to run.
 */
package com.zennomex.yunshanhealth.view.select.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.AddressAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.entity.AddressEntity;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SelectAddressActivity extends BaseActivity {

    private Context mContext = this;
    private CustomTitleBar mCustomTitleBar;
    private TextView mTvProvince;
    private TextView mTvCity;
    private TextView mTvZoom;
    private LinearLayout mTopInfo;
    private RecyclerView mRvAddress;
    private AddressAdapter addressAdapter;
    /**
     * Current choice at each level. A new province choice clears the city and district choices,
     * and a new city choice clears the district choice.
     */
    AddressEntity entityProvinceClick;
    AddressEntity entityCityClick;
    AddressEntity entityZoomClick;
    /**
     * Most recently tapped list item, whatever its level.
     */
    AddressEntity entityClick;
    /**
     * Entries fetched for each level are appended here. Only the province cache is read back, when
     * the province label is tapped.
     */
    private ArrayList<AddressEntity> mArrProvince = new ArrayList<>();
    private ArrayList<AddressEntity> mArrCity = new ArrayList<>();
    private ArrayList<AddressEntity> mArrZoom = new ArrayList<>();
    /**
     * Earlier selection passed in by the caller under the "address" extra.
     */
    private ArrayList<AddressEntity> mAddressManagerEntitys;
    public static final int REQUEST_CODE_SELECT_ADDRESS = 1;
    /**
     * Loading dialog of the latest request. onFinish closes whichever dialog this field holds when
     * it runs.
     */
    Dialog mDialog;

    /**
     * Opens the picker with nothing preselected.
     */
    public static void show(Activity activity) {
        show(activity, null);
    }

    public static void show(Activity activity, ArrayList<AddressEntity> entity) {
        Intent mIntent = new Intent(activity, SelectAddressActivity.class);
        mIntent.putParcelableArrayListExtra("address", entity);
        // The caller gets the result under REQUEST_CODE_SELECT_ADDRESS, with the selection in the
        // "address_info" extra.
        activity.startActivityForResult(mIntent, REQUEST_CODE_SELECT_ADDRESS);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_address);
        // getBundleData has to run before initView, because initView copies the seeded choices
        // into the labels.
        getBundleData();
        initView();
        initViewClick();

        // Starts at level 1 (provinces) with an empty parent id.
        getServiceDatas(1, "");
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("address")) {
                mAddressManagerEntitys = bundle.getParcelableArrayList("address");
                // A non-empty list is read as province, city and district at indexes 0, 1 and 2,
                // so it must hold at least three entries.
                if (ListUtils.isEmpty(mAddressManagerEntitys) == false) {
                    entityProvinceClick = mAddressManagerEntitys.get(0);
                    entityCityClick = mAddressManagerEntitys.get(1);
                    entityZoomClick = mAddressManagerEntitys.get(2);
                }
            }
        }
    }

    @Override
    protected void initView() {
        mCustomTitleBar = findViewById(R.id.select_address_titlebar);
        mTvProvince = findViewById(R.id.tv_province);
        mTvCity = findViewById(R.id.tv_city);
        mTvZoom = findViewById(R.id.tv_zoom);
        mTopInfo = findViewById(R.id.top_info);
        mRvAddress = findViewById(R.id.rv_address);
        mRvAddress.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<AddressEntity> datas = new ArrayList<>();
        // The adapter starts empty. getServiceDatas swaps in each level's list through setNewData.
        addressAdapter = new AddressAdapter(R.layout.item_address_view, datas);
        mRvAddress.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();

        if (entityProvinceClick != null) {
            String provinceName = entityProvinceClick.getProvinceName();
            mTvProvince.setText(provinceName);
        }
        if (entityCityClick != null) {
            String cityName = entityCityClick.getCityName();
            mTvCity.setText(cityName);
        }

        if (entityZoomClick != null) {
            String zoomName = entityZoomClick.getDistrictName();
            mTvZoom.setText(zoomName);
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
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressEntity> datas = addressAdapter.getData();
                entityClick = datas.get(position);

                // The type was stamped in getServiceDatas: 1 is province, 2 is city, 3 is
                // district. For example, tapping a province with serial id X calls
                // getServiceDatas(2, X) to load its cities.
                if (entityClick.getType() == 1) {
                    entityProvinceClick = entityClick;
                    String name = entityClick.getProvinceName();
                    mTvProvince.setText(name);
                    addressAdapter.setNewData(datas);
                    // The deeper choices are dropped so that a city or district from the
                    // previously chosen province is not returned with the new one.
                    entityCityClick = null;
                    entityZoomClick = null;
                    mTvCity.setText("");
                    mTvZoom.setText("");
                    getServiceDatas(2, entityClick.getSerialId());
                } else if (entityClick.getType() == 2) {
                    entityCityClick = entityClick;
                    String name = entityClick.getCityName();
                    mTvCity.setText(name);
                    addressAdapter.setNewData(datas);
                    mTvZoom.setText("");
                    entityZoomClick = null;
                    getServiceDatas(3, entityClick.getSerialId());
                } else if (entityClick.getType() == 3) {
                    String name = entityClick.getDistrictName();
                    mTvZoom.setText(name);
                    entityZoomClick = entityClick;
                    //选择完全之后进行数据回传列表
                    ArrayList<AddressEntity> entities = new ArrayList<>();
                    // The order matters: getBundleData reads index 0 as province, 1 as city and 2
                    // as district.
                    entities.add(entityProvinceClick);
                    entities.add(entityCityClick);
                    entities.add(entityZoomClick);
                    //使用intent返回
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("address_info", entities);
                    setResult(RESULT_OK, intent);
                    // Finishing after setResult delivers the extra to the caller.
                    finish();
                }

            }
        });

        mTvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除之前已经选择的地址信息
                mTvCity.setText("");
                mTvZoom.setText("");
                //如果ArrPros不为空直接设置数据，为空重新加载数据
                if (ListUtils.isEmpty(mArrProvince) == false) {
                    addressAdapter.setNewData(mArrProvince);
                } else {
                    // Nothing is cached yet, so the province level is fetched again.
                    getServiceDatas(1, "");
                }
            }
        });

        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvZoom.setText("");
                if (entityCityClick != null) {
                    // Requests level 2 with the chosen city's parent id, so the list shows that
                    // city and its siblings again.
                    getServiceDatas(2, entityCityClick.getParentId());
                }
            }
        });

        mTvZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 获取全部地址数据
     * addressType: 1 省, 2 市, 3 区
     */
    private void getServiceDatas(final int addressType, String parentId) {

        // A new dialog is created for every request, before the call is queued.
        mDialog = WaitDialogUtils.createLoadingDialog(mContext, "加载中...");
        Retrofit retrofit = RetrofitUtils.getRetrofit();
        Call<BaseDTO<List<AddressEntity>>> call = retrofit.create(RetrofitService.class).getAddress(addressType, parentId);
        call.enqueue(new BaseCallback<BaseDTO<List<AddressEntity>>>(this) {
            @Override
            public void onSuccess(Response<BaseDTO<List<AddressEntity>>> response) {
                // The data list is iterated directly, so a response that reaches onSuccess is
                // expected to carry a non-null list.
                List<AddressEntity> data = response.body().getData();
                for (AddressEntity addressEntity : data) {
                    // This level stamp is what the branches in onItemClick test.
                    addressEntity.setType(addressType);
                }
                if (addressType == 1) {
                    mArrProvince.addAll(data);
                } else if (addressType == 2) {
                    mArrCity.addAll(data);
                } else if (addressType == 3) {
                    mArrZoom.addAll(data);
                }
                // Replaces the visible list with the level just loaded.
                addressAdapter.setNewData(data);
            }

            @Override
            public void onFailure(String msg) {
                Log.i("getServiceDatas", "msg: " + msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog that this request opened.
                WaitDialogUtils.closeDialog(mDialog);
            }
        });
    }
}
