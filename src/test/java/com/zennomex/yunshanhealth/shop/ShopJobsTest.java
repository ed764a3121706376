/*
 * Walks a shopper through the shop tab, the goods detail, the order form and the pay screen
 * against the stub server, checking both the screens and the orders the server stores. orderForm
 * opens a goods detail, taps 购买 and keeps that detail in lastDetail, and buy and payForProductTwo
 * build on it; results from picker screens are passed to the form by returnResult. Totals follow
 * the seed data: product 1 at 599 and product 2 at 299, less the seed user's 10 coupon, and
 * product 3 at 98.
 */
package com.zennomex.yunshanhealth.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.view.goods.detail.GoodsDetailActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.order.edit.EditOrderActivity;
import com.zennomex.yunshanhealth.view.packet.coupon.RedPacketActivity;
import com.zennomex.yunshanhealth.view.pay.PayActivity;
import com.zennomex.yunshanhealth.view.pay.success.fail.PayResultActivity;
import com.zennomex.yunshanhealth.view.select.address.SelectAddressActivity;
import com.zennomex.yunshanhealth.view.setting.address.manager.AddressManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab, the goods detail, placing an order and paying. */
public class ShopJobsTest extends AppTestBase {

    /** The shop tab lists the first category's first sub-category; sub-category, category and sort reload. */
    @Test
    public void shopTabListsAndReloads() {
        // A copy of the first product under id 5 with a higher price and more sales, so sorting by
        // sales and sorting by price put different goods first in the first sub-category.
        JsonObject extra = server.list("products").get(0).getAsJsonObject().deepCopy();
        extra.addProperty("id", 5);
        extra.addProperty("title", "家庭基因检测套装");
        extra.addProperty("vipPrice", "899");
        extra.addProperty("salesVolume", "300");
        server.list("products").add(extra);
        MainActivity main = launch(MainActivity.class);
        tab(main, 2);
        RecyclerView goods = main.findViewById(R.id.shop_tab_goods);
        waitFor(() -> texts(goods).contains("家庭基因检测套装"));
        assertEquals(Arrays.asList("唾液基因检测套装", "家庭基因检测套装"), titles(goods));
        assertEquals(Arrays.asList("基因检测", "健康食品"), texts(main.findViewById(R.id.shop_tab_menu)));
        assertEquals(Arrays.asList("健康", "运动"), texts(main.findViewById(R.id.rv_shop_goods_top_filter)));

        main.findViewById(R.id.tv_head_shop_topbar).performClick();
        // The sort popup is taken once and reused; the second topbar click shows it again.
        View popup = popup();
        popup.findViewById(R.id.tv_sales_height_to_low).performClick();
        waitFor(() -> titles(goods).get(0).equals("家庭基因检测套装"));
        main.findViewById(R.id.tv_head_shop_topbar).performClick();
        popup.findViewById(R.id.tv_price_low_to_height).performClick();
        waitFor(() -> titles(goods).get(0).equals("唾液基因检测套装"));

        // Picking sub-category 运动 leaves one product; picking category 健康食品 replaces the
        // sub-categories and lists the goods of its first one.
        itemAt(main.findViewById(R.id.rv_shop_goods_top_filter), 1).performClick();
        waitFor(() -> titles(goods).equals(Arrays.asList("运动基因检测")));
        itemAt(main.findViewById(R.id.shop_tab_menu), 1).performClick();
        waitFor(() -> titles(goods).equals(Arrays.asList("养生花茶")));
        assertEquals(Arrays.asList("茶饮", "代餐"), texts(main.findViewById(R.id.rv_shop_goods_top_filter)));

        itemAt(goods, 0).performClick();
        Intent detail = nextStarted(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The goods id goes as a string extra; 养生花茶 is id 3.
        assertEquals("3", detail.getStringExtra("id"));
    }

    /** The detail shows title, prices, sales, the picture list (or the big picture) and the detail page; 购买 opens the order form. */
    @Test
    public void goodsDetailShowsPriceBannerAndDetail() {
        GoodsDetailActivity detail = detail("1");
        List<String> shown = texts(detail.findViewById(R.id.scrollView_goods_detail));
        // Passing the list as the message shows what was on screen if the check fails.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("唾液基因检测套装", "599.0", "699")));
        assertEquals(Arrays.asList(server.baseUrl() + "img/p1a.png", server.baseUrl() + "img/p1c.png"), detail.images);
        WebView web = detail.findViewById(R.id.tv_goods_detail_goods_content);
        assertEquals(server.baseUrl() + "page/product1.html", shadowOf(web).getLastLoadedUrl());
        click(detail, R.id.tv_goods_buy);
        Intent order = nextStarted(detail);
        assertEquals(EditOrderActivity.class.getName(), order.getComponent().getClassName());

        // Product 2 yields only p2b, the big picture, as its single image.
        assertEquals(Arrays.asList(server.baseUrl() + "img/p2b.png"), detail("2").images);
    }

    /** Logged in: default address and coupon, quantity, a picked coupon and a picked address; 确定购买 opens the pay screen. */
    @Test
    public void orderLoggedInWithPickedAddressCouponAndQuantity() {
        login();
        // A second, non-default address for user id 1, to be picked from the address list.
        server.list("addresses").add(new JsonParser().parse("{'id':2,'_uid':'1','userName':'李四','phone':'13900000002',"
                + "'provinceName':'上海市','cityName':'上海市','districtName':'徐汇区','addressDetail':'漕溪路2号','isDefault':0}"));
        EditOrderActivity order = orderForm("1");
        // 589.0 is the price of 599 less the default 10 coupon.
        waitFor(() -> text(order, R.id.tv_goods_total_price).equals("589.0") && text(order, R.id.tv_receive_name).equals("张三"));
        assertEquals("10优惠券", text(order, R.id.tv_coupon_info));
        click(order, R.id.tv_plus);
        // Two items: 2 × 599 = 1198, less 10 gives 1188.00; after a quantity change the total has
        // two decimals.
        assertEquals("1188.00", text(order, R.id.tv_goods_total_price));

        RedPacketActivity packets = tapCoupon(order);
        // The coupon list gets the current total, 1188.0, in the extra named id; picking the same
        // coupon leaves the total unchanged.
        assertEquals(1188.0, packets.getIntent().getDoubleExtra("id", 0), 0);
        returnResult(order, packets.getIntent(), packets);
        assertEquals("1188.00", text(order, R.id.tv_goods_total_price));

        click(order, R.id.rl_select_address_login);
        Intent pick = nextStarted(order);
        AddressManagerActivity addresses = launch(AddressManagerActivity.class, pick);
        RecyclerView rows = addresses.findViewById(R.id.address_manager_recyclerview);
        waitFor(() -> rows.getChildCount() == 2);
        itemAt(rows, 1).performClick();
        returnResult(order, pick, addresses);
        assertEquals("李四", text(order, R.id.tv_receive_name));

        PayActivity pay = buy(order);
        waitFor(() -> text(pay, R.id.tv_pay_points).equals("¥ 1188"));
        assertEquals("x 2", text(pay, R.id.tv_pay_goods_count));
        JsonObject saved = lastOrder();
        assertEquals("李四", saved.getAsJsonObject("_addr").get("userName").getAsString());
        // The stored order carries the picked address and the 10 coupon.
        assertEquals(10, saved.get("redPacketPrice").getAsInt());
    }

    /** As a guest: name, phone, region from the picker and detail go with the order. */
    @Test
    public void orderAsGuest() {
        EditOrderActivity order = orderForm("2");
        type(order, R.id.et_receive_name, "王五");
        type(order, R.id.et_receive_phone, "13700000003");
        type(order, R.id.et_receive_detail_address, "建国路3号");
        click(order, R.id.rl_select_address_unlogin);
        Intent pick = nextStarted(order);
        SelectAddressActivity regions = launch(SelectAddressActivity.class, pick);
        RecyclerView rows = regions.findViewById(R.id.rv_address);
        List<String> shown = new ArrayList<>();
        // Province, city and district are picked in turn; each step waits for the list to differ
        // from the previous level, since 北京市 appears at both the first and the second level.
        for (String name : new String[]{"北京市", "北京市", "朝阳区"}) {
            waitFor(() -> !texts(rows).equals(shown) && texts(rows).contains(name));
            shown.clear();
            shown.addAll(texts(rows));
            itemAt(rows, shown.indexOf(name)).performClick();
        }
        returnResult(order, pick, regions);
        assertEquals("北京市 北京市 朝阳区", text(order, R.id.tv_edit_order_select_address));

        PayActivity pay = buy(order);
        waitFor(() -> text(pay, R.id.tv_pay_points).equals("¥ 299"));
        JsonObject addr = lastOrder().getAsJsonObject("_addr");
        // A guest order goes with uid "0", and the district goes by its id in did.
        assertEquals("0", lastOrder().get("uid").getAsString());
        assertEquals(Arrays.asList("王五", "13700000003", "110105", "建国路3号"), Arrays.asList(addr.get("userName").getAsString(),
                addr.get("phone").getAsString(), addr.get("did").getAsString(), addr.get("addressDetail").getAsString()));
    }

    /** Paying by balance asks for the pay password; a wrong one is refused, the right one pays and closes the goods page. */
    @Test
    public void payByBalanceWithPayPassword() {
        login();
        PayActivity pay = payForProductTwo();
        // 289 is 299 less the 10 coupon.
        waitFor(() -> text(pay, R.id.tv_sure_pay).contains("¥289"));
        click(pay, R.id.rl_zhfb_balance);
        click(pay, R.id.tv_sure_pay);
        typePayPassword("123").findViewById(R.id.tv_charge_pass_sure).performClick();
        waitForToast("请输入6位支付密码");
        // Six digits submit without a tap, as the wrong-password toast that follows shows.
        typePayPassword("654321");
        waitForToast("支付密码错误");
        // The refused password leaves the order unpaid at status 0.
        assertEquals(0, lastOrder().get("status").getAsInt());
        click(pay, R.id.tv_sure_pay);
        typePayPassword("123456");
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
        assertTrue(lastDetail.isFinishing());
        assertEquals(1, lastOrder().get("status").getAsInt());
        // The seed balance is 711 after the 289 is taken.
        assertEquals(711, server.user(PHONE).get("blance").getAsInt());
    }

    /** Totals: quantity times the VIP price, less a picked coupon only while the total reaches its threshold; a dropped one is not sent. */
    @Test
    public void totalsFollowQuantityAndCouponThreshold() {
        login();
        EditOrderActivity order = orderForm("3");
        // Product 3 costs 98.0 for one item.
        waitFor(() -> text(order, R.id.tv_goods_total_price).equals("98.0"));
        // At 98 the coupon's threshold is not reached, so the list refuses it and stays open.
        RedPacketActivity tooLow = tapCoupon(order);
        waitForToast("此红包使用不了");
        assertFalse(tooLow.isFinishing());

        click(order, R.id.tv_plus);
        assertEquals("196.00", text(order, R.id.tv_goods_total_price));
        RedPacketActivity packets = tapCoupon(order);
        returnResult(order, packets.getIntent(), packets);
        // 196 reaches the threshold; less 10 gives 186.00.
        assertEquals("186.00", text(order, R.id.tv_goods_total_price));
        click(order, R.id.tv_reduce);
        // Going back to one item at 98.00 falls below the threshold, so the coupon is dropped and
        // its label cleared; adding an item again does not restore it.
        assertEquals(Arrays.asList("98.00", ""), Arrays.asList(text(order, R.id.tv_goods_total_price), text(order, R.id.tv_coupon_info)));
        click(order, R.id.tv_plus);
        assertEquals("196.00", text(order, R.id.tv_goods_total_price));
        // the dropped coupon does not go with the order
        waitFor(() -> text(order, R.id.tv_receive_name).equals("张三"));
        PayActivity pay = buy(order);
        waitFor(() -> text(pay, R.id.tv_pay_points).equals("¥ 196"));
        // The order is stored with no coupon amount.
        assertEquals(0, lastOrder().get("redPacketPrice").getAsInt());
    }

    /** Field checks: logged in without an address the form asks for one; a guest's empty form is refused by the server. */
    @Test
    public void orderFormChecks() {
        // Logs in as another number, whose order form shows no address.
        UserUtils.login(RuntimeEnvironment.getApplication(), "13800000002", PASSWORD, "");
        waitFor(UserUtils::isLogin);
        EditOrderActivity order = orderForm("2");
        waitFor(() -> order.findViewById(R.id.tv_no_address_add_adress).getVisibility() == View.VISIBLE);
        click(order, R.id.tv_sure_buy);
        waitForToast("请选择地址");
        UserUtils.logout();
        EditOrderActivity guest = orderForm("2");
        click(guest, R.id.tv_sure_buy);
        waitForToast("请填写收货信息");
        // The seed orders alone: neither refused form created an order.
        assertEquals(2, server.list("orders").size());
        assertTrue(shadowOf(order).peekNextStartedActivity() == null && shadowOf(guest).peekNextStartedActivity() == null);
    }

    /** Alipay's stand-in answers unpaid and the app says so; the WeChat row opens the result screen only. */
    @Test
    public void payByAlipayUnpaidAndWeChatRow() {
        login();
        PayActivity pay = payForProductTwo();
        waitFor(() -> text(pay, R.id.tv_sure_pay).contains("¥289"));
        click(pay, R.id.tv_sure_pay);
        waitForToast("支付失败");
        // The default pay method goes as zfStyle 1, and the unpaid answer leaves status 0.
        assertEquals(1, lastOrder().get("zfStyle").getAsInt());
        assertEquals(0, lastOrder().get("status").getAsInt());
        assertFalse(pay.isFinishing());

        click(pay, R.id.rl_wx_pay);
        click(pay, R.id.tv_sure_pay);
        Intent result = nextStarted(pay);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("支付成功", text(launch(PayResultActivity.class, result), R.id.tv_pay_result_status));
        // The result screen reads 支付成功 while the server order stays unpaid.
        assertEquals(0, lastOrder().get("status").getAsInt());
    }

    /**
     * The goods detail behind the latest orderForm call, kept so a successful payment can be
     * checked to close it as well.
     */
    private GoodsDetailActivity lastDetail;

    /** The order form as the goods detail's 购买 opens it. */
    private EditOrderActivity orderForm(String pid) {
        lastDetail = detail(pid);
        click(lastDetail, R.id.tv_goods_buy);
        return launch(EditOrderActivity.class, nextStarted(lastDetail));
    }

    /** The pay screen of a logged-in order of product 2, bought once the default address and coupon have loaded. */
    private PayActivity payForProductTwo() {
        EditOrderActivity order = orderForm("2");
        // Both waits keep buy from running before the default address and coupon are shown on the
        // form.
        waitFor(() -> text(order, R.id.tv_receive_name).equals("张三") && text(order, R.id.tv_coupon_info).equals("10优惠券"));
        return buy(order);
    }

    /** 确定购买, then the pay screen it opens. */
    private static PayActivity buy(EditOrderActivity order) {
        click(order, R.id.tv_sure_buy);
        // The form starts the pay screen only after the order answer arrives.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        return launch(PayActivity.class, nextStarted(order));
    }

    /** Types into the pay-password popup; returns the popup. */
    private static View typePayPassword(String pass) {
        View popup = popup();
        ((TextView) popup.findViewById(R.id.et_charge_pass)).setText(pass);
        return popup;
    }

    /** Opens the coupon list from the order form and taps the seed user's coupon. */
    private static RedPacketActivity tapCoupon(EditOrderActivity order) {
        click(order, R.id.rl_login_coupon);
        RedPacketActivity packets = launch(RedPacketActivity.class, nextStarted(order));
        RecyclerView rows = packets.findViewById(R.id.rv_red_packet);
        // Waits for the coupon rows to load before tapping the first one.
        waitFor(() -> rows.getChildCount() > 0);
        itemAt(rows, 0).performClick();
        return packets;
    }

    private JsonObject lastOrder() {
        JsonArray orders = server.list("orders");
        // The newest order is last in the server list.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private GoodsDetailActivity detail(String pid) {
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, shown(host -> GoodsDetailActivity.show(host, pid)));
        // A filled image list marks the goods detail as loaded.
        waitFor(() -> !detail.images.isEmpty());
        return detail;
    }

    private static List<String> titles(RecyclerView goods) {
        List<String> out = new ArrayList<>();
        // Reads the laid-out children in screen order.
        for (int i = 0; i < goods.getChildCount(); i++) {
            out.add(((TextView) goods.getChildAt(i).findViewById(R.id.tv_shop_goods_title)).getText().toString());
        }
        return out;
    }
}
