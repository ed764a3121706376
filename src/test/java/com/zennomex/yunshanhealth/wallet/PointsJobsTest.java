/*
 * Exercises the exchange area, the points store, goods detail and the exchange screen against
 * counts kept on the server user. "integral" holds 云币, "comboPoints" holds 杉币 and "blance" the
 * money balance, and entries of "orders" record each exchange. The exchange helper walks list row,
 * goods detail and exchange screen in the order a user taps them. It keeps the detail screen in a
 * field so a test can check it closes, and it waits for the seed address before returning. store
 * and shanList open the two list screens, while coins and lastOrder read back what the server
 * holds after a tap.
 */
package com.zennomex.yunshanhealth.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.view.balance.BalanceDetailActivity;
import com.zennomex.yunshanhealth.view.change.area.ChangeAreaActivity;
import com.zennomex.yunshanhealth.view.change.area.ShanStoreFragment;
import com.zennomex.yunshanhealth.view.change.area.list.ChangeAreaListActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.order.query.OrderQueryActivity;
import com.zennomex.yunshanhealth.view.order.query.StoreOrderActivity;
import com.zennomex.yunshanhealth.view.store.PointStoreActivity;
import com.zennomex.yunshanhealth.view.store.goods.detail.PointGoodsDetailActivity;
import com.zennomex.yunshanhealth.view.store.pay.PointsChangeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 云币 / 杉币 exchange area, the points store, goods detail and exchanging. */
public class PointsJobsTest extends AppTestBase {

    /** The points store, waiting for its goods. */
    static PointStoreActivity store() {
        // Fetching row 2 and discarding it makes callers wait until the store's goods rows have
        // loaded.
        PointStoreActivity store = launch(PointStoreActivity.class, shown(PointStoreActivity::show));
        row(store, R.id.rv_point_store, 2);
        return store;
    }

    /** All goods of the 杉币 area. */
    static ChangeAreaListActivity shanList() {
        // "1" selects the 杉币 area, the same id the area's "all goods" link passes in
        // exchangeAreaShowsBothCoinsAndGoods.
        return launch(ChangeAreaListActivity.class, shown(host -> ChangeAreaListActivity.show(host, "1")));
    }

    /**
     * Set by exchange and read afterwards by exchangeForCoinsOnly, to check that the detail screen
     * closes and starts the order screen.
     */
    PointGoodsDetailActivity detail;

    /** Opens the goods detail from a row (adapter position) of a list screen, then its exchange screen. */
    PointsChangeActivity exchange(Activity list, int listId, int row) {
        row(list, listId, row).performClick();
        detail = launch(PointGoodsDetailActivity.class, nextStarted(list));
        click(detail, R.id.tv_pick_goods);
        PointsChangeActivity change = launch(PointsChangeActivity.class, nextStarted(detail));
        // The exchange screen fills in the default address after a load; seeing the seed address
        // text shows it has arrived.
        waitFor(() -> text(change, R.id.tv_receive_address).equals("北京市北京市东城区长安街1号"));
        return change;
    }

    int coins(String key) {
        // Reads the current count on the server, not on screen. For example, after a 200 云币
        // exchange starting from 500, coins("integral") returns 300.
        return server.user(PHONE).get(key).getAsInt();
    }

