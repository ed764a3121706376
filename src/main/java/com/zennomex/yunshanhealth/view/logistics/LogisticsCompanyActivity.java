/*
 * Lists courier companies fetched from the server and returns the one tapped to the screen that
 * started it. show launches it with startActivityForResult. initView attaches an adapter over an
 * empty list, registers the item click handler and then starts the request whose response replaces
 * the adapter's data. A tap wraps the chosen LogisticsCompanyEntity in a Bundle, sets it as the
 * RESULT_OK result and finishes.
 */
package com.zennomex.yunshanhealth.view.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.LogisticsCompanyAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.LogisticsCompanyEntity;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 物流公司界面
 */
public class LogisticsCompanyActivity extends BaseActivity {

    //控件
    private CustomTitleBar mTitleLogisticsCompany;
    private RecyclerView mRvLogisticsCompanyList;

    //数据
    private LogisticsCompanyAdapter logisticsCompanyAdapter;

    //////////////////////////////////////////////////////// 跳转 ////////////////////////////////////////////////////////

    public static void show(Activity activity, int requestCode){
        Intent intent = new Intent(activity, LogisticsCompanyActivity.class);
        // The framework hands requestCode back to the caller's onActivityResult, where
        // EditLogisticsInfoActivity expects 10012.
        activity.startActivityForResult(intent, requestCode);
    }

    //////////////////////////////////////////////////////// 初始化 ////////////////////////////////////////////////////////
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_company);
        initView();
    }

    @Override
    public void initView() {
        mTitleLogisticsCompany = (CustomTitleBar) findViewById(R.id.title_logistics_company);
        mRvLogisticsCompanyList = (RecyclerView) findViewById(R.id.rv_logistics_company_list);
        mRvLogisticsCompanyList.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty so the RecyclerView has an adapter right away; getLogisticsCompany
        // fills it when the response arrives.
        List<LogisticsCompanyEntity> list = new ArrayList<>();

        logisticsCompanyAdapter = new LogisticsCompanyAdapter(R.layout.item_logistics_company, list);
        mRvLogisticsCompanyList.setAdapter(logisticsCompanyAdapter);
        logisticsCompanyAdapter.notifyDataSetChanged();

        // initViewClick must come after the adapter is created, because it sets the listener on
        // logisticsCompanyAdapter.
        initViewClick();
        getLogisticsCompany();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();

        // 选中的物流公司放入 Bundle 返回给调用方
        logisticsCompanyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's current data, which is the server list once
                // setNewData has run.
                LogisticsCompanyEntity entity=(LogisticsCompanyEntity) adapter.getItem(position);
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // The entity goes into a Bundle under "id_key", and that Bundle goes into the
                // Intent under "id_key" as well. Callers must unwrap both levels, as
                // EditLogisticsInfoActivity does with getBundleExtra and then getParcelable.
                bundle.putParcelable("id_key",entity);
                intent.putExtra("id_key",bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }


    /**
     * 获取全部物流公司
     */
    private void getLogisticsCompany(){
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .logisticsCompany()
                .enqueue(new BaseCallback<BaseDTO<List<LogisticsCompanyEntity>>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<List<LogisticsCompanyEntity>>> response) {
                        // setNewData replaces the empty placeholder list and refreshes the
                        // RecyclerView.
                        logisticsCompanyAdapter.setNewData(response.body().getData());
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }



}
