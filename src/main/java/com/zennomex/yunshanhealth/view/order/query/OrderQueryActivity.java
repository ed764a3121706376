/*
 * Lists the user's orders of one type (1 for purchase, 2 for exchange, read from the launching
 * intent) page by page, and maps each row's two buttons to actions chosen by the order's status
 * code. getAllOrder fetches the page held in mPageIndex. A response for page 0 replaces the
 * adapter rows and later pages append. Load-more, the two refresh events and the success callbacks
 * of the receive-goods and refund requests all go through getAllOrder, the last three after
 * setting mPageIndex back to 0. Cancel and delete go through a confirmation dialog and OrderUtils,
 * then patch the shown row in place instead of reloading.
 */
package com.zennomex.yunshanhealth.view.order.query;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.OrderQueryAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.CreateOrderSuccessEntity;
import com.zennomex.yunshanhealth.entity.LogisticsEntity;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.entity.QueryOrderEntity;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.event.OrderListStatusRefreshEvent;
import com.zennomex.yunshanhealth.event.SendOrChangeLogisticsSuccessEvent;
import com.zennomex.yunshanhealth.event.ShowMainTabPositionEvent;
import com.zennomex.yunshanhealth.manager.OrderUtils;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.logistics.EditLogisticsInfoActivity;
import com.zennomex.yunshanhealth.view.logistics.query.LogisticsQueryActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.order.detail.OrderDetailActivity;
import com.zennomex.yunshanhealth.view.order.edit.EditOrderActivity;
import com.zennomex.yunshanhealth.view.pay.PayActivity;
import com.zennomex.yunshanhealth.view.store.goods.detail.PointGoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers itself on the event bus from onCreate until onDestroy, so refresh events posted
 * elsewhere reload the list while the screen exists.
 */
public class OrderQueryActivity extends BaseActivity {

    private Context mContext = this;

    private CustomTitleBar customTitleBar;
    private RecyclerView mRecyclerView;
    private View notDataView;

    /**
     * Created once in initView with the list field as its starting rows; later row changes go
     * through its setNewData, addData or getData list.
     */
    private OrderQueryAdapter mQuickAdapter;

    /**
     * Next page to request. getAllOrder moves it to one past the page that came back, and the
     * refresh paths set it back to 0 before calling getAllOrder.
     */
    private int mPageIndex = 0;
    //1:购买订单; 2:兑换订单
    private int mOrderType = 1;

    /**
     * Each dialog is kept in a field so its own button listeners can dismiss it; building a new
     * one overwrites the field.
     */
    private AlertDialog mAlertDialog;
    private AlertDialog mCancleDeleAlertDialog;
    private AlertDialog mApplyRefusedGoodsDialog;

    List<QueryOrderEntity> list = new ArrayList<>();

