/*
 * Shows the points store screen: a balance, a banner of recommended goods and four fixed goods
 * slots, all filled from one StoreManager request for the YUN_STORE type. initViews binds the
 * views, wires the "all goods" and balance-detail links through initListener, and then starts the
 * request through initDatas. The success callback stores the recommended list in listRecommend and
 * rebuilds images from it in the same order, so a banner position indexes both. Banner clicks and
 * slot clicks open the goods detail screen with the chosen item and the current user's integral.
 */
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
 * Acts as the banner's click listener as well; getInstance returns a fresh instance with no
 * arguments.
 */
public class YunStoreFragment extends BaseFragment implements OnBannerListener{
    public static YunStoreFragment getInstance() {
        return new YunStoreFragment();
    }
    /**
     * Recommended goods from the last successful load, read by position in OnBannerClick; it stays
     * null until a load succeeds.
     */
    List<PointsStoreEntity.ShopListBean> listRecommend;

    @Override
    public void OnBannerClick(int position) {
        // Returns early when ListUtils reports no recommended data; otherwise the position is used
        // directly as an index into the list that images was built from.
        if(ListUtils.isEmpty(listRecommend)){
            return;
        }
        // The user's integral is read from UserUtils at click time, not taken from the loaded
        // entity.
        PointGoodsDetailActivity.show(getContext(),listRecommend.get(position), UserUtils.getUser().getIntegral());
    }

    private TextView mTvYunBlance;
    private TextView mTvYunMoneyDetail;
    private Banner mBannerMiddle;
    /**
     * Banner image URLs, one per recommended item in listRecommend order; cleared and refilled on
     * each successful load.
     */
    public List<String> images = new ArrayList<>();
    private TextView mTvYunGoodsAll;
    private RelativeLayout mRLYunGoodsOne;
    private ImageView mIvYunPicOne;
    private TextView mTvYunNameOne;
    private TextView mTvYunContentOne;
    private LinearLayout mLLYunGoodsTwo;
    private ImageView mIvYunPicTwo;
    private TextView mTvYunNameTwo;
    private TextView mTvYunContentTwo;
    private LinearLayout mLLYunGoodsThree;
    private ImageView mIvYunPicThree;
    private TextView mTvYunNameThree;
    private TextView mTvYunContentThree;
    private LinearLayout mLLYunGoodsFour;
    private ImageView mIvYunPicFour;
    private TextView mTvYunNameFour;
    private TextView mTvYunContentFour;
    /**
     * Page sent to StoreManager; nothing in this class changes it, so every request asks for page
     * 0.
     */
    private int mPageIndex = 0;




    @Override
    protected int initLayoutId() {
        return R.layout.fragment_yun_store;
    }

    @Override
    protected void initViews(View view){
        mTvYunBlance=view.findViewById(R.id.tv_yun_balance_count);
        mTvYunMoneyDetail=view.findViewById(R.id.tv_yun_money_detail);
        mBannerMiddle = view.findViewById(R.id.banner_middle);
        mTvYunGoodsAll=view.findViewById(R.id.tv_yun_goods_all);

        // Slot one is a RelativeLayout and slots two to four are LinearLayouts; each slot has a
        // picture, a name label and a price label.
        mRLYunGoodsOne=view.findViewById(R.id.rl_yun_goods_one);
        mRLYunGoodsOne=view.findViewById(R.id.rl_yun_goods_one);
        mIvYunPicOne=view.findViewById(R.id.iv_yun_goods_pic);
        mTvYunNameOne=view.findViewById(R.id.tv_yun_goods_name);
        mTvYunContentOne=view.findViewById(R.id.tv_yun_goods_buy_money);
        mLLYunGoodsTwo=view.findViewById(R.id.ll_yun_goods_two);
        mIvYunPicTwo=view.findViewById(R.id.iv_yun_left_bottom_pic);
        mTvYunNameTwo=view.findViewById(R.id.tv_yun_bottom_left_goods_name);
        mTvYunContentTwo=view.findViewById(R.id.tv_yun_bottom_left_goods_buy_money);
        mLLYunGoodsThree=view.findViewById(R.id.ll_yun_goods_three);
        mIvYunPicThree=view.findViewById(R.id.iv_yun_middle_bottom_pic);
        mTvYunNameThree=view.findViewById(R.id.tv_yun_bottom_middle_goods_name);
        mTvYunContentThree=view.findViewById(R.id.tv_yun_bottom_middle_goods_buy_money);
        mLLYunGoodsFour=view.findViewById(R.id.ll_yun_goods_four);
        mIvYunPicFour=view.findViewById(R.id.iv_yun_right_bottom_pic);
        mTvYunNameFour=view.findViewById(R.id.tv_yun_bottom_right_goods_name);
        mTvYunContentFour=view.findViewById(R.id.tv_yun_bottom_right_goods_buy_money);

        // initListener dereferences mTvYunGoodsAll and mTvYunMoneyDetail, so it has to run after
        // the findViewById calls above, and before loading starts.
        initListener();
        initDatas();


    }

    @Override
    protected void initDatas(){
        // This screen makes a single request with no paging of its own.
        getServiceDatas();
    }

