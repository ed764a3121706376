package com.zennomex.yunshanhealth.view.change.area;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.manager.StoreManager;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.loader.GlideImageLoader;
import com.zennomex.yunshanhealth.view.balance.BalanceDetailActivity;
import com.zennomex.yunshanhealth.view.change.area.list.ChangeAreaListActivity;
import com.zennomex.yunshanhealth.view.store.goods.detail.PointGoodsDetailActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the SHAN_STORE balance, a banner of recommended goods and four fixed goods slots.
 * initViews binds the views, starts the banner on the still-empty images list, sets the listeners
 * and then calls initDatas. initDatas loads page 0 through StoreManager. On success the callback
 * writes the balance, rebuilds images from listRecommend, restarts the banner and fills the slots
 * from the shop list. A banner or slot click opens PointGoodsDetailActivity with that item and the
 * current user's combo points.
 */
public class ShanStoreFragment extends BaseFragment implements OnBannerListener {

    private TextView mTvShanBlance;
    private TextView mTvShanAll;
    private TextView mTvShanDetail;
    private TextView mTvShanContentOne;
    private TextView mTvShanNameOne;
    private RelativeLayout mRLShanOne;
    private ImageView mIvShanPicOne;

    private LinearLayout mLLShanGoodsTwo;
    private ImageView mIvShanPicTwo;
    private TextView mTvShanNameTwo;
    private TextView mTvShanContentTwo;

    private LinearLayout mLLShanGoodsThree;
    private ImageView mIvShanPicThree;
    private TextView mTvShanNameThree;
    private TextView mTvShanContentThree;

    private LinearLayout mLLShanGoodsFour;
    private ImageView mIvShanPicFour;
    private TextView mTvShanNameFour;
    private TextView mTvShanContentFour;
    private Banner mBannerMiddle;

    /**
     * Nothing in this class changes it, so every load requests page 0.
     */
    private int mPageIndex = 0;
    /**
     * Banner image URLs built from listRecommend. Each successful load rebuilds this list.
     */
    public List<String> images = new ArrayList<>();
    /**
     * Stays null until the first successful load; OnBannerClick checks it before indexing.
     */
    List<PointsStoreEntity.ShopListBean> listRecommend;

    /**
     * Returns a new fragment on every call, so each caller gets its own instance.
     */
    public static ShanStoreFragment getInstance() {
        return new ShanStoreFragment();
    }

    @Override
    protected void initViews(View view) {
        mTvShanBlance = view.findViewById(R.id.tv_shan_balance_count);
        mTvShanAll = view.findViewById(R.id.tv_shan_goods_all);

        mBannerMiddle = view.findViewById(R.id.banner_middle);

        mTvShanDetail = view.findViewById(R.id.tv_shan_money_detail);
        mRLShanOne = view.findViewById(R.id.rl_shan_goods_one);
        mIvShanPicOne = view.findViewById(R.id.iv_shan_goods_pic);
        mTvShanNameOne = view.findViewById(R.id.tv_shan_goods_name);
        mTvShanContentOne = view.findViewById(R.id.tv_shan_goods_buy_money);
        mLLShanGoodsTwo = view.findViewById(R.id.ll_shan_left_goods);
        mIvShanPicTwo = view.findViewById(R.id.iv_shan_left_bottom_pic);
        mTvShanNameTwo = view.findViewById(R.id.tv_shan_bottom_left_goods_name);
        mTvShanContentTwo = view.findViewById(R.id.tv_shan_bottom_left_goods_buy_money);
        mLLShanGoodsThree = view.findViewById(R.id.ll_shan_left_goods_three);
        mIvShanPicThree = view.findViewById(R.id.iv_shan_middle_bottom_pic);
        mTvShanNameThree = view.findViewById(R.id.tv_shan_bottom_middle_goods_name);
        mTvShanContentThree = view.findViewById(R.id.tv_shan_bottom_middle_goods_buy_money);
        mLLShanGoodsFour = view.findViewById(R.id.ll_shan_right_goods_four);
        mIvShanPicFour = view.findViewById(R.id.iv_shan_right_bottom_pic);
        mTvShanNameFour = view.findViewById(R.id.tv_shan_bottom_right_goods_name);
        mTvShanContentFour = view.findViewById(R.id.tv_shan_bottom_right_goods_buy_money);

        // 设置banner样式
        mBannerMiddle.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this).start();