    /**
     * Passes the order type under the id_key extra, which getBundleData reads back.
     */
    public static void show(Context context,int orderType){
        Intent intent = new Intent(context,OrderQueryActivity.class);

        intent.putExtra("id_key",orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);

        // Must run before initView, which picks the empty-view style, the adapter's type and the
        // request type from mOrderType.
        getBundleData();
        EventBusManager.register(this);
        initView();

    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle extras = this.getIntent().getExtras();

        if(extras!=null && extras.containsKey("id_key")){

            // Falls back to 1 if the extra holds no int; without the key at all the field keeps
            // its initial 1.
            mOrderType = extras.getInt("id_key",1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so a destroyed screen no longer receives refresh
        // events.
        EventBusManager.unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();

        customTitleBar  = findViewById(R.id.order_query_topbar);
        mRecyclerView   = findViewById(R.id.rv_order_query_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against the RecyclerView's parent only for layout parameters and not attached;
        // the adapter shows it while it has no rows.
        notDataView = getLayoutInflater().inflate(R.layout.empty_order_view, (ViewGroup) mRecyclerView.getParent(), false);
        TextView emptyOrderTv = notDataView.findViewById(R.id.tv_go_buy);
        // Any type other than 1 or 2 keeps the button look from the layout.
        if(mOrderType == 2){
            emptyOrderTv.setBackgroundResource(R.drawable.shape_conner_8_bg_49acf5);
            emptyOrderTv.setText("前去兑换");
        }else if(mOrderType == 1){
            emptyOrderTv.setBackgroundResource(R.drawable.shape_conner_8_bg_eca460);
            emptyOrderTv.setText("前去购买");
        }


        // The listener is on the whole empty view, not only its button, so a tap anywhere on it
        // leaves through goBuy.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBuy();
            }
        });

        mQuickAdapter = new OrderQueryAdapter(R.layout.item_order_query,list,mOrderType);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.notifyDataSetChanged();
        mQuickAdapter.setEmptyView(notDataView);

        // Must come after the adapter is created, since it attaches listeners to mQuickAdapter;
        // the first getAllOrder then asks for page 0.
        initViewClick();

        //获取所有订单
        getAllOrder();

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

        // Fires as the list reaches its end and asks for page mPageIndex, which the last
        // successful load has already advanced.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getAllOrder();
            }
        },mRecyclerView);

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Details are opened by the row's order id together with the current order type.
                QueryOrderEntity queryOrderEntity = (QueryOrderEntity) adapter.getData().get(position);
                OrderDetailActivity.show(OrderQueryActivity.this,queryOrderEntity.getId(),mOrderType);
            }
        });

        // 设置全局子控件点击事件
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //获取当前条目的实体类对象
                QueryOrderEntity queryOrderEntity = (QueryOrderEntity) adapter.getItem(position);

                switch (view.getId()){

                    //左边的按钮
                    case R.id.tv_item_order_query_cancle_pay:

                        // Left button by status: 10, 9, 6 and 8 ask to delete; 0 asks to cancel; 1
                        // asks to cancel for exchange orders and to refund for purchase orders; 2
                        // and 4 open the logistics query; 5 and 7 do nothing.
                        if(queryOrderEntity.getStatus() == 10){
                            ///已退款

                            //依据ID删除掉当前的这条订单
                            cancleOrderDialog(mContext,queryOrderEntity.getId(), OrderUtils.DELETE_ORDER);

                        }else if(queryOrderEntity.getStatus() == 9){
                            ///退款失败

                            //删除订单
                            cancleOrderDialog(mContext,queryOrderEntity.getId(), OrderUtils.DELETE_ORDER);

                        }else if(queryOrderEntity.getStatus() == 7){
                            //退款中,不做任何处理

                        }else if(queryOrderEntity.getStatus() == 6){
                            ///已取消
                            //依据ID删除掉当前的这条订单
                            cancleOrderDialog(mContext,queryOrderEntity.getId(), OrderUtils.DELETE_ORDER);

                        }else if(queryOrderEntity.getStatus() == 5){
                            //未核销,不做任何处理


                        }else if(queryOrderEntity.getStatus() == 2){
                            //配送中

                            //查看物流信息

                            LogisticsQueryActivity.show(mContext,queryOrderEntity.getId(),mOrderType);

                        }else if(queryOrderEntity.getStatus() == 4){
                            //已接单
                            LogisticsQueryActivity.show(mContext,queryOrderEntity.getId(),mOrderType);

                        }else if(queryOrderEntity.getStatus() == 8){
                            ///交易关闭

                            //依据ID删除掉当前的这条订单
                            cancleOrderDialog(mContext,queryOrderEntity.getId(), OrderUtils.DELETE_ORDER);

                        }else if(queryOrderEntity.getStatus() == 1){
                            //交易成功

                            if(mOrderType == 2){
                                //依据ID取消当前的这条订单
                                cancleOrderDialog(mContext,queryOrderEntity.getId(), OrderUtils.CANCLE_ORDER);

                            }else {
                                //申请退货/退款
                                applyRefusedGoodsDialog(mContext,queryOrderEntity.getId());

                            }


                        }else if(queryOrderEntity.getStatus() == 0){
                            //未付款
                            cancleOrderDialog(mContext,queryOrderEntity.getId(), OrderUtils.CANCLE_ORDER);

                        }


                        break;

                    //右边的按钮,确认收货,或编辑物流信息
                    case R.id.tv_item_order_query_sure_pay:

                        // Right button by status: 4 edits the stored courier info, 2 confirms
                        // receipt, 3 adds courier info, 0 goes to payment and 8 buys again; other
                        // statuses do nothing.
                        if(queryOrderEntity.getStatus() == 4){
                            //已接单

                            LogisticsEntity logisticsEntity = new LogisticsEntity();
                            // The stored courier company and number are packed into a
                            // LogisticsEntity so the edit screen starts from them; mode 1 is
                            // passed here, where status 3 passes 0 and no entity.
                            LogisticsEntity.ResultBean resultBean = new LogisticsEntity.ResultBean();

                            resultBean.setCom(queryOrderEntity.getBuyCourierCompany());
                            resultBean.setNo(queryOrderEntity.getBuyCourierNumber());
                            logisticsEntity.setResult(resultBean);

                            EditLogisticsInfoActivity.show(mContext,queryOrderEntity.getId(),1,logisticsEntity,mOrderType);

                        }else if(queryOrderEntity.getStatus() == 2){
                            //配送中

                            //弹出确认收货对话框并向服务器发送请求
                            configReceiveGoodsDialog(queryOrderEntity);

                        }else if(queryOrderEntity.getStatus() == 3){
                            //未发货
                            //编辑物流信息，0表示新增物流信息逻辑
                            EditLogisticsInfoActivity.show(mContext,queryOrderEntity.getId(),0,mOrderType);

                        }else if(queryOrderEntity.getStatus() == 0){
                            //未付款
                            CreateOrderSuccessEntity entity = new CreateOrderSuccessEntity();
                            // Only the user id, turned into a string, and the order number are
                            // filled in for the payment screen.
                            entity.setUid(""+queryOrderEntity.getUid());
                            entity.setOnumber(queryOrderEntity.getOnumber());

                            PayActivity.show(mContext,entity);

                        }else if(queryOrderEntity.getStatus() == 8){
                            //交易关闭,重新购买
                            if(mOrderType == 1){
                                // Buying again copies only the first child item's id, title,
                                // picture and price, so an order with several items reopens just
                                // that one product.
                                ShopTabEntity shopTabEntity = new ShopTabEntity();

                                shopTabEntity.setId(queryOrderEntity.getOrderSonList().get(0).getPid());
                                shopTabEntity.setTitle(queryOrderEntity.getOrderSonList().get(0).getTitle());
                                shopTabEntity.setPic(queryOrderEntity.getOrderSonList().get(0).getPic());
                                shopTabEntity.setPrice(queryOrderEntity.getOrderSonList().get(0).getPrice());

                                EditOrderActivity.show(mContext,shopTabEntity);

                            }else {
                                // Exchange orders open the points goods detail instead, with the
                                // child's price passed as the integral value and the current
                                // user's integral alongside.
                                PointsStoreEntity.ShopListBean shopListBean = new PointsStoreEntity.ShopListBean();
                                shopListBean.setId(queryOrderEntity.getOrderSonList().get(0).getPid());
                                shopListBean.setTitle(queryOrderEntity.getOrderSonList().get(0).getTitle());
                                shopListBean.setPic(queryOrderEntity.getOrderSonList().get(0).getPic());
                                shopListBean.setIntegral(queryOrderEntity.getOrderSonList().get(0).getPrice());

                                PointGoodsDetailActivity.show(mContext,shopListBean,UserUtils.getUser().getIntegral());
                            }

                        }


                        break;


                    default:
                        break;
                }



            }
        });



    }

    //关闭当前界面并显示主界面
    private void goBuy() {
        // Only purchase orders ask the main screen to switch to its shopping tab; both types then
        // close this screen.
        if(mOrderType == 1){
            ShowMainTabPositionEvent event = new ShowMainTabPositionEvent(MainActivity.SHOPPING_TAB);
            EventBusManager.postEvent(event);
        }
        finish();

    }

    //获取所有订单
    private void  getAllOrder(){

        final int pageIndex = mPageIndex;
        Call<BaseDTO<List<QueryOrderEntity>>> call = RetrofitUtils.getRetrofit().create(RetrofitService.class).queryOrder(UserUtils.getUserId(),pageIndex,mOrderType,"");
        call.enqueue(new BaseCallback<BaseDTO<List<QueryOrderEntity>>>(mContext){

            @Override
            public void onSuccess(Response<BaseDTO<List<QueryOrderEntity>>> response) {
                List<QueryOrderEntity> queryBeans = response.body().getData();

                // A page of at least 10 rows leaves load-more open; fewer rows, or no data, ends
                // it. For example, 10 rows keeps the footer ready for the next page, while 7 rows
                // shows the end footer.
                if(queryBeans != null && queryBeans.size()>=10){
                    mQuickAdapter.loadMoreComplete();
                }else {
                    mQuickAdapter.loadMoreEnd();
                }


                // Page 0 replaces the rows and later pages append, so setting mPageIndex to 0 and
                // calling getAllOrder is a full refresh. The page asked for decides, so a later page
                // that lands after such a reset is not taken for page 0.
                if(pageIndex == 0){
                    mQuickAdapter.setNewData(queryBeans);
                }else if(queryBeans != null){
                    mQuickAdapter.addData(queryBeans);
                }



                // Set from the requested page rather than incremented from the field: page 0
                // succeeding gives 1, so the next load-more asks for page 1.
                mPageIndex = pageIndex + 1;



            }

            @Override
            public void onFailure(String errorMessage) {
                // Failure shows a toast and leaves the rows and the page index untouched; the
                // load-more footer offers to ask for the same page again.
                ToastUtils.showShort(errorMessage);
                mQuickAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * The message depends on orderOperate and stays empty for any value other than cancel or
     * delete. Confirming dismisses the dialog and hands the same id and operation to cancleOrders.
     */
    private void cancleOrderDialog(Context context, final int oid,final int orderOperate){
        String messagetxt ="";

        if(orderOperate == OrderUtils.CANCLE_ORDER){
            messagetxt = "你确定要取消订单么？";
        }else if(orderOperate == OrderUtils.DELETE_ORDER){
            messagetxt = "你确定要删除订单么？";
        }

        mCancleDeleAlertDialog = new AlertDialog.Builder(context)
                .setMessage(messagetxt)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(mCancleDeleAlertDialog != null){
                            mCancleDeleAlertDialog.dismiss();
                        }

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(mCancleDeleAlertDialog != null){
                            mCancleDeleAlertDialog.dismiss();
                        }
                        cancleOrders(oid,orderOperate);

                    }
                })
                .create();

        // The context is cast to Activity, so callers pass one; nothing is shown if it is already
        // finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        mCancleDeleAlertDialog.show();

    }

    //取消/删除订单
    private void cancleOrders(final int oid,final int orderOperate) {

        // On success the matching row is updated locally instead of reloading from page 0; failure
        // leaves the list as it is.
        OrderUtils.cancleOrder(mContext, oid, orderOperate, mOrderType, new OrderUtils.CancleOrderListener() {
            @Override
            public void cancleOrderSuccess(String message) {

                List<QueryOrderEntity> queryOrderEntities = mQuickAdapter.getData();

                for(QueryOrderEntity queryOrderEntity : queryOrderEntities){
                    //根据相关接口，通过status更新items中的内容

                    if(queryOrderEntity.getId() == oid){

                        // A cancelled order becomes status 8, whose left button then offers delete
                        // and whose right button offers buying again; a deleted order is removed
                        // from the adapter's own data list.
                        if(orderOperate == OrderUtils.CANCLE_ORDER){
                            queryOrderEntity.setStatus(8);
                        }else if(orderOperate == OrderUtils.DELETE_ORDER){
                            queryOrderEntities.remove(queryOrderEntity);
                        }
                        mQuickAdapter.notifyDataSetChanged();

                        // Stops at the first row with this id, leaving the for-each right after a
                        // removal so it does not step on the changed list.
                        break;
                    }

                }

            }

            @Override
            public void cancleOrderFailure(String message) {

            }
        });

    }


    //配送中，确认收货状态
    private void configReceivedGoods(int orderId) {

        // A successful receipt reloads from page 0 so the row shows the server's new status;
        // failure changes nothing.
        OrderUtils.configReceivedGoods(mContext, orderId, mOrderType, new OrderUtils.ConfigReceivesGoodsListener() {
            @Override
            public void receivedGoodsSuccess() {
                mPageIndex = 0;
                getAllOrder();
            }

            @Override
            public void receivedGoodsFailure() {

            }
        });

    }

    //数据刷新事件,OrderListStatusRefreshEvent,从第0页开始重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderListStatusRefreshEvent(OrderListStatusRefreshEvent event){
        mPageIndex = 0;
        getAllOrder();
    }

    //发货或修改物流信息成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendOrChangeLogisticsSuccessEvent(SendOrChangeLogisticsSuccessEvent event){

        // Delivered on the main thread, like the other refresh event, so the reload and its
        // adapter update run on the UI thread.
        mPageIndex = 0;
        getAllOrder();

    }

    //退货申请对话框
    public void applyRefusedGoodsDialog(Context context, final int oid){
        // Follows the same confirm pattern as cancleOrderDialog: confirming dismisses first, then
        // sends the refund request for oid.
        mApplyRefusedGoodsDialog =  new AlertDialog.Builder(context)
                .setMessage("你确定申请退款吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mApplyRefusedGoodsDialog != null){
                            mApplyRefusedGoodsDialog.dismiss();
                        }

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(mApplyRefusedGoodsDialog != null){
                            mApplyRefusedGoodsDialog.dismiss();
                        }

                        applyRefusedGoods(oid);

                    }
                })
                .create();

        // Nothing is shown when the activity is finishing; the context must be an Activity for
        // this cast.
        if (((Activity) context).isFinishing()) {
            return;
        }
        mApplyRefusedGoodsDialog.show();

    }

    //申请退货申请
    private void applyRefusedGoods(int orderId) {

        // A successful refund request reloads from page 0; failure is ignored here.
        OrderUtils.applyForRefuseGoods(mContext, orderId, mOrderType, new OrderUtils.applyForRefuseGoodsListener() {
            @Override
            public void applyForRefuseGoodsSuccess(String message) {
                //更新列表
                mPageIndex = 0;
                getAllOrder();
            }

            @Override
            public void applyForRefuseGoodsFailure(String message) {

            }
        });
    }

    //配送状态:确认收货对话框
    private void configReceiveGoodsDialog(final QueryOrderEntity queryOrderEntity){
        // Built on this activity. Confirming sends the receipt request and then dismisses, and the
        // list reloads only when OrderUtils reports success.
        mAlertDialog =  new AlertDialog.Builder(mContext)
                .setMessage("您确认收货么?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mAlertDialog != null){
                            mAlertDialog.dismiss();
                        }

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        configReceivedGoods(queryOrderEntity.getId());

                        if(mAlertDialog != null){
                            mAlertDialog.dismiss();
                        }
                    }
                })
                .create();

        mAlertDialog.show();

    }

}
