/*
 * Shows the user's red packets in a paged list and, when opened with an order total, hands a
 * chosen packet back to the caller as the activity result. The total arrives as the "id" extra and
 * is read once in onCreate, before the views and adapter are built. initView sets up the list and
 * listeners, then requests page 0. The load-more listener asks for the next page each time the
 * list reaches its end. A tap on an item either returns the packet, refuses it with a toast, or
 * switches the main screen to the shopping tab when no total was given.
 */
package com.zennomex.yunshanhealth.view.packet.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.RedPacketAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.RedPacketEntity;
import com.zennomex.yunshanhealth.event.ShowMainTabPositionEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RedPacketActivity extends BaseActivity {
    private Context mContext = this;
    private CustomTitleBar mCustomTitleBar;
    private RecyclerView mRecyclerView;
    private RedPacketAdapter mRedPacketAdapter;
    /**
     * Request code that show passes to startActivityForResult; the calling activity matches it in
     * onActivityResult to read the returned packet's price, threshold and id.
     */
    public static int mRequestCode = 0x1234;
    /**
     * Order total given by the caller; 0 means browse mode, where tapping a packet sends the user
     * shopping instead of returning it.
     */
    private double mTotalPraise;
    /**
     * Next page to request: starts at 0 and is incremented only after a successful response.
     */
    private int mPageIndex = 0;

    /**
     * The cast requires the context to be an Activity; the total of 0 puts the screen in browse
     * mode.
     */
    public static void show(Context context) {
        show((Activity) context, 0);
    }

    public static void show(Activity context, double totalPraise) {
        Intent mIntent = new Intent(context, RedPacketActivity.class);
        mIntent.putExtra("id", totalPraise);
        context.startActivityForResult(mIntent, mRequestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        getBundleData();
        initView();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey("id")) {
                // Stays 0 when the extra is absent.
                mTotalPraise = mBundle.getDouble("id", 0);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = findViewById(R.id.red_packet_titlebar);
        mRecyclerView = findViewById(R.id.rv_red_packet);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list starts empty and is filled by the first page request below.
        List<RedPacketEntity> mData = new ArrayList<>();
        mRedPacketAdapter = new RedPacketAdapter(R.layout.item_red_packet_view, mData, mTotalPraise);
        mRecyclerView.setAdapter(mRedPacketAdapter);
        mRedPacketAdapter.notifyDataSetChanged();
        initViewClick();
        getAllRedPacketDatas();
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

        mRedPacketAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRedPacketAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_item_red_packet_used) {
                    usedRedPacket(position);
                }
            }
        });
        // This registration replaces the empty one above, so a tap anywhere on an item behaves
        // like tapping its "used" button.
        mRedPacketAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                usedRedPacket(position);
            }
        });
        mRedPacketAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getAllRedPacketDatas();
            }
        }, mRecyclerView);
    }

    private void usedRedPacket(int position) {
        // Example: with a total of 80 and a packet whose full price is 100, the user sees the
        // toast; with a total of 120, the packet's price, full price and rid are returned with
        // RESULT_OK.
        if (mTotalPraise > 0) {
            RedPacketEntity data=mRedPacketAdapter.getData().get(position);
            if (mTotalPraise < data.getFullPrice()) {
                ToastUtils.showShort("此红包使用不了");
            } else {
                Intent mIntent = new Intent();
                mIntent.putExtra("id", data.getPrice());
                mIntent.putExtra("info", data.getFullPrice());
                mIntent.putExtra("id_key", data.getRid());
                setResult(RESULT_OK, mIntent);
                finish();
            }
        } else {
            // Browse mode: no total was given, so the main screen is told to show its shopping tab
            // and this screen closes.
            EventBusManager.postEvent(new ShowMainTabPositionEvent(MainActivity.SHOPPING_TAB));
            finish();
        }
    }

    private void getAllRedPacketDatas() {
        // The total is truncated to an int for the request, so 59.9 is sent as 59.
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .getAllRedPacket(UserUtils.getUserId(), mPageIndex, (int) mTotalPraise)
                .enqueue(new BaseCallback<BaseDTO<List<RedPacketEntity>>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<List<RedPacketEntity>>> response) {
                        List<RedPacketEntity> mData = response.body().getData();
                        // A page with fewer than 10 entries, or none, is taken as the last one and
                        // paging is switched off; a full page of 10 allows another load.
                        if (mData == null || mData.size() < 10) {
                            mRedPacketAdapter.loadMoreEnd();
                            mRedPacketAdapter.setEnableLoadMore(false);
                        } else {
                            mRedPacketAdapter.loadMoreComplete();
                        }

                        // Page 0 replaces whatever the adapter holds; later pages are appended.
                        if (mPageIndex == 0) {
                            mRedPacketAdapter.setNewData(mData);
                        } else if (mData != null) {
                            mRedPacketAdapter.addData(mData);
                        }
                        mPageIndex++;
                    }

                    @Override
                    public void onFailure(String message) {
                        // The page index is left unchanged, so the next load-more attempt asks for
                        // the same page again.
                        mRedPacketAdapter.loadMoreFail();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