    JsonObject lastOrder() {
        // Takes the last entry, the order created most recently. With no orders the index would be
        // -1 and the call fails.
        return server.list("orders").get(server.list("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void exchangeAreaShowsBothCoinsAndGoods() {
        login();
        MainActivity main = mineTab();
        click(main, R.id.mine_red_packet);
        ChangeAreaActivity area = launch(ChangeAreaActivity.class, nextStarted(main));
        // Both balances come from the server and appear only after the load, hence the wait. 500
        // 云币 and 300 杉币 are the seeded user's counts.
        waitFor(() -> text(area, R.id.tv_yun_balance_count).equals("500") && text(area, R.id.tv_shan_balance_count).equals("300"));
        assertEquals("保温杯", text(area, R.id.tv_yun_goods_name));
        assertEquals("200 云币", text(area, R.id.tv_yun_goods_buy_money));
        assertEquals("150 杉币 + ¥20元", text(area, R.id.tv_shan_bottom_left_goods_buy_money));

        click(area, R.id.rl_yun_goods_one);
        // Tapping a 云币 goods passes the 云币 balance, 500, as "info".
        assertEquals(500, nextStarted(area).getIntExtra("info", 0));
        View shan = null;
        // The banner lives in the 杉币 page fragment, so its view is found by type among the
        // activity's fragments; without that fragment shan stays null.
        for (Fragment page : area.getSupportFragmentManager().getFragments()) {
            if (page instanceof ShanStoreFragment) shan = page.getView();
        }
        // The ViewPager is the first child of banner_middle, and its child 0 is the first banner
        // page.
        ViewPager banner = (ViewPager) ((ViewGroup) shan.findViewById(R.id.banner_middle)).getChildAt(0);
        banner.getChildAt(0).performClick();
        Intent detail = nextStarted(area);
        assertEquals("养生茶体验装", detail.<PointsStoreEntity.ShopListBean>getParcelableExtra("id").getTitle());
        // A 杉币 goods opened from the banner passes the 杉币 balance, 300.
        assertEquals(300, detail.getIntExtra("info", 0));

        click(area, R.id.tv_shan_goods_all);
        // The "all goods" link opens the list with area id "1", and the money-detail link opens
        // the balance ledger with the 杉币 tag.
        assertEquals("1", nextStarted(area).getStringExtra("id"));
        click(area, R.id.tv_shan_money_detail);
        assertEquals(BalanceDetailActivity.BlanceTag.mTagShanMoney, nextStarted(area).getIntExtra("id", -1));
    }

    @Test
    public void allGoodsOfAnArea() {
        login();
        ChangeAreaListActivity list = shanList();
        View second = row(list, R.id.rv_change_area_view, 1);
        assertTrue(texts(second).contains("150 杉币 + ¥20元"));
        // The 杉币 area holds two goods; row 1 is the one priced in both 杉币 and money.
        assertEquals(2, rows(list, R.id.rv_change_area_view));
        second.performClick();
        Intent detail = nextStarted(list);
        // Compared with the locally stored integral rather than a literal, so the detail receives
        // the stored 云币 count.
        assertEquals(4, detail.<PointsStoreEntity.ShopListBean>getParcelableExtra("id").getId());
        assertEquals(user().getIntegral(), detail.getIntExtra("info", 0));
    }

    @Test
    public void storeAndAreaListAskAFailedPageAgain() {
        login();
        // Twenty extra copies make the list long enough to need a further page, the one
        // failedPageIsAskedAgain checks is requested again.
        for (int i = 0; i < 20; i++) server.list("points").add(server.list("points").get(0).deepCopy());
        failedPageIsAskedAgain(store().findViewById(R.id.rv_point_store), () -> { });

        for (int i = 0; i < 20; i++) server.list("points").add(server.list("points").get(2).deepCopy());
        failedPageIsAskedAgain(shanList().findViewById(R.id.rv_change_area_view), () -> { });
    }

    @Test
    public void pointsStoreShowsAndStoresTheBalance() {
        login();
        // Changed on the server only, before the store opens. Seeing 420 both on screen and in
        // user() shows the store fetches the balance and saves it locally.
        server.user(PHONE).addProperty("integral", 420);
        PointStoreActivity store = store();
        assertEquals("420", text(store, R.id.tv_head_point_store_num));
        assertEquals(420, user().getIntegral());
        assertTrue(texts(row(store, R.id.rv_point_store, 1)).contains("保温杯"));

        click(store, R.id.tv_point_order);
        Intent orders = nextStarted(store);
        assertEquals(OrderQueryActivity.class.getName(), orders.getComponent().getClassName());
        // id_key 2 is what the store's order link passes to the order query.
        assertEquals(2, orders.getIntExtra("id_key", 0));
        row(store, R.id.rv_point_store, 2).performClick();
        // The goods tap passes the store's 云币 balance, 420, as "info".
        assertEquals(420, nextStarted(store).getIntExtra("info", 0));
    }

    @Test
    public void goodsDetailOpensTheExchangeWhenAffordable() {
        login();
        PointStoreActivity store = store();
        row(store, R.id.rv_point_store, 1).performClick();
        PointGoodsDetailActivity detail = launch(PointGoodsDetailActivity.class, nextStarted(store));
        assertEquals("保温杯", text(detail, R.id.tv_goods_name));
        // The trailing space is part of the shown text.
        assertEquals("200 云币 ", text(detail, R.id.tv_goods_praise));
        // The description is a WebView that loads a page URL only after the detail arrives, so the
        // test waits until some URL has been loaded.
        waitFor(() -> shadowOf(detail.<WebView>findViewById(R.id.tv_goods_description)).getLastLoadedUrl() != null);
        assertTrue(shadowOf(detail.<WebView>findViewById(R.id.tv_goods_description)).getLastLoadedUrl().endsWith("/page/point1.html"));

        click(detail, R.id.tv_pick_goods);
        Intent change = nextStarted(detail);
        assertEquals(PointsChangeActivity.class.getName(), change.getComponent().getClassName());
        // The exchange screen receives the 云币 balance, 500, which covers the 200 the goods costs.
        assertEquals(500, change.getIntExtra("info", 0));
    }

    @Test
    public void exchangeForCoinsOnly() {
        login();
        PointsChangeActivity change = exchange(store(), R.id.rv_point_store, 1);
        assertEquals("所需云币", text(change, R.id.tv_need_point));

        click(change, R.id.tv_pick_goods);
        waitForToast("兑换成功");
        assertTrue(change.isFinishing());
        // 500 云币 less the goods' 200 leaves 300, while comboPoints stays at its seeded 300.
        assertEquals(300, coins("integral"));
        assertEquals(300, coins("comboPoints"));
        JsonObject order = lastOrder();
        // The new order has _type 2 and status 1.
        assertEquals(2, order.get("_type").getAsInt());
        assertEquals(1, order.get("status").getAsInt());
        // The detail screen closes too and starts the store-order screen.
        assertTrue(detail.isFinishing());
        assertEquals(StoreOrderActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void exchangeForCoinsAndMoney() {
        login();
        ChangeAreaListActivity list = shanList();
        PointsChangeActivity change = exchange(list, R.id.rv_change_area_view, 1);
        // Goods of the 杉币 area label their cost as 杉币.
        assertEquals("所需杉币", text(change, R.id.tv_need_point));

        click(change, R.id.tv_pick_goods);
        // Choosing rl_zhfb_style and confirming leads to a failed payment.
        popup().findViewById(R.id.rl_zhfb_style).performClick();
        popup().findViewById(R.id.tv_popup_sure_change).performClick();
        waitForToast("支付失败");
        // The order still exists with status 0, and 杉币 have dropped from 300 to 150, the goods' 杉币
        // price.
        assertEquals(0, lastOrder().get("status").getAsInt());
        assertEquals(150, coins("comboPoints"));

        click(change, R.id.tv_pick_goods);
        // The second attempt pays the ¥20 part from the balance, which asks for the pay password.
        popup().findViewById(R.id.rl_yue_style).performClick();
        popup().findViewById(R.id.tv_popup_sure_change).performClick();
        ((TextView) popup().findViewById(R.id.et_charge_pass)).setText("123456");
        waitForToast("兑换成功");
        assertEquals(1, lastOrder().get("status").getAsInt());
        // A further 150 杉币 are taken, leaving 0. The balance drops from 1000 to 980 by the ¥20,
        // and the 云币 stay at 500.
        assertEquals(0, coins("comboPoints"));
        assertEquals(980, coins("blance"));
        assertEquals(500, coins("integral"));
    }

    @Test
    public void goodsBeyondTheCoinsCannotBeExchanged() {
        login();
        server.user(PHONE).addProperty("integral", 150);
        PointStoreActivity store = store();
        row(store, R.id.rv_point_store, 1).performClick();
        PointGoodsDetailActivity detail = launch(PointGoodsDetailActivity.class, nextStarted(store));
        // At 150 云币 the 200 云币 goods is out of reach, so the detail screen leaves its button
        // unclickable.
        assertFalse(detail.findViewById(R.id.tv_pick_goods).isClickable());

        // the list passes the 云币 count for 杉币 goods too, so only the server stops this one
        server.user(PHONE).addProperty("comboPoints", 50);
        ChangeAreaListActivity list = shanList();
        PointsChangeActivity change = exchange(list, R.id.rv_change_area_view, 0);
        // With 50 杉币 the server refuses row 0: the screen stays open and the count is unchanged.
        click(change, R.id.tv_pick_goods);
        waitForToast("杉币不足");
        assertFalse(change.isFinishing());
        assertEquals(50, coins("comboPoints"));
    }

    @Test
    public void payMethodAndAddressAreRequired() {
        login();
        ChangeAreaListActivity list = shanList();
        PointsChangeActivity change = exchange(list, R.id.rv_change_area_view, 1);
        // Counted before any tap, so the last assertion can show that no order was created.
        int orders = server.list("orders").size();

        click(change, R.id.tv_pick_goods);
        // Confirming without a pay method stops at the first check.
        popup().findViewById(R.id.tv_popup_sure_change).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Removing the seed address and relaunching from the same intent gives an exchange screen
        // that finds no default address.
        server.list("addresses").remove(0);
        PointsChangeActivity noAddress = launch(PointsChangeActivity.class, change.getIntent());
        click(noAddress, R.id.tv_pick_goods);
        popup().findViewById(R.id.rl_zhfb_style).performClick();
        popup().findViewById(R.id.tv_popup_sure_change).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server as an order.
        assertEquals(orders, server.list("orders").size());
    }
}
