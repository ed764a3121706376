/*
 * Lists goods for the store type passed in the "id" extra, loading pages from StoreManager into a
 * RecyclerView as the user scrolls. initView reads the tag before it builds the adapter and starts
 * the first request, since both use it. mPageIndex counts successful loads. Page 0 replaces the
 * adapter's data, later pages append to it, and a page shorter than 10 items ends load-more.
 * Tapping a row opens the goods detail screen with that item and the user's current integral.
 */
package com.zennomex.yunshanhealth.view.change.area.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.ChangeAreaListAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.manager.StoreManager;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.view.store.goods.detail.PointGoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ChangeAreaListActivity extends BaseActivity {
    private CustomTitleBar customTitleBar;
    private RecyclerView mRvChangeAreaList;
    private ChangeAreaListAdapter changeAreaListAdapter;
    private String mTag;
    private int mPageIndex = 0;
    /**
     * The tag travels under the key "id" and is read back in initView.
     */
    public static void show(Context mContext, String tag){
        Intent intent = new Intent(mContext,ChangeAreaListActivity.class);
        intent.putExtra("id",tag);
        mContext.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_area_list);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundleActivity = getIntent().getExtras();
        // Without the extra, mTag stays null and is passed on as is to the adapter and
        // StoreManager.
        if (null != bundleActivity && bundleActivity.containsKey("id")) {
            mTag = bundleActivity.getString("id");
        }
        customTitleBar = findViewById(R.id.title_bar_charge_area_list);
        mRvChangeAreaList = findViewById(R.id.rv_change_area_view);
        mRvChangeAreaList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows arrive later through setNewData or addData in
        // getServiceDatas.
        List<PointsStoreEntity.ShopListBean> list = new ArrayList<>();
        changeAreaListAdapter = new ChangeAreaListAdapter(R.layout.item_change_area_list,list, mTag);
        mRvChangeAreaList.setAdapter(changeAreaListAdapter);
        changeAreaListAdapter.notifyDataSetChanged();
        initViewClick();
        getServiceDatas();

    }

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

        changeAreaListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PointsStoreEntity.ShopListBean shopListBean =  changeAreaListAdapter.getItem(position);
                PointGoodsDetailActivity.show(mContext,shopListBean, UserUtils.getUser().getIntegral());

            }
        });
        changeAreaListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page at mPageIndex, which the last success has already advanced.
                getServiceDatas();
            }
        });


    }


    private void getServiceDatas(){
        StoreManager.getServiceDatas(mContext, mPageIndex, mTag, new StoreManager.IStoreListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(PointsStoreEntity entity) {
                List<PointsStoreEntity.ShopListBean> shopList = entity.getShopList();
                // Page 0 replaces the data even when shopList is null; later pages append only a
                // non-null list.
                if (mPageIndex==0){
                    changeAreaListAdapter.setNewData(shopList);
                }else if (shopList != null) {
                    changeAreaListAdapter.addData(shopList);
                }
                // A full page of 10 items means more may follow
                if (null != shopList && shopList.size() >= 10) {
                    // loadMoreComplete keeps load-more active. For example, 10 items on page 0
                    // lets scrolling request page 1, while 4 items leads to loadMoreEnd(false) and
                    // no further requests.
                    changeAreaListAdapter.loadMoreComplete();
                } else {
                    changeAreaListAdapter.loadMoreEnd(false);
                }

                // Advances after every success, including an empty or null page, so the next
                // load-more asks for the following page.
                mPageIndex = mPageIndex+1;
            }

            @Override
            public void onFailure(String msg) {
                // Shows the adapter's load-more failure state; mPageIndex is not advanced, so the
                // next load-more retries the same page.
                changeAreaListAdapter.loadMoreFail();
            }
        });
    }
}
