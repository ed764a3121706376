/*
 * Drives recharge, the balance ledger, red packets, the new-member packet, member grade and the
 * coupon list with Robolectric, checking screens against what the server holds. newMemberPacket
 * starts the main screen and advances the main looper before looking for the packet dialog. ledger
 * appends rows to the server's "ledger" list under a tag, giving the ledger screen data to page
 * through. Several tests grow a server list with copies of one entry so that a further page exists
 * for failedPageIsAskedAgain. Every test logs in first.
 */
package com.zennomex.yunshanhealth.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.custom.view.NewPersonalExclusiveDialog;
import com.zennomex.yunshanhealth.view.balance.BalanceDetailActivity;
import com.zennomex.yunshanhealth.view.charge.AccountChargeActivity;
import com.zennomex.yunshanhealth.view.coupon.CouponListActivity;
import com.zennomex.yunshanhealth.view.goods.detail.GoodsDetailActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.member.grade.MemberGradeActivity;
import com.zennomex.yunshanhealth.view.packet.coupon.RedPacketActivity;
import com.zennomex.yunshanhealth.view.pay.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge, the ledgers, red packets, the new-member packet, member grade, coupons. */
public class WalletJobsTest extends AppTestBase {

    /** The main screen once the new-member packet dialog has come up, 3 s after the start. */
    static NewPersonalExclusiveDialog newMemberPacket() {
        // The dialog belongs to the main screen, so each call starts a fresh main screen.
        launch(MainActivity.class);
        // Moves the main looper's clock on by 3 s, so the delayed dialog is shown without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A one-element array lets the lambda below store the dialog it finds.
        NewPersonalExclusiveDialog[] shown = new NewPersonalExclusiveDialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing count, and the last showing match in the list wins. A
                // second call therefore does not return a dialog dismissed earlier.
                if (dialog instanceof NewPersonalExclusiveDialog && dialog.isShowing()) shown[0] = (NewPersonalExclusiveDialog) dialog;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /**
     * Adds rows entries owned by user "1" under tag, titled 明细1, 明细2 and so on, each priced at its
     * own number. So ledger(2, 3) adds prices 1, 2 and 3.
     */
    void ledger(int tag, int rows) {
        for (int i = 1; i <= rows; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("_uid", "1");
            row.addProperty("_tag", tag);
            row.addProperty("title", "明细" + i);
            row.addProperty("price", i);
            row.addProperty("status", 0);
            row.addProperty("createTime", "2024-05-01 10:00:00");
            server.list("ledger").add(row);
        }
    }

    @Test
    public void rechargeAPresetOrAnotherAmount() {
        login();
        MainActivity main = mineTab();
        click(main, R.id.tv_fragment_mine_point_store);
        AccountChargeActivity charge = launch(AccountChargeActivity.class, nextStarted(main));
        // 1000 is the seeded balance, the same value checked unchanged after the failed payment.
        assertEquals("1000", text(charge, R.id.tv_balance_count));
        assertTrue(texts(row(charge, R.id.rv_account_charge_money, 1)).contains("300元"));
        // Tapping a preset tile fills the amount box and starts payment right away.
        row(charge, R.id.rv_account_charge_money, 1).performClick();
        assertEquals("300", text(charge, R.id.et_account_charge_edit));
        Intent pay = nextStarted(charge);
        assertEquals(300, pay.getIntExtra("id", 0));
        // A preset tile passes its package id as id_key, while a popup or typed amount passes "0".
        assertEquals("2", pay.getStringExtra("id_key"));

        PayActivity payScreen = launch(PayActivity.class, pay);
        // The pay screen hides the rl_zhfb_balance option for a recharge.
        assertEquals(View.GONE, payScreen.findViewById(R.id.rl_zhfb_balance).getVisibility());
        click(payScreen, R.id.tv_sure_pay);
        waitForToast("支付失败");
        // The charge record is made before payment: 300 with package "2", unpaid, and the balance
        // stays 1000.
        JsonObject order = server.list("charges").get(0).getAsJsonObject();
        assertEquals(300, order.get("price").getAsInt());
        assertEquals("2", order.get("activityId").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(1000, server.user(PHONE).get("blance").getAsInt());

        // Tile 3 opens a popup for another amount instead of starting payment.
        row(charge, R.id.rv_account_charge_money, 3).performClick();
        ((TextView) popup().findViewById(R.id.et_charge_money)).setText("50");
        popup().findViewById(R.id.tv_charge).performClick();
        Intent other = nextStarted(charge);
        assertEquals(50, other.getIntExtra("id", 0));
        assertEquals("0", other.getStringExtra("id_key"));

        // an amount typed over the tapped tile is no longer that tile's package
        type(charge, R.id.et_account_charge_edit, "200");
        click(charge, R.id.tv_account_charge_sure_charge);
        Intent typed = nextStarted(charge);
        assertEquals(200, typed.getIntExtra("id", 0));
        assertEquals("0", typed.getStringExtra("id_key"));
    }

    @Test
    public void rechargeNeedsAnAmount() {
        login();
        AccountChargeActivity charge = launch(AccountChargeActivity.class, shown(AccountChargeActivity::show));
        // Tapped with the amount box still empty.
        click(charge, R.id.tv_account_charge_sure_charge);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        row(charge, R.id.rv_account_charge_money, 3).performClick();
        // The popup refuses an empty amount the same way.
        popup().findViewById(R.id.tv_charge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // nextStarted gives null, since neither empty attempt started a screen.
        assertNull(nextStarted(charge));
        assertFalse(charge.isFinishing());
    }

    @Test
    public void ledgersPageByTenAndStopOnAShortPage() {
        login();
        // Twelve 余额 rows fill one page of ten and a short second page of two.
        ledger(2, 12);
        ledger(1, 1); // a 云币 row, which the 余额 ledger leaves out
        // Tag 2 is the 余额 ledger, titled 余额明细.
        BalanceDetailActivity balance = launch(BalanceDetailActivity.class, shown(host -> BalanceDetailActivity.show(host, 2)));
        assertTrue(texts(balance.findViewById(R.id.balance_detail_customTitleBar)).contains("余额明细"));
        RecyclerView list = balance.findViewById(R.id.rv_balance_detail);
        waitFor(() -> {
            // Scrolling to the last item on each poll, then idling 20 ms, lets the list ask for
            // its next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The count is 12, not 13, because the 云币 row is left out; the second page of two is
            // short and ends paging with the no-more-data footer.
            return rows(balance, R.id.rv_balance_detail) == 12 && texts(list).contains("没有更多数据了");
        });
        // The twelve amounts are 1 to 12, and the last row shows +1.
        assertTrue(texts(row(balance, R.id.rv_balance_detail, 11)).contains("+1"));
    }

    @Test
    public void ledgerPacketsAndGradeAskAFailedPageAgain() {
        login();
        // Twenty rows are more than one page of ten.
        ledger(2, 20);
        BalanceDetailActivity balance = launch(BalanceDetailActivity.class, shown(host -> BalanceDetailActivity.show(host, 2)));
        failedPageIsAskedAgain(balance.findViewById(R.id.rv_balance_detail), () -> { });

        // Copies of the first entry give the packet list, and below the product list, a further
        // page as well.
        for (int i = 0; i < 20; i++) server.list("packets").add(server.list("packets").get(0).deepCopy());
        failedPageIsAskedAgain(launch(RedPacketActivity.class, shown(RedPacketActivity::show)).findViewById(R.id.rv_red_packet), () -> { });

        for (int i = 0; i < 20; i++) server.list("products").add(server.list("products").get(0).deepCopy());
        failedPageIsAskedAgain(launch(MemberGradeActivity.class, shown(MemberGradeActivity::show)).findViewById(R.id.recycler_member_grade), () -> { });
    }

    /** From Mine's 红包 row; choosing a packet for an order is in the order-form tests. */
    @Test
    public void redPacketsFromMineLeadToTheShop() {
        login();
        MainActivity main = mineTab();
        click(main, R.id.tv_my_coupon);
        RedPacketActivity packets = launch(RedPacketActivity.class, nextStarted(main));
        View first = row(packets, R.id.rv_red_packet, 0);
        // The seeded packet.
        assertTrue(texts(first).contains("满100减10"));
        // Its use button closes the packet screen and switches the main screen's pager to page 2.
        first.findViewById(R.id.tv_item_red_packet_used).performClick();
        assertTrue(packets.isFinishing());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.activity_main_vp)).getCurrentItem());
    }

