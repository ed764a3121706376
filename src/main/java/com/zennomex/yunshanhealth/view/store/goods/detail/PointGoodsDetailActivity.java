/*
 * Shows one points-store item. Its name and price come from the bean passed in by the list screen,
 * then a picture banner and a web description are fetched by id from the server. show packs the
 * bean and the user's points into the Intent under "id" and "info". getBundleData must read them
 * before initView, because setViewData and getGoodsDetails both use bean. The redeem button opens
 * the exchange screen and is greyed out when the user has fewer points than the item needs. The
 * activity listens on the event bus from onCreate to onDestroy; an exchange-success event opens
 * the store order list and closes this screen. Scrolling past 1000 switches the transparent title
 * bar to a white style.
 */
package com.zennomex.yunshanhealth.view.store.goods.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomScrollView;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.GoodsDetailPicListBean;
import com.zennomex.yunshanhealth.entity.PointGoodsDetailEntity;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.event.PointChangeSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.IntentUtils;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.loader.GlideImageLoader;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.order.query.StoreOrderActivity;
import com.zennomex.yunshanhealth.view.store.pay.PointsChangeActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 商品详情
 */

public class PointGoodsDetailActivity extends BaseActivity implements OnBannerListener, CustomScrollView.OnScrollChangeListener {
    private Context mContext = this;
    private CustomTitleBar mTitleGoodsDetailTopbar;
    private TextView mTvGoodsName;
    private TextView mTvGoodsPraise;
    private WebView mTvGoodsDescription;
    private TextView mTvPickGoods;
    private Banner mBanner;
    /**
     * Goods summary from the list screen; it must be present in the extras under "id", since the
     * name, price and detail request all read it.
     */
    private PointsStoreEntity.ShopListBean bean;
    private CustomScrollView customScrollView;
    private LinearLayout mRlGoodsNameAndPraise;
    /**
     * Looked up from the same id as mTitleGoodsDetailTopbar, so both fields point to one view:
     * titleBar is restyled on scroll, and the other holds the click listener.
     */
    private CustomTitleBar titleBar;
    private View mViewDevision;
    /**
     * Points balance handed in by the list. It stays 0 when the "info" extra is absent, which
     * disables the button for any item costing more than 0 points.
     */
    private int mUserPoints;

    public static void show(Context context, PointsStoreEntity.ShopListBean bean, int integral) {
        Intent intent = new Intent(context, PointGoodsDetailActivity.class);
        // These keys must match the ones getBundleData checks.
        intent.putExtra("id", bean);
        intent.putExtra("info", integral);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_goods_detail);
        // Registered first so an exchange event is caught for the whole life of the screen;
        // onDestroy unregisters.
        EventBusManager.register(this);

