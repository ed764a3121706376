/*
 * Shows the membership-level screen: a RecyclerView lists member products beneath a header with
 * the user's level, points progress and four benefit buttons. onCreate builds the views, attaches
 * listeners and requests page 0. Each successful response refreshes the header, replaces or
 * appends products and advances mPageIndex, and the adapter's load-more callback then asks for the
 * next page. Scrolling past 600 pixels makes the transparent title bar opaque with dark text, and
 * scrolling back reverts it. The title's right button and each benefit button open a web page
 * chosen by a numeric status code.
 */
package com.zennomex.yunshanhealth.view.member.grade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.MemberProductAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.custom.view.seek.IndicatorSeekBar;
import com.zennomex.yunshanhealth.entity.MemberInfoBean;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.utils.TextViewUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.goods.detail.GoodsDetailActivity;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * <p>会员等级</p>
 */
public class MemberGradeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CustomTitleBar mCustomTitleBar;
    /**
     * Next page to request. 0 marks the first load, which replaces the adapter data instead of
     * appending. Only showView advances it.
     */
    private int mPageIndex = 0;
    private MemberProductAdapter memberProductAdapter;
    /**
     * Header views, filled in initView from the inflated header layout rather than from the
     * activity layout.
     */
    private TextView mTvHeadCoupon, mTvHeadGoodsDiccount, mTvHeadService, mTvHeadSendGoods, mTvUpdateTips;


    private TextView mTvMemberLevel, mTvMaxPoint;
    private IndicatorSeekBar indicatorSeekBar;


    public static void show(Context context) {
        Intent intent = new Intent(context, MemberGradeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_grade);
        initView();
        initViewClick();
        // Runs last so the adapter, the header and the load-more listener all exist before the
        // first response reaches showView.
        getServiceDatas();

    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = (CustomTitleBar) findViewById(R.id.title_bar_member_grade);
        // Starts white to suit the transparent bar; scollerDistance swaps this colour as the list
        // scrolls.
        mCustomTitleBar.getRight_button().setTextColor(getResources().getColor(R.color.white));
        mCustomTitleBar.getRight_button().setText("等级规则");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_member_grade);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Inflated against the recycler's parent with attach set to false, so layout params
        // resolve without adding the view there; it is added to the adapter as a header below.
        View headerView = getLayoutInflater().inflate(R.layout.head_member_grade, (ViewGroup) recyclerView.getParent(), false);
        mTvHeadCoupon = (TextView) headerView.findViewById(R.id.tv_coupon);
        mTvHeadGoodsDiccount = (TextView) headerView.findViewById(R.id.tv_goods_discount);
        mTvHeadService = (TextView) headerView.findViewById(R.id.tv_service);
        mTvHeadSendGoods = (TextView) headerView.findViewById(R.id.tv_send_goods);
        mTvUpdateTips = (TextView) headerView.findViewById(R.id.tv_member_update_tips);
        mTvMemberLevel = (TextView) headerView.findViewById(R.id.tv_member_level);


        indicatorSeekBar = (IndicatorSeekBar) headerView.findViewById(R.id.indicator_seek_bar);
        mTvMaxPoint = (TextView) headerView.findViewById(R.id.tv_max_point);


        TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadCoupon, R.drawable.ic_public_member_coupon);
        TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadGoodsDiccount, R.drawable.ic_public_member_discount);
        TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadService, R.drawable.ic_public_member_service);
        TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadSendGoods, R.drawable.ic_public_member_send_goods);


        // Starts empty; products arrive only through showView.
        ArrayList<ShopTabEntity> list = new ArrayList<>();
        memberProductAdapter = new MemberProductAdapter(R.layout.item_member_product_view, list);
        recyclerView.setAdapter(memberProductAdapter);
        memberProductAdapter.notifyDataSetChanged();
        // Added after the adapter is set, so the header sits above every product row.
        memberProductAdapter.addHeaderView(headerView);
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
                // The right button opens status 3, next to the level-rules label set in initView;
                // the four header buttons use 4 to 7.
                toWebView("3");
            }
        });

        // totalDy sums every dy since attachment, so it tracks the list's scroll offset.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                totalDy += dy;
                // Fires on every scroll event, so the bar is restyled repeatedly on whichever side
                // of the threshold the offset lies.
                scollerDistance(totalDy);
            }
        });

        memberProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopTabEntity item = (ShopTabEntity) adapter.getItem(position);
                // The product id is turned into a string by concatenation before it is passed on.
                GoodsDetailActivity.show(mContext, item.getId() + "");
            }
        });

        memberProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses mPageIndex as showView left it, already one past the last loaded page.
                getServiceDatas();
            }
        });


        mTvHeadCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebView("4");
            }
        });
        mTvHeadGoodsDiccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebView("5");
            }
        });
        mTvHeadService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebView("6");
            }
        });
        mTvHeadSendGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebView("7");
            }
        });
    }

    /**
     * Switches the title bar between two looks at a scroll offset of 600 pixels. Above it the bar
     * has a white background, black text and back arrow, and a visible title and right button. At
     * or below it the bar is transparent with white text and arrow and a hidden title. Example:
     * totalDy 601 gives the opaque look, while 600 keeps the transparent one.
     */
    protected void scollerDistance(int totalDy) {
        if (totalDy > 600) {
            // The right button is made visible only together with the title; the else branch hides
            // the title but never the right button.
            if (mCustomTitleBar.getTitle().getVisibility() == View.INVISIBLE) {
                mCustomTitleBar.getTitle().setVisibility(View.VISIBLE);
                mCustomTitleBar.getRight_button().setVisibility(View.VISIBLE);
            }
            mCustomTitleBar.getRight_button().setTextColor(getResources().getColor(R.color.black));
            mCustomTitleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_black);
            mCustomTitleBar.getTitle().setTextColor(getResources().getColor(R.color.black));
            mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            mCustomTitleBar.getRight_button().setTextColor(getResources().getColor(R.color.black));
        } else {
            if (mCustomTitleBar.getTitle().getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE, so the bar's layout does not shift when the title
                // toggles.
                mCustomTitleBar.getTitle().setVisibility(View.INVISIBLE);
            }
            mCustomTitleBar.getTitle().setTextColor(getResources().getColor(R.color.white));
            mCustomTitleBar.getLeftIv_button().setImageResource(R.drawable.ic_back_white);
            mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mCustomTitleBar.getRight_button().setTextColor(getResources().getColor(R.color.white));
            // The label is written again on every call in this branch.
            mCustomTitleBar.getRight_button().setText("等级规则");
        }
    }


    /**
     * Requests page mPageIndex of the member info for the current user. On a failure the header
     * and list keep their contents and mPageIndex is not advanced, so the retry that the load-more
     * footer offers asks for the same page again.
     */
    private void getServiceDatas() {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        retrofitService.memberLevel(UserUtils.getUserId(), mPageIndex).enqueue(new BaseCallback<BaseDTO<MemberInfoBean>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<MemberInfoBean>> response) {
                showView(response.body().getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                LogUtils.v(TAG, errorMsg);
                memberProductAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    private void showView(MemberInfoBean body) {
        // Header text is refreshed on every page, not only the first.
        mTvUpdateTips.setText(body.getRemainingPrice() + "");
        if (mPageIndex == 0) {
            // Page 0 replaces whatever the adapter holds; later pages are appended only when their
            // list is non-null.
            memberProductAdapter.setNewData(body.getProductList());
        } else if (body.getProductList() != null) {
            memberProductAdapter.addData(body.getProductList());
        }
        // A page of 10 or more products counts as full and keeps load-more active. A shorter or
        // null list ends paging.
        if (body.getProductList() != null && body.getProductList().size() >= 10) {
            memberProductAdapter.loadMoreComplete();
        } else {
            memberProductAdapter.loadMoreEnd(false);
        }
        // Advanced even after loadMoreEnd, so any later request asks for the page after this one.
        mPageIndex++;

        // The maximum is set before the progress so the new value is placed against the new range;
        // with a maximum of 1000 and progress 250, the thumb sits a quarter of the way along.
        indicatorSeekBar.setMax(body.getEndPrice());
        indicatorSeekBar.setProgress(body.getNowPrice());

        mTvMaxPoint.setText(body.getEndPrice() + "");

        // Levels 1 to 4 each set a label and a matching icon set for the four benefit buttons and
        // the upgrade tip; any other level leaves the label and icons as they were.
        if (body.getLevel() == 1) {
            mTvMemberLevel.setText("大众会员");
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadCoupon, R.drawable.ic_public_member_coupon);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadGoodsDiccount, R.drawable.ic_public_member_discount);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadService, R.drawable.ic_public_member_service);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadSendGoods, R.drawable.ic_public_member_send_goods);
            TextViewUtils.showTextViewDrawableImage(mContext, mTvUpdateTips, R.drawable.ic_public_member_sj);
        } else if (body.getLevel() == 2) {
            mTvMemberLevel.setText("黄金会员");
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadCoupon, R.drawable.ic_gold_member_coupon);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadGoodsDiccount, R.drawable.ic_gold_member_discount);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadService, R.drawable.ic_gold_member_service);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadSendGoods, R.drawable.ic_gold_member_send_goods);
            TextViewUtils.showTextViewDrawableImage(mContext, mTvUpdateTips, R.drawable.ic_glod_member_sj);
        } else if (body.getLevel() == 3) {
            mTvMemberLevel.setText("铂金会员");
            TextViewUtils.showTextViewDrawableImage(mContext, mTvUpdateTips, R.drawable.ic_platinum_member_sj);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadCoupon, R.drawable.ic_platinum_member_coupon);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadGoodsDiccount, R.drawable.ic_platinum_member_discount);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadService, R.drawable.ic_platinum_member_service);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadSendGoods, R.drawable.ic_platinum_member_send_goods);
            TextViewUtils.showTextViewDrawableImage(mContext, mTvUpdateTips, R.drawable.ic_platinum_member_sj);
        } else if (body.getLevel() == 4) {
            mTvMemberLevel.setText("钻石会员");
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadCoupon, R.drawable.ic_diamond_member_coupon);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadGoodsDiccount, R.drawable.ic_diamond_member_discount);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadService, R.drawable.ic_diamond_member_service);
            TextViewUtils.showTextViewTopDrawableImage(mContext, mTvHeadSendGoods, R.drawable.ic_diamond_member_send_goods);
            TextViewUtils.showTextViewDrawableImage(mContext, mTvUpdateTips, R.drawable.ic_diamond_member_sj);
        }

    }


    /**
     * Appends id as the status query parameter; for example, id "4" ends the URL with status=4.
     */
    private void toWebView(String id) {
        WebViewActivity.show(mContext, "http://www.health-shop.example/appUseHtml/member_level.html?status=" + id);
    }
}
