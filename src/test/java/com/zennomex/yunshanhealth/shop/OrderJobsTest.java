/*
 * Exercises the order screens of the logged-in seed user against the stub server: lists by type
 * and status, paging, detail, cancel and delete, refund, receipt, the return courier, tracking and
 * buying again. Tests change server state directly through addOrder, which copies seed order
 * 202405021000001001 under a new id and number, then assert both what the screens show and how the
 * server's order objects changed. The row helpers find rows by visible text and read buttons by
 * visibility, so a hidden button counts as empty. login runs before each test, so every screen
 * here sees the seed user.
 */
package com.zennomex.yunshanhealth.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.utils.qr.ScanActivity;
import com.zennomex.yunshanhealth.view.logistics.EditLogisticsInfoActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.logistics.LogisticsCompanyActivity;
import com.zennomex.yunshanhealth.view.logistics.query.LogisticsQueryActivity;
import com.zennomex.yunshanhealth.view.order.OrderTabActivity;
import com.zennomex.yunshanhealth.view.order.detail.OrderDetailActivity;
import com.zennomex.yunshanhealth.view.order.edit.EditOrderActivity;
import com.zennomex.yunshanhealth.view.order.query.NormalOrderActivity;
import com.zennomex.yunshanhealth.view.order.query.OrderQueryActivity;
import com.zennomex.yunshanhealth.view.order.query.StoreOrderActivity;
import com.zennomex.yunshanhealth.view.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order lists, detail, cancel, refund, receipt, courier, tracking, buying again and the status-to-button map, for the seed user's orders. */
public class OrderJobsTest extends AppTestBase {

    @Before
    public void logIn() {
        login();
    }