        // Runs after the banner is started with an empty images list; getServiceDatas later
        // restarts the banner with the loaded URLs.
        initListener();
        initDatas();
    }

    @Override
    protected void initDatas() {
        getServiceDatas();
    }

    @Override
    protected void initListener() {
        mTvShanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full goods list with type "1", the same store type this fragment
                // loads.
                ChangeAreaListActivity.show(getContext(), ChangeAreaActivity.YunShanType.SHAN_STORE);
            }
        });
        mTvShanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record list with tag 0, so BalanceDetailActivity requests that account
                // type.
                BalanceDetailActivity.show(getContext(), BalanceDetailActivity.BlanceTag.mTagShanMoney);
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_shan_store;
    }

    @Override
    public void OnBannerClick(int position) {
        // Returns early when there are no recommended items to index.
        if (ListUtils.isEmpty(listRecommend)) {
            return;
        }
        // The banner position is used as an index into listRecommend, which relies on the images
        // having been added in the same order.
        PointGoodsDetailActivity.show(getContext(), listRecommend.get(position), UserUtils.getUser().getComboPoints());
    }

    private void getServiceDatas() {
        // The callback writes to this fragment's views, so the views from initViews must already
        // be bound.
        StoreManager.getServiceDatas(getContext(), mPageIndex, ChangeAreaActivity.YunShanType.SHAN_STORE, new StoreManager.IStoreListener() {
            @Override
            public void onSuccess(PointsStoreEntity entity) {
                // Concatenating with "" turns the numeric balance into text for setText.
                mTvShanBlance.setText(entity.getIntegral() + "");
                listRecommend = entity.getRecommendedList();
                List<PointsStoreEntity.ShopListBean> listGoods = entity.getShopList();
                // Clearing first keeps a repeated load from adding the same URLs twice.
                images.clear();
                for (PointsStoreEntity.ShopListBean bean : listRecommend) {
                    images.add(bean.getPic());
                }

                // 设置banner样式
                mBannerMiddle.setImages(images)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(ShanStoreFragment.this).start();

                // Only indexes 0 to 3 fill a slot. Items after the fourth are ignored, and with
                // fewer than four items the remaining slots keep their layout content and get no
                // click listener.
                for (int i = 0; i < listGoods.size(); i++) {
                    if (i == 0) {
                        // Declared final so the click listener captures this item.
                        final PointsStoreEntity.ShopListBean shopListBean = listGoods.get(0);
                        ImageLoad.loadImage(getActivity(), shopListBean.getPic(), 0, mIvShanPicOne);
                        mTvShanNameOne.setText(shopListBean.getTitle());
                        // Example: integral 200 and price 15 give "200 杉币 + ¥15元". A price of 0
                        // drops the money part and gives "200 杉币".
                        mTvShanContentOne.setText(shopListBean.getIntegral() + " 杉币" + (shopListBean.getPrice() > 0 ? (" + ¥" + shopListBean.getPrice() + "元") : ""));
                        mRLShanOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the user's combo points when the slot is clicked, not when
                                // the data loads.
                                PointGoodsDetailActivity.show(getContext(), shopListBean, UserUtils.getUser().getComboPoints());
                            }
                        });
                    } else if (i == 1) {
                        final PointsStoreEntity.ShopListBean shopListBean = listGoods.get(1);
                        ImageLoad.loadImage(getActivity(), shopListBean.getPic(), 0, mIvShanPicTwo);
                        mTvShanNameTwo.setText(shopListBean.getTitle());
                        mTvShanContentTwo.setText(shopListBean.getIntegral() + " 杉币" + (shopListBean.getPrice() > 0 ? (" + ¥" + shopListBean.getPrice() + "元") : ""));
                        mLLShanGoodsTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointGoodsDetailActivity.show(getContext(), shopListBean, UserUtils.getUser().getComboPoints());
                            }
                        });
                    } else if (i == 2) {
                        final PointsStoreEntity.ShopListBean shopListBean = listGoods.get(2);
                        ImageLoad.loadImage(getActivity(), shopListBean.getPic(), 0, mIvShanPicThree);
                        mTvShanNameThree.setText(shopListBean.getTitle());
                        mTvShanContentThree.setText(shopListBean.getIntegral() + " 杉币" + (shopListBean.getPrice() > 0 ? (" + ¥" + shopListBean.getPrice() + "元") : ""));
                        mLLShanGoodsThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointGoodsDetailActivity.show(getContext(), shopListBean, UserUtils.getUser().getComboPoints());
                            }
                        });
                    } else if (i == 3) {
                        final PointsStoreEntity.ShopListBean shopListBean = listGoods.get(3);
                        ImageLoad.loadImage(getActivity(), shopListBean.getPic(), 0, mIvShanPicFour);
                        mTvShanNameFour.setText(shopListBean.getTitle());
                        mTvShanContentFour.setText(shopListBean.getIntegral() + " 杉币" + (shopListBean.getPrice() > 0 ? (" + ¥" + shopListBean.getPrice() + "元") : ""));
                        mLLShanGoodsFour.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointGoodsDetailActivity.show(getContext(), shopListBean, UserUtils.getUser().getComboPoints());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String info) {
                // A failed load is only logged; the views keep whatever they showed before.
                Log.i("YunStoreFragment", "onSuccess: " + info);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
