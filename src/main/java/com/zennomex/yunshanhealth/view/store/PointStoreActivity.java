/*
 * Shows the points store: a RecyclerView of goods under a header that displays the user's points,
 * loaded page by page from the server. initView builds the list, header and adapter, wires the
 * listeners in initViewClick, then requests the first page. The adapter's load-more hook calls the
 * same getServiceDatas for each later page, and mPageIndex advances after each response that
 * carries data. Each such response also refreshes the shown and stored points total and is kept in
 * pointsStoreEntity, which the item click uses to pass the user's points to the detail screen. A
 * scroll listener sums vertical scrolling and switches the title bar between a transparent and a
 * white style.
 */
package com.zennomex.yunshanhealth.view.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.PointStoreAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.order.query.OrderQueryActivity;
import com.zennomex.yunshanhealth.view.store.goods.detail.PointGoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 积分商城页面.
 */

public class PointStoreActivity extends BaseActivity {
    public static final String TAG = "PointStoreActivity";

    private Context mContext = this;
    private PointStoreAdapter mPointStoreAdapter;
    private RecyclerView mRecyclerView;
    private CustomTitleBar mCustomTitleBar;
    private TextView tvPoins;
    private TextView mTvPointOrder;
    /**
     * Page number sent to the server, starting at 0. It rises by one after each response with
     * data, whether that page was full or short.
     */
    private int mPageIndex = 0;

    /**
     * Static launcher that puts no extras in the Intent, since everything the screen shows comes
     * from the server.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, PointStoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.activity_point_store);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = (CustomTitleBar) findViewById(R.id.point_store_topbar);
        mCustomTitleBar.getRight_button().setTextColor(getResources().getColor(R.color.color_333));
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_point_store);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //初始化头部
        View headView = getLayoutInflater().inflate(
                R.layout.head_point_store_view, (ViewGroup) mRecyclerView.getParent(), false);
        tvPoins = (TextView) headView.findViewById(R.id.tv_head_point_store_num);
        mTvPointOrder = (TextView) headView.findViewById(R.id.tv_point_order);

        // The list starts empty; pages are appended with addData as responses arrive.
        List<PointsStoreEntity.ShopListBean> items = new ArrayList<>();
        mPointStoreAdapter = new PointStoreAdapter(R.layout.item_point_store, items);
        mRecyclerView.setAdapter(mPointStoreAdapter);
        mPointStoreAdapter.notifyDataSetChanged();
        // Added as an adapter header, so it scrolls with the list. It was inflated against the
        // RecyclerView's parent only for layout params, with attachToRoot false.
        mPointStoreAdapter.addHeaderView(headView);

        // Listeners are wired before the first request, because they use the adapter and the
        // header views created above.
        initViewClick();
        getServiceDatas();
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

        mCustomTitleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the title bar's right button and the header's order text open the same
                // order query screen with argument 2.
                OrderQueryActivity.show(mContext, 2);
            }
        });

        mTvPointOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderQueryActivity.show(mContext, 2);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Keeps a running sum of dy because RecyclerView reports only deltas. For example,
            // scrolling down 250 then 200 gives 450, which passes the 400 threshold in
            // scollerDistance; scrolling back up 100 gives 350, below it again.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                scollerDistance(totalDy);
            }
        });

        mPointStoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the clicked goods from the adapter's data and takes the points total from
                // the latest loaded page, so pointsStoreEntity must already have been set by a
                // response.
                PointsStoreEntity.ShopListBean shopListBean = mPointStoreAdapter.getData().get(position);
                PointGoodsDetailActivity.show(mContext, shopListBean, pointsStoreEntity.getIntegral());
            }
        });

        // Requests the next page whenever the adapter asks for more; the loadMore calls in the
        // response handler decide whether it keeps asking.
        mPointStoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getServiceDatas();
            }
        }, mRecyclerView);
    }

    /**
     * 主要为了改变滚动一定位置后,头部两个图标的颜色
     *
     * @param distance
     */
    protected void scollerDistance(int distance) {
        // Example: a total of 401 gives the white bar with a black back icon, while 400 or less
        // gives the transparent bar with a white icon.
        if (distance > 400) {
            // Visibility changes only when the threshold is crossed, but the colors and back icon
            // are reapplied on every scroll event.
            if (mCustomTitleBar.getTitle().getVisibility() == View.INVISIBLE) {
                mCustomTitleBar.getTitle().setVisibility(View.VISIBLE);
                mCustomTitleBar.getRight_button().setVisibility(View.VISIBLE);
            }
            mCustomTitleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_black);
            mCustomTitleBar.getTitle().setTextColor(getResources().getColor(R.color.black));
            mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        } else {
            if (mCustomTitleBar.getTitle().getVisibility() == View.VISIBLE) {
                mCustomTitleBar.getTitle().setVisibility(View.INVISIBLE);
                mCustomTitleBar.getRight_button().setVisibility(View.INVISIBLE);
            }
            mCustomTitleBar.getTitle().setTextColor(getResources().getColor(R.color.white));
            mCustomTitleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_white);
            mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Latest page response, shared with the item click listener for its points total; each new
     * page replaces it.
     */
    PointsStoreEntity pointsStoreEntity;

    private void getServiceDatas() {
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .getShopProductlist(UserUtils.getUserId(), mPageIndex, "0")
                .enqueue(new BaseCallback<BaseDTO<PointsStoreEntity>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<PointsStoreEntity>> response) {
                        // A response with no data ends paging without changing the page index or
                        // the points shown.
                        if (response.body().getData() == null) {
                            mPointStoreAdapter.loadMoreEnd(false);
                            return;
                        }
                        pointsStoreEntity = response.body().getData();
                        // A full page means 10 or more items. For example, 10 items calls
                        // loadMoreComplete so paging continues, while 7 items calls
                        // loadMoreEnd(false), and those 7 are still added below.
                        if (pointsStoreEntity != null && pointsStoreEntity.getShopList() != null && pointsStoreEntity.getShopList().size() >= 10) {
                            mPointStoreAdapter.loadMoreComplete();
                        } else {
                            mPointStoreAdapter.loadMoreEnd(false);
                        }
                        // Set from every page with data, so the header follows the latest server
                        // total.
                        tvPoins.setText(pointsStoreEntity.getIntegral() + "");
                        //更新用户积分
                        UserUtils.getUser().setIntegral(pointsStoreEntity.getIntegral());
                        // Called after the cached user object is given the new total.
                        UserUtils.refresh();
                        if (pointsStoreEntity.getShopList() != null) {
                            mPointStoreAdapter.addData(pointsStoreEntity.getShopList());
                        }
                        // Advanced only after a response with data, so a failed page is requested
                        // again with the same index.
                        mPageIndex++;
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.i(TAG, "onSuccess: " + message);
                        // The page index is left unchanged here, so the next load-more asks for
                        // the same page.
                        mPointStoreAdapter.loadMoreFail();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