    @Override
    protected void initListener(){
        mTvYunGoodsAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list for the same YUN_STORE type, where paging is handled.
                ChangeAreaListActivity.show(getContext(), ChangeAreaActivity.YunShanType.YUN_STORE);
            }
        });

        mTvYunMoneyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BalanceDetailActivity.show(getContext(), BalanceDetailActivity.BlanceTag.mTagYunMoney);
            }
        });
    }

    private void getServiceDatas(){
        // onFinish does nothing here; all handling happens in onSuccess and onFailure.
        StoreManager.getServiceDatas(getContext(), mPageIndex, ChangeAreaActivity.YunShanType.YUN_STORE, new StoreManager.IStoreListener() {
        @Override
        public void onFinish() {

        }

            @Override
            public void onSuccess(PointsStoreEntity entity) {
                // Concatenating with an empty string turns the integral into a String for setText.
                mTvYunBlance.setText(entity.getIntegral()+"");
                listRecommend = entity.getRecommendedList();
                List<PointsStoreEntity.ShopListBean> shopList = entity.getShopList();
                // Clearing first keeps a reload from stacking old URLs ahead of new ones, which
                // would shift banner positions away from the matching listRecommend indexes.
                images.clear();
                for(PointsStoreEntity.ShopListBean bean: listRecommend){
                    images.add(bean.getPic());
                }
                // The banner gets this fragment as its listener, so OnBannerClick receives
                // positions into images, and those line up with listRecommend.
                mBannerMiddle.setImages(images)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(YunStoreFragment.this)
                        .start();

                // Fill the four fixed goods slots with the first four shop items
                for(int i =0;i<shopList.size();i++){
                    // Only indexes 0 to 3 have a branch, so items from the fifth on are skipped.
                    // Slots beyond the list's size keep their earlier content and get no new
                    // listener.
                    if(i==0){
                        PointsStoreEntity.ShopListBean shopListBean = shopList.get(0);
                        ImageLoad.loadImage(getActivity(), shopListBean.getPic(), 0, mIvYunPicOne);
                        mTvYunNameOne.setText(shopListBean.getTitle());
                        // The price text starts with the integral cost, and a positive price adds
                        // a cash part; integral 500 with price 0 shows just "500 云币".
                        String moneyOne = shopListBean.getIntegral() +" 云币";
                        if (shopListBean.getPrice()>0){
                            moneyOne = moneyOne + " + ¥"+shopListBean.getPrice()+"元";

                        }
                        mTvYunContentOne.setText(moneyOne);
                        // shopListBean is a local in each branch, so each slot's listener opens
                        // its own item.
                        mRLYunGoodsOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointGoodsDetailActivity.show(getContext(),shopListBean, UserUtils.getUser().getIntegral());
                            }
                        });
                    }else if(i==1){
                        PointsStoreEntity.ShopListBean shopListBean = shopList.get(1);
                        ImageLoad.loadImage(getActivity(), shopListBean.getPic(), 0, mIvYunPicTwo);
                        mTvYunNameTwo.setText(shopListBean.getTitle());
                        String moneyOne = shopListBean.getIntegral() +" 云币";
                        if (shopListBean.getPrice()>0){
                            moneyOne = moneyOne + " + ¥"+shopListBean.getPrice()+"元";

                        }

                        mTvYunContentTwo.setText(moneyOne);
                        mLLYunGoodsTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointGoodsDetailActivity.show(getContext(),shopListBean, UserUtils.getUser().getIntegral());
                            }
                        });
                    }else if(i==2){
                        PointsStoreEntity.ShopListBean shopListBean = shopList.get(2);
                        ImageLoad.loadImage(getActivity(), shopListBean.getPic(), 0, mIvYunPicThree);
                        mTvYunNameThree.setText(shopListBean.getTitle());
                        String moneyOne = shopListBean.getIntegral() +" 云币";
                        if (shopListBean.getPrice()>0){
                            moneyOne = moneyOne + " + ¥"+shopListBean.getPrice()+"元";

                        }
                        mTvYunContentThree.setText(moneyOne);
                        mLLYunGoodsThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointGoodsDetailActivity.show(getContext(),shopListBean, UserUtils.getUser().getIntegral());
                            }
                        });
                    }else if(i==3){
                        PointsStoreEntity.ShopListBean shopListBean = shopList.get(3);
                        ImageLoad.loadImage(getActivity(), shopListBean.getPic(), 0, mIvYunPicFour);
                        mTvYunNameFour.setText(shopListBean.getTitle());

                        String moneyOne = shopListBean.getIntegral() +" 云币";
                        if (shopListBean.getPrice()>0){
                            moneyOne = moneyOne + " + ¥"+shopListBean.getPrice()+"元";

                        }
                        mTvYunContentFour.setText(moneyOne);
                        mLLYunGoodsFour.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointGoodsDetailActivity.show(getContext(),shopListBean, UserUtils.getUser().getIntegral());
                            }
                        });

                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure is only logged; the balance, banner and slots keep whatever they already
                // showed.
                Log.i("YunStoreFragment", "onFailure: " + msg);
            }
        });

    }
}
