/*
 * Shows one paged list of orders, filtered by the status string and order type taken from the
 * fragment arguments. When the list is empty, it shows a view that sends the user off to buy.
 * getServiceDatas fetches page mPageIndex, and its reply either replaces or appends the adapter
 * data and then advances the index. Load-more asks for the next page, and a reset sets the index
 * to 0 and fetches again. Row buttons branch on order status and order type to open screens or
 * show confirm dialogs whose actions go through OrderUtils. A success posts
 * OrderListStatusRefreshEvent, which every registered instance, this one included, handles by
 * reloading from page 0.
 */
package com.zennomex.yunshanhealth.view.order.query;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.OrderQueryAdapter;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.entity.CreateOrderSuccessEntity;
import com.zennomex.yunshanhealth.entity.LogisticsEntity;
import com.zennomex.yunshanhealth.entity.OrderSonEntity;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.entity.QueryOrderEntity;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.event.CloseOrderTabViewEvent;
import com.zennomex.yunshanhealth.event.OrderListStatusRefreshEvent;
import com.zennomex.yunshanhealth.event.ShowMainTabPositionEvent;
import com.zennomex.yunshanhealth.manager.OrderUtils;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.IntentUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.change.area.ChangeAreaActivity;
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

import retrofit2.Response;

public class NormalOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    //流程：默认加载全部订单，点击待付款就只加载待付款订单
    private int mPageIndex = 0;//当前页数
    private View notDataView;
    private OrderQueryAdapter mQuickAdapter;

    private int mOrderType = 1;//订单类型：1 普通订单 2 积分订单
    /**
     * Each dialog is kept in a field so its own button handlers can dismiss it. Showing a new
     * dialog of the same kind replaces the reference.
     */
    private AlertDialog mAlertDialog;
    private AlertDialog mCancleDeleAlertDialog;

    private AlertDialog mApplyRefusedGoodsDialog;
    private String status = ""; // status  类型，0 待付款 1 带发货 2 待收货 3 待寄回 4 待收回 5 退货完成 6 拼团中 7 已晒单 8 已取消 9 售后中 10 退款中
    /**
     * This is the empty list the adapter starts with. Later reads go through
     * mQuickAdapter.getData().
     */
    private List<QueryOrderEntity> list = new ArrayList<>();

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_normal_order;
    }

    @Override
    protected void initViews(View view) {

        // An argument Bundle is required: if getArguments() returns null, the getString call
        // throws here.
        Bundle bundle = getArguments();
        status = bundle.getString("id");
        // The order type chooses row actions, the empty-view target and the type sent with every
        // request.
        mOrderType = bundle.getInt("info");
        LogUtils.v("ACouponFragment", "--------id--------" + status);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_normal_order_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The view is inflated with the RecyclerView's parent for layout params but is not
        // attached. The adapter shows it only while its data is empty.
        notDataView = getLayoutInflater().inflate(R.layout.empty_order_view, (ViewGroup) recyclerView.getParent(), false);

        // The adapter also gets the order type, along with the shared list.
        mQuickAdapter = new OrderQueryAdapter(R.layout.item_order_query, list,mOrderType);
        recyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.notifyDataSetChanged();

        mQuickAdapter.setEmptyView(notDataView);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBuy();
            }
        });

        // initListener needs mQuickAdapter, which is created above. The fetch runs asynchronously
        // through enqueue, so its reply is handled after the listeners below are in place.
        initDatas();
        initListener();
        // The fragment registers here and unregisters in onDestroy, so the subscription lasts for
        // the whole fragment lifetime, not just the view's.
        EventBusManager.register(NormalOrderFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(NormalOrderFragment.this);
    }

    //去购买
    private void goBuy() {
        // Order type 1 switches the main screen to the shopping tab by event, and any other type
        // opens ChangeAreaActivity. Both paths then post CloseOrderTabViewEvent and finish the
        // host activity.
        if (mOrderType == 1) {
            EventBusManager.postEvent(new ShowMainTabPositionEvent(MainActivity.SHOPPING_TAB));
        } else {
            IntentUtils.toClass(getContext(), ChangeAreaActivity.class);
        }
        EventBusManager.postEvent(new CloseOrderTabViewEvent());
        getActivity().finish();
    }

    @Override
    protected void initDatas() {
        getServiceDatas();
    }

    @Override
    protected void initListener() {
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's order id and this page's order type are passed to the detail screen.
                QueryOrderEntity queryOrderEntity = (QueryOrderEntity) adapter.getData().get(position);
                OrderDetailActivity.show(getContext(), queryOrderEntity.getId(), mOrderType);
            }
        });
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The clicked child's id chooses between the left-button and right-button
                // branches.
                final QueryOrderEntity queryOrderEntity = (QueryOrderEntity) adapter.getItem(position);
                switch (view.getId()) {
                    // Left button: statuses 6, 8, 9 and 10 ask to delete, and 0 asks to cancel.
                    // Status 1 asks to cancel for order type 2 and to apply for a refund
                    // otherwise. Statuses 2 and 4 open logistics. Statuses 5, 7 and any other
                    // value do nothing.
                    case R.id.tv_item_order_query_cancle_pay:

                        if (queryOrderEntity.getStatus() == 10) {
                            cancleOrderDialog(getContext(), queryOrderEntity.getId(), OrderUtils.DELETE_ORDER);
                        } else if (queryOrderEntity.getStatus() == 9) {
                            cancleOrderDialog(getContext(), queryOrderEntity.getId(), OrderUtils.DELETE_ORDER);
                        } else if (queryOrderEntity.getStatus() == 7) {
                            //不做处理

                        } else if (queryOrderEntity.getStatus() == 6) {
                            //删除订单
                            cancleOrderDialog(getContext(), queryOrderEntity.getId(), OrderUtils.DELETE_ORDER);
                        } else if (queryOrderEntity.getStatus() == 5) {
                            //不做处理
                        } else if (queryOrderEntity.getStatus() == 2) {
                            //查看物流
                            LogisticsQueryActivity.show(getContext(), queryOrderEntity.getId(), mOrderType);

                        } else if (queryOrderEntity.getStatus() == 4) {
                            //查看物流
                            LogisticsQueryActivity.show(getContext(), queryOrderEntity.getId(), mOrderType);

                        } else if (queryOrderEntity.getStatus() == 8) {
                            //删除订单
                            cancleOrderDialog(getContext(), queryOrderEntity.getId(), OrderUtils.DELETE_ORDER);

                        } else if (queryOrderEntity.getStatus() == 1) {
                            if (mOrderType == 2) {
                                //取消订单
                                cancleOrderDialog(getContext(), queryOrderEntity.getId(), OrderUtils.CANCLE_ORDER);
                            } else {
                                //申请退货
                                applyRefusedGoodsDialog(getContext(), queryOrderEntity.getId());
                            }
                        } else if (queryOrderEntity.getStatus() == 0) {
                            //取消订单
                            cancleOrderDialog(getContext(), queryOrderEntity.getId(), OrderUtils.CANCLE_ORDER);

                        }


                        break;
                    // Right button: status 4 opens the logistics editor with 1 and a
                    // LogisticsEntity filled from the buyer's courier fields. Status 3 opens it
                    // with 0 and no entity. Status 2 confirms receipt, 0 goes to payment and 8
                    // buys again. Any other status does nothing.
                    case R.id.tv_item_order_query_sure_pay:

                        if (queryOrderEntity.getStatus() == 4) {
                            LogisticsEntity.ResultBean resultBean = new LogisticsEntity.ResultBean();
                            resultBean.setCom(queryOrderEntity.getBuyCourierCompany());
                            resultBean.setNo(queryOrderEntity.getBuyCourierNumber());

                            LogisticsEntity logisticsEntity = new LogisticsEntity();
                            logisticsEntity.setResult(resultBean);

                            EditLogisticsInfoActivity.show(getContext(), queryOrderEntity.getId(), 1, logisticsEntity, mOrderType);

                        } else if (queryOrderEntity.getStatus() == 2) {
                            //确认收货
                            configReceiveGoodsDialog(queryOrderEntity);
                        } else if (queryOrderEntity.getStatus() == 3) {
                            EditLogisticsInfoActivity.show(getContext(), queryOrderEntity.getId(), 0, mOrderType);
                        } else if (queryOrderEntity.getStatus() == 0) {
                            //去支付
                            CreateOrderSuccessEntity orderSuccessEntity = new CreateOrderSuccessEntity();
                            // The uid is an int, so appending "" turns it into the String the
                            // entity stores.
                            orderSuccessEntity.setUid(queryOrderEntity.getUid() + "");
                            orderSuccessEntity.setOnumber(queryOrderEntity.getOnumber());
                            PayActivity.show(getContext(), orderSuccessEntity);
                        } else if (queryOrderEntity.getStatus() == 8) {
                            //重新购买
                            if (mOrderType == 1) {
                                // Buying again uses only the first sub-order, so at least one is
                                // required: get(0) on an empty getOrderSonList() throws.
                                ShopTabEntity shopTabEntity = new ShopTabEntity();
                                shopTabEntity.setId(queryOrderEntity.getOrderSonList().get(0).getPid());
                                shopTabEntity.setTitle(queryOrderEntity.getOrderSonList().get(0).getTitle());
                                shopTabEntity.setPic(queryOrderEntity.getOrderSonList().get(0).getPic());
                                shopTabEntity.setPrice(queryOrderEntity.getOrderSonList().get(0).getPrice());
                                EditOrderActivity.show(getContext(), shopTabEntity);
                            } else {
                                // A points order builds a shop item instead. It puts the sub-order
                                // price into the integral field and passes the current user's
                                // integral to the detail screen.
                                PointsStoreEntity.ShopListBean shopListBean = new PointsStoreEntity.ShopListBean();
                                shopListBean.setId(queryOrderEntity.getOrderSonList().get(0).getPid());
                                shopListBean.setTitle(queryOrderEntity.getOrderSonList().get(0).getTitle());
                                shopListBean.setPic(queryOrderEntity.getOrderSonList().get(0).getPic());
                                shopListBean.setIntegral(queryOrderEntity.getOrderSonList().get(0).getPrice());
                                PointGoodsDetailActivity.show(getContext(), shopListBean, UserUtils.getUser().getIntegral());
                            }

                        }
                        break;
                }
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more fetches mPageIndex, which onSuccess has already moved past the last
                // page received.
                getServiceDatas();
            }
        });
    }


    //确认收货
    private void configReceiveGoodsDialog(final QueryOrderEntity queryOrderEntity) {
        // Only the positive button calls configReceivedGoods. Cancel just dismisses the dialog.
        mAlertDialog = new AlertDialog.Builder(getContext()).setMessage("您确认收货么?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                configReceivedGoods(queryOrderEntity.getId());
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        }).create();
        mAlertDialog.show();

    }

    /**
     * On success the fragment posts a refresh event so other order pages reload, and it resets its
     * own list to page 0 and refetches. On failure nothing is done here.
     */
    private void configReceivedGoods(final int oid) {
        OrderUtils.configReceivedGoods(getContext(), oid, mOrderType, new OrderUtils.ConfigReceivesGoodsListener() {
            @Override
            public void receivedGoodsSuccess() {
                EventBusManager.postEvent(new OrderListStatusRefreshEvent());
                mPageIndex = 0;
                getServiceDatas();
            }

            @Override
            public void receivedGoodsFailure() {

            }
        });

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which matters because the reload ends
     * up changing adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderListStatusRefreshEvent(OrderListStatusRefreshEvent event) {

        mPageIndex = 0;
        getServiceDatas();
    }

    //取消、删除订单
    private void cancleOrderDialog(Context context, final int oid, final int orderOperate) {
        // An orderOperate that is neither constant leaves msg empty, but the dialog is still built
        // and shown.
        String msg = "";
        if (orderOperate == OrderUtils.CANCLE_ORDER) {//取消订单
            msg = "你确定要取消订单么？";
        } else if (orderOperate == OrderUtils.DELETE_ORDER) {//删除订单
            msg = "你确定要删除订单么？";
        }
        mCancleDeleAlertDialog = new AlertDialog.Builder(context).setMessage(msg).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCancleDeleAlertDialog != null) {
                    mCancleDeleAlertDialog.dismiss();
                }
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCancleDeleAlertDialog != null) {
                    mCancleDeleAlertDialog.dismiss();
                }
                // The dialog is dismissed first, and then the request is sent. The result is
                // handled in cancleOrders.
                cancleOrders(oid, orderOperate);
            }
        }).create();
        // context is cast to Activity, so callers must pass an Activity. Skipping show() while
        // that Activity is finishing avoids adding a window to an activity that is going away.
        if (((Activity) context).isFinishing()) {
            return;
        }
        mCancleDeleAlertDialog.show();
    }

    //取消订单
    private void cancleOrders(final int oid, final int orderOperate) {

        // On success only the local copy changes: cancel sets status 8, which the row buttons then
        // treat as delete or buy again, and delete removes the row. Only the first row with a
        // matching id is handled, and the loop breaks right after removing it so the for-each
        // iterator does not go on over a changed list.
        OrderUtils.cancleOrder(getContext(), oid, orderOperate, mOrderType, new OrderUtils.CancleOrderListener() {
            @Override
            public void cancleOrderSuccess(String msg) {

                for (QueryOrderEntity queryOrderEntity : mQuickAdapter.getData()) {
                    if (queryOrderEntity.getId() == oid) {
                        if (orderOperate == OrderUtils.CANCLE_ORDER) {
                            queryOrderEntity.setStatus(8);
                        } else if (orderOperate == OrderUtils.DELETE_ORDER) {
                            mQuickAdapter.getData().remove(queryOrderEntity);
                        }
                        // Other pages pick up the change from this event. This instance also
                        // receives it and refetches page 0.
                        EventBusManager.postEvent(new OrderListStatusRefreshEvent());
                        mQuickAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            }

            @Override
            public void cancleOrderFailure(String msg) {

            }
        });


    }

    /*
    申请退款
     */
    public void applyRefusedGoodsDialog(Context context, final int oid) {
        // Confirming dismisses the dialog and then sends the refund request for this order id.
        mApplyRefusedGoodsDialog = new AlertDialog.Builder(context).setMessage("你确定申请退款吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mApplyRefusedGoodsDialog != null) {
                    mApplyRefusedGoodsDialog.dismiss();
                }
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mApplyRefusedGoodsDialog != null) {
                    mApplyRefusedGoodsDialog.dismiss();
                }

                applyRefusedGoods(oid);
            }
        }).create();
        // This has the same Activity cast and finishing check as cancleOrderDialog.
        if (((Activity) context).isFinishing()) {
            return;
        }

        mApplyRefusedGoodsDialog.show();
    }

    private void applyRefusedGoods(final int oid) {
        // As with receipt confirmation, success posts a refresh event and reloads this list from
        // page 0. Failure does nothing here.
        OrderUtils.applyForRefuseGoods(getContext(), oid, mOrderType, new OrderUtils.applyForRefuseGoodsListener() {
            @Override
            public void applyForRefuseGoodsSuccess(String msg) {
                EventBusManager.postEvent(new OrderListStatusRefreshEvent());
                mPageIndex = 0;
                getServiceDatas();
            }

            @Override
            public void applyForRefuseGoodsFailure(String msg) {

            }
        });

    }

    private void getServiceDatas() {
        // The requested page is saved here. The callback uses this copy, not the field, because a
        // reset can change mPageIndex while the request is still in flight.
        final int pageIndex = mPageIndex;
        // The request sends the user id, the page, the order type and the status filter string.
        // The reply is handled on the callback below.
        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .queryOrder(UserUtils.getUserId(), pageIndex, mOrderType, status)
                .enqueue(new BaseCallback<BaseDTO<List<QueryOrderEntity>>>(getContext()) {


                    @Override
                    public void onSuccess(Response<BaseDTO<List<QueryOrderEntity>>> response) {

                        // A reply of at least 10 orders counts as a full page and keeps load-more
                        // enabled. For example, 10 orders allow another request, while 7 orders or
                        // null data end loading, and no further page is asked for.
                        List<QueryOrderEntity> list = response.body().getData();
                        //满一页时才允许继续加载
                        if (list != null && list.size() >= 10) {
                            mQuickAdapter.loadMoreComplete();
                        } else {
                            mQuickAdapter.loadMoreEnd();
                        }
                        // The page asked for decides: page 0 replaces the adapter data and later
                        // pages append, so a reply that lands after a reset cannot append page 0
                        // twice. The index advances even when the page came back empty.
                        if (pageIndex == 0) {
                            mQuickAdapter.setNewData(list);
                        } else if (list != null) {
                            mQuickAdapter.addData(list);
                        }
                        mPageIndex = pageIndex + 1;

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                        // The index is not advanced on failure, so the retry that the load-more
                        // footer offers asks for the same page again.
                        ToastUtils.showShort(errorMsg);
                        mQuickAdapter.loadMoreFail();

                    }

                    @Override
                    public void onFinish() {

                    }
                });


    }

    @Override
    public void onRefresh() {

    }
}
