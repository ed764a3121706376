/*
 * Runs a shop screen with a server-loaded category menu, a goods list, a horizontal sub-category
 * filter bar and a sort popup. initViews wires empty adapters, the popup and the listeners, then
 * fetches the categories; the first category is selected and getShopList picks its first
 * sub-category (or "0" when it has none) before getProductList requests goods. Every request reads
 * the shared fields menuListBean, sid, mFilterSelectId and mPageIndex, so each control updates
 * them before asking for data. Changing category or sub-category resets the sort to 0, and replies
 * that arrive after the selection has moved on are ignored.
 */
package com.zennomex.yunshanhealth.fragment.shopping;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.ShopGoodsFilterAdapter;
import com.zennomex.yunshanhealth.adapter.ShopGoodsListAdapter;
import com.zennomex.yunshanhealth.adapter.ShopMenuAdapter;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.custom.view.TriangleDrawable;
import com.zennomex.yunshanhealth.entity.ShopMenuListBean;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.TextViewUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.goods.detail.GoodsDetailActivity;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ShoppingFragment extends BaseFragment {

    private String mTitle;
    private RecyclerView mRvMenu;
    private RecyclerView mRvGoodsList;
    private TextView mTvTopbarFilter;
    private EasyPopup mSortPop;
    private RelativeLayout mRlShopHeadView;

    private ShopMenuAdapter shopMenuAdapter;
    private ShopGoodsListAdapter shopGoodsListAdapter;

    /**
     * Page number sent with each product request; it is reset to 0 whenever the category changes.
     */
    private int mPageIndex = 0;
    /**
     * Category currently selected. It stays null until categories load, and getProductList returns
     * early on null, so a sort choice made before then sends no request.
     */
    private ShopMenuListBean menuListBean;
    /**
     * Sort choice sent to the server as a string: 0 means none, 1 sales high to low, 2 price low
     * to high. For example, choosing price sends "2".
     */
    private int mFilterSelectId = 0;

    private final int SALES_HEIGHT_TO_LOW = 1;
    private final int PRICE_LOW_TO_HEIGHT = 2;
    private RecyclerView mRvShopGoodsFilter;
    ShopGoodsFilterAdapter filterAdapter;

    /**
     * Selected sub-category id, or "0" when the category has no sub-categories; product replies
     * are checked against it.
     */
    String sid = "0";

    public static ShoppingFragment getInstance(String title) {
        ShoppingFragment fragment = new ShoppingFragment();
        fragment.mTitle = title;
        return fragment;
    }

    /**
     * Order matters here: the adapters must exist before initListener attaches click handlers to
     * them, and before initDatas, whose callback pushes data into the menu adapter.
     */
    @Override
    protected void initViews(View view) {

        mRlShopHeadView = view.findViewById(R.id.rl_shop_head_View);

        mRvMenu = view.findViewById(R.id.shop_tab_menu);
        mRvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoodsList = view.findViewById(R.id.shop_tab_goods);
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));

        mTvTopbarFilter = view.findViewById(R.id.tv_head_shop_topbar);

        mRvShopGoodsFilter = view.findViewById(R.id.rv_shop_goods_top_filter);
        LinearLayoutManager llmFilter = new LinearLayoutManager(getContext());
        llmFilter.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvShopGoodsFilter.setLayoutManager(llmFilter);


        ArrayList<ShopMenuListBean> menuList = new ArrayList<>();
        shopMenuAdapter = new ShopMenuAdapter(R.layout.item_shop_menu_view, menuList);
        mRvMenu.setAdapter(shopMenuAdapter);
        shopMenuAdapter.notifyDataSetChanged();

        ArrayList<ShopTabEntity> goodsList = new ArrayList<>();
        shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_shop_goods_view, goodsList);
        mRvGoodsList.setAdapter(shopGoodsListAdapter);
        shopGoodsListAdapter.notifyDataSetChanged();
        initSortPop();
        initListener();
        initDatas();
    }

    @Override
    protected void initDatas() {
        getShopMenuData();
    }

    @Override
    protected void initListener() {
        // Clears every selection flag before marking the tapped row, so exactly one category is
        // highlighted. Page and sort are reset before the goods are reloaded.
        shopMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ShopMenuListBean> data = adapter.getData();
                for (ShopMenuListBean datum : data) {
                    datum.setSelect(false);
                }
                mPageIndex = 0;
                menuListBean = (ShopMenuListBean) adapter.getItem(position);
                menuListBean.setSelect(true);
                shopMenuAdapter.notifyDataSetChanged();
                mFilterSelectId = 0;
                getShopList(menuListBean);
            }
        });

        shopGoodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopTabEntity tabEntity = (ShopTabEntity) adapter.getItem(position);
                // The id is turned into a string by concatenation, for example 42 becomes "42".
                GoodsDetailActivity.show(getContext(), tabEntity.getId() + "");
            }
        });

        mTvTopbarFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPop(v);
            }
        });
    }

    private void getShopMenuData() {
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        service.productSortList().enqueue(new BaseCallback<BaseDTO<List<ShopMenuListBean>>>(getContext(), true) {

            @Override
            public void onSuccess(Response<BaseDTO<List<ShopMenuListBean>>> response) {
                List<ShopMenuListBean> data = response.body().getData();
                // nothing to select when the server returns no categories
                if (ListUtils.isEmpty(data)) {
                    return;
                }
                // The first category becomes the default. Its flag is set before setNewData so the
                // row is drawn as selected.
                menuListBean = data.get(0);
                menuListBean.setSelect(true);
                shopMenuAdapter.setNewData(data);
                mPageIndex = 0;
                getShopList(menuListBean);
            }

            @Override
            public void onFailure(String errMessage) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Selects the first sub-category of the given category and shows the filter bar, or hides the
     * bar and uses sid "0". Either way it then loads products. For example, with sub-categories
     * [A, B], sid becomes A's id and A is highlighted.
     */
    private void getShopList(ShopMenuListBean menuListBean) {
        if (!ListUtils.isEmpty(menuListBean.getSortTwoList())) {
            sid = menuListBean.getSortTwoList().get(0).getId();
            List<ShopMenuListBean.SortTwoListBean> sortTwoList = menuListBean.getSortTwoList();
            for (ShopMenuListBean.SortTwoListBean listBean : sortTwoList) {
                listBean.setSelect(false);
            }
            sortTwoList.get(0).setSelect(true);

            mRvShopGoodsFilter.setVisibility(View.VISIBLE);
            // A new filter adapter is built for each category change. Its click listener therefore
            // captures that category, which matches menuListBean until the next change.
            filterAdapter = new ShopGoodsFilterAdapter(R.layout.item_shop_goods_head_filter, menuListBean.getSortTwoList());
            mRvShopGoodsFilter.setAdapter(filterAdapter);
            filterAdapter.notifyDataSetChanged();
            filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<ShopMenuListBean.SortTwoListBean> data = adapter.getData();
                    for (ShopMenuListBean.SortTwoListBean datum : data) {
                        datum.setSelect(false);
                    }
                    ShopMenuListBean.SortTwoListBean twoListBean = (ShopMenuListBean.SortTwoListBean) adapter.getItem(position);
                    twoListBean.setSelect(true);
                    filterAdapter.notifyDataSetChanged();
                    sid = twoListBean.getId();
                    // A sub-category change resets the sort. The popup icons are refreshed from
                    // mFilterSelectId only when the popup is next shown.
                    mFilterSelectId = 0;
                    getProductList(menuListBean, sid);
                }
            });
        } else {
            mRvShopGoodsFilter.setVisibility(View.GONE);
            sid = "0";
        }
        getProductList(menuListBean, sid);
    }

    /**
     * The sid parameter hides the field of the same name. The callback keeps the values it was
     * called with and compares them with the fields when the reply arrives.
     */
    private void getProductList(ShopMenuListBean category,String sid) {
        if (category == null) {
            return;
        }
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // Sends user id, category id, sub-category id, sort id as a string and page index, in that
        // order.
        service.productList(UserUtils.getUserId(), category.getId(), sid, mFilterSelectId + "", mPageIndex)
                .enqueue(new BaseCallback<BaseDTO<List<ShopTabEntity>>>(getContext()) {

                    @Override
                    public void onSuccess(Response<BaseDTO<List<ShopTabEntity>>> response) {
                        // Each response replaces the whole list instead of adding to it. A reply
                        // for a category or sub-category no longer selected is dropped.
                        if (category != menuListBean || !sid.equals(ShoppingFragment.this.sid)) {
                            return;
                        }
                        shopGoodsListAdapter.setNewData(response.body().getData());
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // A failure is only logged; the goods list keeps whatever it last showed.
                        LogUtils.v(errMessage);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Builds the sort popup once. Each option stores its sort id, refreshes the icons, closes the
     * popup and reloads goods for the current category and sid.
     */
    private void initSortPop() {
        mSortPop = EasyPopup.create()
                .setContext(getContext())
                //设置EasyPopup的布局文件地址
                .setContentView(R.layout.layout_shop_filter)
                .setAnimationStyle(R.style.RightTop2PopAnim) //设置动画
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        //获取popup布局文件中的控件并进行相关操作
                        View arrowView = view.findViewById(R.id.v_arrow);
                        arrowView.setBackground(new TriangleDrawable(12, Color.parseColor("#ffffff")));
                    }

                })
                //允许点击外部消失
                .setFocusAndOutsideEnable(true)
                //开启弹窗外部阴影
                .setBackgroundDimEnable(true)
                //设置弹窗外部阴影度
                .setDimValue(0.5f)
                //设置弹窗外部阴影颜色
                .setDimColor(Color.BLACK)
                .apply();

        // These views are looked up after apply() because both click handlers capture them to
        // update their icons.
        TextView tvSalesHeightToLow = mSortPop.findViewById(R.id.tv_sales_height_to_low);
        TextView tvPriceLowToHeight = mSortPop.findViewById(R.id.tv_price_low_to_height);
        showSortSelection(tvSalesHeightToLow, tvPriceLowToHeight, mFilterSelectId);

        tvSalesHeightToLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterSelectId = SALES_HEIGHT_TO_LOW;
                showSortSelection(tvSalesHeightToLow,tvPriceLowToHeight,mFilterSelectId);
                mSortPop.dismiss();
                getProductList(menuListBean, sid);
            }
        });

        tvPriceLowToHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterSelectId = PRICE_LOW_TO_HEIGHT;
                showSortSelection(tvSalesHeightToLow,tvPriceLowToHeight,mFilterSelectId);
                mSortPop.dismiss();
                getProductList(menuListBean, sid);
            }
        });
    }

    private void showSortPop(View anchorView) {
        // Shifts the popup so a point 50 dp in lines up with the anchor's centre, and centres it
        // vertically in the header. For example, at 2x density with a 60 px anchor, xOff = 100 -
        // 30 = 70. With a 120 px header and a 40 px anchor, yOff = (120 - 40) / 2 = 40.
        int xOff = SizeUtils.dp2px(50) - anchorView.getWidth() / 2;
        int yOff = (mRlShopHeadView.getHeight() - anchorView.getHeight()) / 2;
        // A category or sub-category change resets the sort, so the icons are set from it anew.
        showSortSelection(mSortPop.findViewById(R.id.tv_sales_height_to_low), mSortPop.findViewById(R.id.tv_price_low_to_height), mFilterSelectId);
        //最后两个参数是 x 和 y 轴偏移。
        mSortPop.showAtAnchorView(anchorView, 2, 4, xOff, yOff);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_shopping;
    }

    /**
     * Resets both options to the unselected icon, then highlights the one matching selectId. Any
     * other value, such as 0, leaves both unselected.
     */
    private void showSortSelection(TextView tvSalesHeightToLow, TextView tvPriceLowToHeight, int selectId) {
        TextViewUtils.showTextViewDrawableImage(getContext(), tvSalesHeightToLow, R.drawable.ic_filter_unselect);
        TextViewUtils.showTextViewDrawableImage(getContext(), tvPriceLowToHeight, R.drawable.ic_filter_unselect);
        if (selectId == SALES_HEIGHT_TO_LOW) {
            TextViewUtils.showTextViewDrawableImage(getContext(), tvSalesHeightToLow, R.drawable.ic_filter_select);
        } else if (selectId == PRICE_LOW_TO_HEIGHT) {
            TextViewUtils.showTextViewDrawableImage(getContext(), tvPriceLowToHeight, R.drawable.ic_filter_select);
        }
    }
}
