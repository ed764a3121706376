/*
 * Displays one example report package: a header with its title, count, introduction and images,
 * followed by a list of check items loaded from the server. show passes the ExampleTabEntity in
 * the launching Intent and getBundleData reads it back. initView then fills the title bar and
 * header from it, builds the adapter, wires listeners through initViewClick and fetches items
 * using the entity's id. Scrolling the list switches the title bar between a transparent style and
 * a white style. The buy button posts a shopping-tab event and closes the screen.
 */
package com.zennomex.yunshanhealth.view.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.ExampleReportAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.ExampleReportItemEntity;
import com.zennomex.yunshanhealth.entity.ExampleTabEntity;
import com.zennomex.yunshanhealth.event.ShowMainTabPositionEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ExampleReportItemActivity extends BaseActivity {

    private Context mContext = this;
    ExampleReportAdapter exampleReportAdapter = null;
    private CustomTitleBar mCustomTitleBar;
    private RecyclerView mRecyclerView;
    private ExampleTabEntity mExampleTabEntity;
    private TextView mTvExampleBuy;

    /**
     * Starts this screen with the whole entity stored as an extra under the key "id", which
     * getBundleData reads back.
     */
    public static void show(Context context, ExampleTabEntity exampleTabEntity) {
        Intent intent = new Intent(context, ExampleReportItemActivity.class);
        intent.putExtra("id", exampleTabEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_report);
        // Must run before initView, which reads mExampleTabEntity to fill the title bar and
        // header.
        getBundleData();
        initView();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        mExampleTabEntity = (ExampleTabEntity) getIntent().getExtras().get("id");
    }

    @Override
    protected void initView() {
        super.initView();

        mCustomTitleBar = findViewById(R.id.example_report_title_bars);

        if (mExampleTabEntity != null) {
            mCustomTitleBar.getTitle().setText(mExampleTabEntity.getTitle());
        }

        mTvExampleBuy = findViewById(R.id.tv_example_report_buy);

        mRecyclerView = findViewById(R.id.example_report_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against the list's parent so its layout params resolve, but not attached;
        // addHeaderView below places it at the top of the list.
        View headView = getLayoutInflater().inflate(R.layout.head_example_report_view, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView ivHeadBg = headView.findViewById(R.id.iv_head_bg);
        ImageView ivAvatar = headView.findViewById(R.id.iv_example_report_avatar);
        TextView tvTitle = headView.findViewById(R.id.tv_example_report_title);
        TextView tvTopBar = headView.findViewById(R.id.head_example_report_top_view_bar);
        TextView tvCheckCount = headView.findViewById(R.id.tv_example_report_check_count);
        TextView tvContent = headView.findViewById(R.id.tv_example_report_content);

        if (mExampleTabEntity != null) {
            // Only values in "#" form are passed to Color.parseColor, which throws
            // IllegalArgumentException for strings it cannot parse. Any other value keeps the
            // layout's background.
            if (mExampleTabEntity.getColorValue().startsWith("#")) {
                mTvExampleBuy.setBackgroundColor(Color.parseColor(mExampleTabEntity.getColorValue()));
            }
            tvTitle.setText(mExampleTabEntity.getTitle());
            // Concatenation turns the count into a String, so the text overload of setText is
            // used.
            tvCheckCount.setText("" + mExampleTabEntity.getNum());
            tvContent.setText(mExampleTabEntity.getIntroduce());
            ImageLoad.loadImage((Activity) mContext,mExampleTabEntity.getInsPic(),-1,ivAvatar);
            tvTopBar.setText(mExampleTabEntity.getTitle());
            ImageLoad.loadImage((Activity) mContext,mExampleTabEntity.getPic(),-1,ivHeadBg);
        }

        // The adapter starts empty and shows only the header until getServiceData appends items.
        List<ExampleReportItemEntity> datas = new ArrayList<>();
        exampleReportAdapter = new ExampleReportAdapter(R.layout.item_example_report_check_project_view, datas);
        exampleReportAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(exampleReportAdapter);
        exampleReportAdapter.notifyDataSetChanged();

        // Runs after the adapter exists because the item click listener is set on it.
        initViewClick();

        getServiceData();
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

        exampleReportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item opens its detail URL in WebViewActivity.
                ExampleReportItemEntity exampleReportItemEntity = (ExampleReportItemEntity) adapter.getItem(position);
                WebViewActivity.show(mContext,exampleReportItemEntity.getDetailUrl());
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running sum of vertical deltas in pixels since the listener was added, which
            // approximates the list's scroll offset.
            private int totalDy = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 650 and then up 100 leaves 550. That is at or under 600,
                // so the bar goes back to transparent.
                totalDy += dy;
                scollerDistance(totalDy);
            }
        });

        mTvExampleBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts MainActivity.SHOPPING_TAB inside a ShowMainTabPositionEvent through
                // EventBusManager, then finishes this screen.
                EventBusManager.postEvent(new ShowMainTabPositionEvent(MainActivity.SHOPPING_TAB));
                finish();
            }
        });

    }

    /***
     * 获取套餐中检测项目
     */
    private void getServiceData() {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        Call<BaseDTO<List<ExampleReportItemEntity>>> listCall = retrofitService.getExampleSonList(mExampleTabEntity.getId());
        listCall.enqueue(new BaseCallback<BaseDTO<List<ExampleReportItemEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<ExampleReportItemEntity>>> response) {
                BaseDTO<List<ExampleReportItemEntity>> listBaseDTO = response.body();
                List<ExampleReportItemEntity> data = listBaseDTO.getData();
                // addData appends the fetched items after the header and after any items already
                // present.
                exampleReportAdapter.addData(data);
                exampleReportAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /***
     * 根据滑动的距离动态改变标题栏的背景颜色
     */
    protected void scollerDistance(int varyScroll) {
        if (varyScroll > 600) {
            if (mCustomTitleBar.getTitle().getVisibility() == View.INVISIBLE) {
                mCustomTitleBar.getTitle().setVisibility(View.VISIBLE);
            }
            mCustomTitleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_black);
            mCustomTitleBar.getTitle().setTextColor(getResources().getColor(R.color.black));
            mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        } else {
            if (mCustomTitleBar.getTitle().getVisibility() == View.VISIBLE) {
                mCustomTitleBar.getTitle().setVisibility(View.INVISIBLE);
            }
            mCustomTitleBar.getTitle().setTextColor(getResources().getColor(R.color.white));
            mCustomTitleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_white);
            mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }
}