    /** 普通订单 lists purchase orders by status tab, 积分订单 the exchange orders; an empty tab's 前去购买 goes to the shop. */
    @Test
    public void orderListsByTypeAndStatus() {
        // A paid order of type 2 is listed under 积分订单 only; the 普通订单 tabs still hold just the two
        // seed orders.
        JsonObject exchange = addOrder(1, 2);
        MainActivity main = mineTab();
        click(main, R.id.tv_fragment_mine_order_query);
        OrderTabActivity tabs = launch(OrderTabActivity.class, nextStarted(main));
        click(tabs, R.id.tv_normal_order);
        NormalOrderActivity normal = launch(NormalOrderActivity.class, nextStarted(tabs));
        assertEquals(Arrays.asList("全部", "待付款", "待发货", "待收货", "待寄回", "待收回", "退款中"), texts(normal.findViewById(R.id.viewpagertab)));
        // Tabs 0, 3 and 6 are 全部, 待收货 and 退款中 in the title list above.
        RecyclerView all = tabList(normal, 0), shipped = tabList(normal, 3), refunding = tabList(normal, 6);
        // Seed order 1001 is the only one awaiting receipt, so the 待收货 tab has one row.
        waitFor(() -> rows(all) == 2 && rows(shipped) == 1);
        assertTrue(texts(all).containsAll(Arrays.asList("202405031000001002", "202405021000001001")));
        assertTrue(texts(shipped).containsAll(Arrays.asList("202405021000001001", "确认收货", "查看物流")));
        // An empty tab shows the 前去购买 row, whose first child is tapped next.
        waitFor(() -> texts(refunding).contains("前去购买"));
        ((ViewGroup) refunding.getChildAt(0)).getChildAt(0).performClick();
        // That tap finishes both order screens and leaves main on page 2, the shop tab.
        assertTrue(normal.isFinishing() && tabs.isFinishing());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.activity_main_vp)).getCurrentItem());

        // The type screen's click is still followed after it finished, to open the store order
        // list.
        click(tabs, R.id.tv_store_order);
        StoreOrderActivity store = launch(StoreOrderActivity.class, nextStarted(tabs));
        RecyclerView storeAll = tabList(store, 0);
        waitFor(() -> rows(storeAll) == 1);
        // The store list shows the type-2 order with its 取消订单 button.
        assertTrue(texts(storeAll).containsAll(Arrays.asList(exchange.get("onumber").getAsString(), "取消订单")));
    }

    /** Paging and the row buttons: a full page asks for the next, a short page ends; each status shows its buttons. */
    @Test
    public void orderListPagesAndShowsButtonsByStatus() {
        // Eleven orders with statuses 0 to 10 join the two seed orders, 13 rows in all; their ids
        // run 3 to 13, so their numbers run from 20240601000003 to 202406010000013.
        for (int status = 0; status <= 10; status++) {
            addOrder(status, 1);
        }
        OrderQueryActivity query = launch(OrderQueryActivity.class, shown(host -> OrderQueryActivity.show(host, 1)));
        RecyclerView list = query.findViewById(R.id.rv_order_query_list);
        // The first page holds 10 rows, a full page, so scrolling to its end asks for the next
        // page, which brings the other 3; being shorter than a page, it ends the list with the
        // no-more-data footer.
        waitFor(() -> rows(list) == 10);
        list.scrollToPosition(10);
        waitFor(() -> rows(list) == 13);
        list.scrollToPosition(13);
        waitFor(() -> texts(list).contains("没有更多数据了"));
        // Expected buttons for statuses 0 to 10, as sure button, then cancel button; an empty side
        // is a hidden button.
        String[] buttons = {"确认付款|取消订单", "|申请退款", "确认收货|查看物流", "寄快递|", "修改物流|查看物流", "|审核中",
                "|删除订单", "|申请退款", "再次购买|删除订单", "|删除订单", "|删除订单"};
        for (int status = 0; status <= 10; status++) {
            View row = row(list, "2024060100000" + (status + 3));
            // The status is in the message so a failing case names itself.
            assertEquals("status " + status, buttons[status], label(row, R.id.tv_item_order_query_sure_pay) + "|"
                    + label(row, R.id.tv_item_order_query_cancle_pay));
        }
    }

    /** A page that fails to load says so in the footer, and a tap there asks for it again. */
    @Test
    public void failedPageIsAskedForAgain() {
        // Nine orders plus the two seeds give 11, enough to fill the first page of 10.
        for (int i = 0; i < 9; i++) {
            addOrder(1, 1);
        }
        NormalOrderActivity normal = launch(NormalOrderActivity.class);
        RecyclerView all = tabList(normal, 0);
        waitFor(() -> rows(all) == 10);
        // The orders added in the lambda are there for the page that is asked for again after the
        // failure.
        failedPageIsAskedAgain(all, () -> {
            for (int i = 0; i < 9; i++) {
                addOrder(1, 1);
            }
        });
        waitFor(() -> rows(all) == 11);
    }

    /** The detail shows address, latest courier step, goods, total and the status buttons; the courier block opens tracking. */
    @Test
    public void orderDetail() {
        // Seed order id 1 is number 1001, a shipped order, so the buttons read 确认收货 and 查看物流.
        OrderDetailActivity detail = detail(1);
        waitFor(() -> text(detail, R.id.tv_order_detail_order_num).equals("202405021000001001"));
        assertEquals("卖家已发货", text(detail, R.id.tv_order_status));
        assertEquals("收货地址：北京市北京市东城区长安街1号", text(detail, R.id.tv_order_detail_receive_address));
        assertEquals("顺丰速运 已揽收，运输中", text(detail, R.id.tv_oeder_detail_current_address));
        assertEquals(Arrays.asList("运动基因检测", "¥ 299", "x1", "¥ 299"), Arrays.asList(text(detail, R.id.iv_order_detail_name),
                text(detail, R.id.tv_oeder_detail_order_price), text(detail, R.id.tv_oeder_detail_order_count), text(detail, R.id.tv_order_detail_pay_total)));
        assertEquals("确认收货|查看物流", text(detail, R.id.order_detail_change_logistics) + "|" + text(detail, R.id.order_detail_look_logistics));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_coupon_view).getVisibility());
        // The courier block opens tracking with the order id in the id_key extra.
        click(detail, R.id.rl_order_detail_logistics_info);
        Intent tracking = nextStarted(detail);
        assertEquals(LogisticsQueryActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals(1, tracking.getIntExtra("id_key", 0));

        // statuses 5, 6 and 9 replace the placeholder status with their own
        int[] statuses = {5, 6, 9};
        String[] shown = {"退款审核中", "退款审核通过", "已退款"};
        for (int i = 0; i < statuses.length; i++) {
            JsonObject order = addOrder(statuses[i], 1);
            // Waiting for the order number makes sure the status read next comes from that order's
            // answer.
            OrderDetailActivity other = detail(order.get("id").getAsInt());
            waitFor(() -> text(other, R.id.tv_order_detail_order_num).equals(order.get("onumber").getAsString()));
            assertEquals(shown[i], text(other, R.id.tv_order_status));
        }

        // before a detail has arrived the two buttons do nothing
        StubServer.stop();
        OrderDetailActivity unloaded = detail(1);
        waitForToast("网络连接失败，请稍后重试");
        click(unloaded, R.id.order_detail_look_logistics);
        click(unloaded, R.id.order_detail_change_logistics);
        assertNull(nextStarted(unloaded));
    }

    /** An unpaid order is cancelled from its detail (the list hears it and shows 再次购买), then deleted from the list. */
    @Test
    public void cancelThenDeleteOrder() {
        // Status 0 is unpaid; with the two seeds the list shows 3 rows.
        JsonObject order = addOrder(0, 1);
        String onumber = order.get("onumber").getAsString();
        NormalOrderActivity normal = launch(NormalOrderActivity.class);
        RecyclerView all = tabList(normal, 0);
        waitFor(() -> rows(all) == 3);
        row(all, onumber).performClick();
        OrderDetailActivity detail = launch(OrderDetailActivity.class, nextStarted(normal));
        // For an unpaid order the detail's right button reads 取消订单.
        waitFor(() -> text(detail, R.id.order_detail_look_logistics).equals("取消订单"));
        click(detail, R.id.order_detail_look_logistics);
        dialog("你确定要取消订单么？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // Cancelling sets the server order to status 8, the status whose buttons are 再次购买 and 删除订单
        // in the paging test's table.
        assertEquals(8, order.get("status").getAsInt());
        // the list reloads on the detail's event
        waitFor(() -> rowShows(all, onumber, "再次购买"));
        // For status 8 the cancel-side button reads 删除订单.
        row(all, onumber).findViewById(R.id.tv_item_order_query_cancle_pay).performClick();
        dialog("你确定要删除订单么？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> findRow(all, onumber) == null);
        // The server order carries _deleted, and the list no longer shows the row.
        assertTrue(order.has("_deleted"));
    }

    /** A paid order's 申请退款 asks, then the server holds it for review and the button reads 审核中. */
    @Test
    public void applyForRefund() {
        // Status 1 is paid and awaiting shipment; its detail shows 申请退款.
        JsonObject order = addOrder(1, 1);
        OrderDetailActivity detail = detail(order.get("id").getAsInt());
        waitFor(() -> text(detail, R.id.tv_order_status).equals("等待卖家发货"));
        click(detail, R.id.order_detail_look_logistics);
        dialog("你确定申请退款吗?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(detail, R.id.order_detail_look_logistics).equals("审核中"));
        // Status 5 is the refund under review, the one whose detail status reads 退款审核中.
        assertEquals(5, order.get("status").getAsInt());

        // from the 全部 tab: the list reloads page 0 by its own call and by the event, and shows each order once
        JsonObject listed = addOrder(1, 1);
        String onumber = listed.get("onumber").getAsString();
        NormalOrderActivity normal = launch(NormalOrderActivity.class);
        RecyclerView all = tabList(normal, 0);
        waitFor(() -> rows(all) == 4);
        row(all, onumber).findViewById(R.id.tv_item_order_query_cancle_pay).performClick();
        dialog("你确定申请退款吗?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowShows(all, onumber, "审核中"));
        // Both the list's own reload and the event reload must have answered before counting, or a
        // late answer could add rows after the check.
        allAnswered();
        assertEquals(4, rows(all));
        assertEquals(5, listed.get("status").getAsInt());
    }

    /** 确认收货 on a shipped order asks, then the order is received and leaves the 待收货 tab. */
    @Test
    public void confirmReceipt() {
        NormalOrderActivity normal = launch(NormalOrderActivity.class);
        RecyclerView all = tabList(normal, 0), shipped = tabList(normal, 3);
        // Only seed order 1001 awaits receipt.
        waitFor(() -> rows(shipped) == 1 && rows(all) == 2);
        row(all, "202405021000001001").findViewById(R.id.tv_item_order_query_sure_pay).performClick();
        dialog("您确认收货么?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("收货成功");
        waitFor(() -> texts(shipped).contains("前去购买"));
        // Status 3 is received, which the 待收货 tab no longer lists, so its empty row appears.
        assertEquals(3, server.order("202405021000001001").get("status").getAsInt());
        // the list that confirmed reloads page 0 by its own call and by the event, and shows each order once
        allAnswered();
        assertEquals(2, rows(all));
    }

    /** 寄快递 with a company from the list and a scanned number (each checked first), then 修改物流 with a typed number. */
    @Test
    public void sendAndEditReturnCourier() {
        // Seed order 1002 shows 寄快递, the status-3 button in the paging test's table.
        String onumber = "202405031000001002";
        OrderQueryActivity query = launch(OrderQueryActivity.class, shown(host -> OrderQueryActivity.show(host, 1)));
        RecyclerView list = query.findViewById(R.id.rv_order_query_list);
        waitFor(() -> rows(list) == 2);
        row(list, onumber).findViewById(R.id.tv_item_order_query_sure_pay).performClick();
        EditLogisticsInfoActivity send = launch(EditLogisticsInfoActivity.class, nextStarted(query));
        assertTrue(texts(send.getWindow().getDecorView()).contains("寄快递"));
        // Each empty field is checked in turn, the company first and then the number, one toast
        // each.
        click(send, R.id.tv_submit_change_logistics_info);
        waitForToast("请选择或修改快递公司");

        click(send, R.id.rl_logistics_company);
        Intent pick = nextStarted(send);
        LogisticsCompanyActivity companies = launch(LogisticsCompanyActivity.class, pick);
        RecyclerView rows = companies.findViewById(R.id.rv_logistics_company_list);
        waitFor(() -> texts(rows).equals(Arrays.asList("顺丰速运", "中通快递", "圆通速递")));
        // Item 1 is 中通快递; the company screen's result is handed back to send through the pick
        // intent.
        itemAt(rows, 1).performClick();
        returnResult(send, pick, companies);
        assertEquals("中通快递", text(send, R.id.tv_logistics_company_name));
        click(send, R.id.tv_submit_change_logistics_info);
        waitForToast("请输入订单编号");

        click(send, R.id.iv_scan_logistics_num);
        Intent scan = nextStarted(send);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner screen is not run; its result comes back directly under
        // ScanActivity.SCAN_RESULT.
        shadowOf(send).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ScanActivity.SCAN_RESULT, "ZT0001"));
        click(send, R.id.tv_submit_change_logistics_info);
        waitForToast("修改完成");
        JsonObject order = server.order(onumber);
        // The server keeps the company as the code ZTO and moves the order to status 4, whose sure
        // button reads 修改物流.
        assertEquals(Arrays.asList(4, "ZTO", "ZT0001"), Arrays.asList(order.get("status").getAsInt(),
                order.get("buyCourierCompany").getAsString(), order.get("buyCourierNumber").getAsString()));

        waitFor(() -> rowShows(list, onumber, "修改物流"));
        row(list, onumber).findViewById(R.id.tv_item_order_query_sure_pay).performClick();
        EditLogisticsInfoActivity change = launch(EditLogisticsInfoActivity.class, nextStarted(query));
        // Editing loads the saved company and number back into the form, and the heading reads
        // 修改快递.
        waitFor(() -> text(change, R.id.tv_logistics_company_name).equals("中通快递"));
        assertTrue(texts(change.getWindow().getDecorView()).contains("修改快递"));
        assertEquals("ZT0001", text(change, R.id.et_logistics_num));
        type(change, R.id.et_logistics_num, "ZT0002");
        click(change, R.id.tv_submit_change_logistics_info);
        waitFor(change::isFinishing);
        assertEquals("ZT0002", order.get("buyCourierNumber").getAsString());
    }

    /** Tracking shows the courier steps newest first. */
    @Test
    public void trackLogisticsAsTimeline() {
        LogisticsQueryActivity tracking = launch(LogisticsQueryActivity.class, shown(host -> LogisticsQueryActivity.show(host, 1, 1)));
        RecyclerView steps = tracking.findViewById(R.id.rv_logistcs_query);
        waitFor(() -> rows(steps) == 2);
        // Each step is a description then its time; the later step of the two comes first.
        assertEquals(Arrays.asList("顺丰速运 已揽收，运输中", "2024-05-03 08:00:00", "卖家已发货", "2024-05-02 15:00:00"), texts(steps));
    }

    /** 再次购买 on a closed order opens the order form for its goods, which orders them again. */
    @Test
    public void buyAgain() {
        // A closed order, status 8, offers 再次购买 on the detail's left button.
        JsonObject closed = addOrder(8, 1);
        OrderDetailActivity detail = detail(closed.get("id").getAsInt());
        waitFor(() -> text(detail, R.id.order_detail_change_logistics).equals("再次购买"));
        click(detail, R.id.order_detail_change_logistics);
        EditOrderActivity order = launch(EditOrderActivity.class, nextStarted(detail));
        assertEquals("运动基因检测", text(order, R.id.tv_order_name));
        // The form loads the seed user's default address before 确定购买 is tapped.
        waitFor(() -> text(order, R.id.tv_receive_name).equals("张三"));
        click(order, R.id.tv_sure_buy);
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayActivity pay = launch(PayActivity.class, nextStarted(order));
        // The pay screen shows the single item's price of 299.
        waitFor(() -> text(pay, R.id.tv_pay_points).equals("¥ 299"));
    }

    /** A copy of seed order 1 for the seed user with a new id and number, this status and type. */
    private JsonObject addOrder(int status, int type) {
        // Deep copy, so the new order shares no JSON objects with the seed order that other
        // assertions read.
        JsonObject o = server.order("202405021000001001").deepCopy();
        // The id is the list size plus one; with the two seeds the first added order gets id 3 and
        // number 20240601000003.
        int id = server.list("orders").size() + 1;
        o.addProperty("id", id);
        o.addProperty("onumber", "2024060100000" + id);
        o.addProperty("status", status);
        o.addProperty("_type", type);
        server.list("orders").add(o);
        // The tests read server-side status and courier changes through the object returned here.
        return server.order("2024060100000" + id);
    }

    /** Waits until no request is in flight and the main thread has handled every answer. */
    private static void allAnswered() {
        // The Retrofit call factory is the OkHttpClient, whose dispatcher counts the calls still
        // running.
        Dispatcher requests = ((OkHttpClient) RetrofitUtils.getRetrofit().callFactory()).dispatcher();
        waitFor(() -> requests.runningCallsCount() == 0);
        // Idling then runs the answer callbacks already posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OrderDetailActivity detail(int oid) {
        // Opens the detail of order oid the way a host screen would, through
        // OrderDetailActivity.show.
        return launch(OrderDetailActivity.class, shown(host -> OrderDetailActivity.show(host, oid, 1)));
    }

    /** The list of the tab at this position. */
    private static RecyclerView tabList(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Each tab's page fragment holds its own list under the same view id.
        Fragment page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(tab);
        return page.getView().findViewById(R.id.rv_fragment_normal_order_list);
    }

    private static View row(RecyclerView list, String onumber) {
        View row = findRow(list, onumber);
        // Throws for a missing row; findRow returns null instead, for checks that a row is gone.
        if (row == null) throw new AssertionError("no row " + onumber);
        return row;
    }

    private static View findRow(RecyclerView list, String onumber) {
        for (int i = 0; i < rows(list); i++) {
            View row = itemAt(list, i);
            // contains on the list of texts compares whole strings, so 20240601000003 does not
            // match 202406010000013.
            if (texts(row).contains(onumber)) return row;
        }
        return null;
    }

    private static boolean rowShows(RecyclerView list, String onumber, String text) {
        View row = findRow(list, onumber);
        return row != null && texts(row).contains(text);
    }

    private static String label(View row, int id) {
        TextView button = row.findViewById(id);
        // A hidden button reads as an empty string, so a status can be checked by both buttons at
        // once.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "";
    }
}
