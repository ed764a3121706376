/*
 * Shows one product's details. It reads the product id from the launch Intent, builds the views,
 * then requests the product record over the network and fills in the title, prices, sales count,
 * banner images and web content. The loaded record is kept in the `entity` field, which the buy
 * button later hands to the order editing screen. As the page scrolls, the title bar changes from
 * a transparent bar with a white back icon to an opaque white bar with black text. The activity is
 * registered on the event bus from `onCreate` to `onDestroy`, and an order payment success event
 * closes it.
 */
package com.zennomex.yunshanhealth.view.goods.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomScrollView;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.GoodsDetailPicListBean;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.event.OrderChargeSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.loader.GlideImageLoader;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.order.edit.EditOrderActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 商品详情页
 */


public class GoodsDetailActivity extends BaseActivity implements CustomScrollView.OnScrollChangeListener, OnBannerListener {
    private CustomTitleBar titleBar;
    private CustomScrollView customScrollView;
    private TextView mTvTitle;
    private TextView mTvGoodsPriceLine;
    private TextView mTvGoodsCurrentPrice;
    private TextView mTvGoodsSales;

    private WebView mWvContent;
    private TextView mTvGoodsBuy;
    private String mPid;
    ShopTabEntity entity;
    private Banner mBanner;
    public List<String> images = new ArrayList<>();

    /**
     * Puts the product id under the "id" key, which `getBundleData` reads back into `mPid`.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // `getBundleData` must run before `getServiceDatas` so the request carries `mPid`, and
        // `initView` must run before `initViewClick` because the click setup uses the view fields
        // it assigns.
        getBundleData();
        initView();
        initViewClick();
        getServiceDatas();
        EventBusManager.register(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in `onCreate`, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBusManager.unregister(this);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();

        Bundle bundle = getIntent().getExtras();
        // If the extra is absent, `mPid` keeps its default of null.
        if (bundle != null && bundle.containsKey("id")) {
            mPid = bundle.getString("id", "");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (CustomTitleBar) findViewById(R.id.title_bar_goods_detail);
        // Starts in the same hidden state that `scollerDistance` uses below its threshold, because
        // that method only flips visibility when it differs from the target.
        titleBar.getTitle().setVisibility(View.INVISIBLE);
        titleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_white);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));



        customScrollView = (CustomScrollView) findViewById(R.id.scrollView_goods_detail);
        customScrollView.setOnScrollChangeListener(this);


        mBanner = (Banner) findViewById(R.id.banner_goods_detail);
        mTvTitle = (TextView) findViewById(R.id.goods_detail_title);
        mTvGoodsPriceLine = (TextView) findViewById(R.id.tv_goods_detail_goods_price_line);
        // ORs the strike-through bit into the existing paint flags, so the original price is drawn
        // crossed out and its other flags are kept.
        mTvGoodsPriceLine.getPaint().setFlags(mTvGoodsPriceLine.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvGoodsCurrentPrice = (TextView) findViewById(R.id.tv_goods_detail_goods_current_price);
        mTvGoodsSales = (TextView) findViewById(R.id.tv_goods_detail_goods_sales);
        mWvContent = (WebView) findViewById(R.id.tv_goods_detail_goods_content);
        mTvGoodsBuy = (TextView) findViewById(R.id.tv_goods_buy);

    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mTvGoodsBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `entity` is null until `onSuccess` stores the loaded product, so taps before the
                // data arrives do nothing.
                if (entity != null) {
                    EditOrderActivity.show(mContext, entity);
                }
            }
        });

    }

    private void getServiceDatas() {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        retrofitService.productDetail(UserUtils.getUserId(),mPid).enqueue(new BaseCallback<BaseDTO<ShopTabEntity>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<ShopTabEntity>> response) {
                LogUtils.v(response);
                // Kept in a field so the buy button's click handler can pass it to the order
                // screen.
                entity = response.body().getData();
                titleBar.getTitle().setText(entity.getTitle());
                mTvTitle.setText(entity.getTitle());
                mTvGoodsSales.setText(entity.getSalesVolume()+"");
                mTvGoodsCurrentPrice.setText(entity.getVipPrice() + "");
                mTvGoodsPriceLine.setText(entity.getPrice() + "");
                // Replaces the bare number set a few lines above with the sales count formatted
                // through the `app_goods_sales` string resource.
                mTvGoodsSales.setText(getResources().getString(R.string.app_goods_sales, entity.getSalesVolume() + ""));
                // With an empty picture list the banner shows only the big picture; with three
                // `picList` entries it shows three pages. Images are appended to `images`, not
                // written over it.
                if (ListUtils.isEmpty(entity.getPicList())) {
                    images.add(entity.getBigPic());
                } else {
                    for (GoodsDetailPicListBean bean : entity.getPicList()) {
                        images.add(bean.getPic());
                    }
                }


                // Sets the images, a Glide loader and this activity as the click listener, then
                // `start` begins display with that configuration.
                mBanner.setImages(images)
                        .setImageLoader(new GlideImageLoader())

                        .setOnBannerListener(GoodsDetailActivity.this)
                        .start();

                // The settings are applied just before `loadUrl`, so the detail page loads with
                // JavaScript and DOM storage already enabled.
                WebSettings settings = mWvContent.getSettings();
                //设置WebView属性，能够执行Javascript脚本
                settings.setJavaScriptEnabled(true);
                //不支持缩放
                settings.setSupportZoom(false);
                //设置缓存模式：不使用缓存
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                //启用应用缓存
                settings.setAppCacheEnabled(true);
                settings.setAllowFileAccess(true);// 设置允许访问文件数据

                settings.setDatabaseEnabled(true); // 启用数据库缓存
                settings.setDomStorageEnabled(true);// 启用DOM存储
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

                settings.setUseWideViewPort(true);// 调整图片至适合webview的大小
                settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
                settings.setSaveFormData(false); // 不保存表单数据
                settings.setSavePassword(false);

                //WebView加载web资源
                mWvContent.loadUrl(entity.getDetailUrl());

            }

            @Override
            public void onFailure(String msg) {
                LogUtils.v(msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * The threshold is 1000 scroll pixels. For example, `dis` = 1200 gives a white bar with a
     * black back icon and a visible title and right button, while `dis` = 300 gives a transparent
     * bar, a white icon and a hidden title. Colors and icons are set again on every call, but
     * visibility only changes when it crosses the threshold.
     */
    protected void scollerDistance(int dis) {
        if (dis > 1000) {
            if (titleBar.getTitle().getVisibility() == View.INVISIBLE) {
                titleBar.getTitle().setVisibility(View.VISIBLE);
                titleBar.getRight_button().setVisibility(View.VISIBLE);
            }
            titleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_black);
            titleBar.getTitle().setTextColor(getResources().getColor(R.color.black));
            titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        } else {
            if (titleBar.getTitle().getVisibility() == View.VISIBLE) {
                titleBar.getTitle().setVisibility(View.INVISIBLE);
                titleBar.getRight_button().setVisibility(View.INVISIBLE);
            }
            titleBar.getTitle().setTextColor(getResources().getColor(R.color.white));
            titleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_white);
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Only the new vertical offset `y` drives the title bar style.
        scollerDistance(y);
    }


    @Override
    public void OnBannerClick(int position) {

    }


    /**
     * MAIN thread mode delivers the event on the UI thread, where `finish` closes the detail page
     * once an order has been paid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChargeSuccessEvent(OrderChargeSuccessEvent event) {
        finish();
    }
}