        // Extras must be read before initView, which ends by using bean.
        getBundleData();
        initView();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("id")) {
            bean = (PointsStoreEntity.ShopListBean) bundle.get("id");
        }

        if (bundle.containsKey("info")) {
            // Unboxes the Integer that show stored with putExtra(String, int).
            mUserPoints = (int) bundle.get("info");
        }
    }

    @Override
    protected void initView() {
        titleBar = (CustomTitleBar) findViewById(R.id.title_goods_detail_topbar);
        // Starts with a hidden title, white back icon and transparent background, the same state
        // scollerDistance applies at or below 1000.
        titleBar.getTitle().setVisibility(View.INVISIBLE);
        titleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_white);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));


        customScrollView = (CustomScrollView) findViewById(R.id.custom_point_goods_scroll);
        customScrollView.setOnScrollChangeListener(this);
        mRlGoodsNameAndPraise = (LinearLayout) findViewById(R.id.rl_goods_name_and_praise);
        mViewDevision = findViewById(R.id.view_devision);
        mTitleGoodsDetailTopbar = (CustomTitleBar) findViewById(R.id.title_goods_detail_topbar);
        mBanner = (Banner) findViewById(R.id.banner_point_goods_detail);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsPraise = (TextView) findViewById(R.id.tv_goods_praise);
        mViewDevision = findViewById(R.id.view_devision);
        mTvGoodsDescription = (WebView) findViewById(R.id.tv_goods_description);
        mTvPickGoods = (TextView) findViewById(R.id.tv_pick_goods);

        // initViewClick must run before setViewData, because setOnClickListener makes the button
        // clickable again and would undo the setClickable(false) applied for too few points.
        initViewClick();
        setViewData();
        // The request runs last, after the name and price from the bean are already on screen.
        getGoodsDetails();
    }

    /**
     * Banner image URLs, filled from the detail response.
     */
    public List<String> images = new ArrayList<>();

    /**
     * 请求接口获取详情
     */
    private void getGoodsDetails() {
        //通过id查询
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .pointGoodsDetail(bean.getId() + "")
                .enqueue(new BaseCallback<BaseDTO<PointGoodsDetailEntity>>(mContext, true) {
                    @Override
                    public void onSuccess(Response<BaseDTO<PointGoodsDetailEntity>> response) {
                        LogUtils.vTag(TAG, response);
                        PointGoodsDetailEntity data = response.body().getData();
                        //滚动图设置
                        if (ListUtils.isEmpty(data.getPicList())) {
                            // With no gallery, the single main picture becomes a one-image banner;
                            // otherwise every gallery picture is used in list order and the main
                            // picture is left out.
                            images.add(data.getPic());
                        } else {
                            for (GoodsDetailPicListBean bean : data.getPicList()) {
                                images.add(bean.getPic());
                            }
                        }
                        // The banner reports clicks to this activity through OnBannerClick.
                        mBanner.setImages(images)
                                .setImageLoader(new GlideImageLoader())
                                .setOnBannerListener(PointGoodsDetailActivity.this)
                                .start();

                        /**
                         * 商品介绍和商品参数设置
                         */
                        WebSettings settings = mTvGoodsDescription.getSettings();
                        settings.setJavaScriptEnabled(true);  //支持js
                        settings.setSupportZoom(false);  //不支持缩放
                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不加载缓存内容
                        // App cache, DOM storage and the database are enabled while the cache mode
                        // is LOAD_NO_CACHE, so the page itself is fetched from the network on each
                        // load.
                        settings.setAppCacheEnabled(true);
                        settings.setAllowFileAccess(true);
                        settings.setDatabaseEnabled(true);
                        settings.setDomStorageEnabled(true);
                        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                        settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
                        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
                        settings.setSaveFormData(false);// 不保存表单数据
                        settings.setSavePassword(false);// 不保存密码

                        // The description is a remote page loaded from the detail URL, not text
                        // placed into the view.
                        mTvGoodsDescription.loadUrl(data.getDetailUrl());
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure is only logged; the banner and description stay empty, while
                        // the name and price from the bean remain.
                        LogUtils.vTag(TAG, message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void setViewData() {
        mTvGoodsName.setText(bean.getTitle());
        String basePoint = bean.getIntegral() + "";
        // Example: integral 500 with price 20 gives "500 杉币 + ¥ 20 元"; with price 0 it gives "500
        // 云币 " with a trailing space.
        if (bean.getPrice() > 0) {
            basePoint += " 杉币 + ¥ " + bean.getPrice() + " 元";
        } else {
            basePoint += " 云币 ";
        }
        mTvGoodsPraise.setText(basePoint);

        // Only points are compared, not price.
        if (mUserPoints < bean.getIntegral()) {
            // Equal points pass: with 500 points, an item at 500 leaves the button active, while
            // an item at 501 greys it out and stops clicks.
            mTvPickGoods.setClickable(false);
            mTvPickGoods.setBackgroundResource(R.color.color_f2f2f2);
            mTvPickGoods.setTextColor(getResources().getColor(R.color.color_999));
        }
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mTitleGoodsDetailTopbar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mTvPickGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same points balance on to the exchange screen.
                PointsChangeActivity.show(mContext, bean, mUserPoints);
            }
        });
    }

    /**
     * Runs on the main thread because it starts an activity and finishes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointChangeSuccessEvent(PointChangeSuccessEvent event) {
        IntentUtils.toClass(mContext, StoreOrderActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to this finished
        // screen.
        EventBusManager.unregister(this);
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Passes y straight through without a running sum; oldy is not used.
        scollerDistance(y);
    }

    /**
     * 根据滚动距离切换标题栏的显示样式
     */
    protected void scollerDistance(int distance) {
        // Example: y of 1200 shows the white bar, black back icon, title and right button, while y
        // of 800 returns to the transparent bar with a white icon.
        if (distance > 1000) {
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
}