    @Test
    public void newMemberRedPacketIsPickedOnce() {
        login();
        NewPersonalExclusiveDialog dialog = newMemberPacket();
        // The dialog shows the packet amount, ¥20.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("¥20"));
        dialog.findViewById(R.id.dialog_click_pick).performClick();
        waitForToast("领取成功");
        // Picking sets the user's isGetRedPacket to 1 and adds a ¥20 packet after the one seeded
        // packet.
        assertEquals(1, server.user(PHONE).get("isGetRedPacket").getAsInt());
        assertEquals(2, server.list("packets").size());
        assertEquals(20, server.list("packets").get(1).getAsJsonObject().get("price").getAsInt());

        // The dialog comes up again on a new main screen, but picking again is refused and adds no
        // packet.
        newMemberPacket().findViewById(R.id.dialog_click_pick).performClick();
        waitForToast("您已领取过新人红包");
        assertEquals(2, server.list("packets").size());
    }

    @Test
    public void memberGradeOnMineAndItsScreen() {
        login();
        MainActivity main = mineTab();
        // Mine's grade figures come from the server, so the test waits for them; 402 and 1000 are
        // what the seeded user gets.
        waitFor(() -> text(main, R.id.tv_member_update_tips).equals("402"));
        assertEquals("1000", text(main, R.id.tv_max_point));
        ImageView badge = main.findViewById(R.id.iv_user_member_grade);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge uses the public-grade drawable, matching the 大众会员 level on the grade screen.
        assertEquals(R.drawable.ic_member_public_grade, shadowOf(badge.getDrawable()).getCreatedFromResId());

        MemberGradeActivity grade = launch(MemberGradeActivity.class, shown(MemberGradeActivity::show));
        waitFor(() -> text(grade, R.id.tv_member_level).equals("大众会员"));
        assertEquals("402", text(grade, R.id.tv_member_update_tips));
        // Four product rows are listed, and row 1 opens goods with id "1".
        assertEquals(4, rows(grade, R.id.recycler_member_grade));
        row(grade, R.id.recycler_member_grade, 1).performClick();
        Intent goods = nextStarted(grade);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));
        // The title bar's right button opens a page whose URL ends with
        // member_level.html?status=3.
        grade.<CustomTitleBar>findViewById(R.id.title_bar_member_grade).getRight_button().performClick();
        assertTrue(nextStarted(grade).getStringExtra("id").endsWith("member_level.html?status=3"));
    }

    @Test
    public void couponListSwitchesBetweenItsThreeKinds() {
        login();
        CouponListActivity coupons = launch(CouponListActivity.class);
        ViewPager pager = coupons.findViewById(R.id.activity_coupon_list_vp);
        ((ViewGroup) coupons.findViewById(R.id.segment_control)).getChildAt(1).performClick();
        assertEquals(CouponListActivity.A_COUPON, pager.getCurrentItem());
        // All three kind fragments must exist before the loop, since the pager may create them
        // later.
        waitFor(() -> coupons.getSupportFragmentManager().getFragments().size() == 3);
        for (Fragment kind : coupons.getSupportFragmentManager().getFragments()) {
            // Each fragment's view and adapter may still be pending, so each one is awaited before
            // counting.
            waitFor(() -> kind.getView() != null && ((RecyclerView) kind.getView().findViewById(R.id.rv_fragment_coupon_list)).getAdapter() != null);
            // Every kind lists four coupons.
            assertEquals(4, ((RecyclerView) kind.getView().findViewById(R.id.rv_fragment_coupon_list)).getAdapter().getItemCount());
        }
    }
}
