/*
 * Covers the home feed and its banners, collecting news, the example reports tab, free tests, the
 * message centre and the help centre. Tests read adapter data through data(rv) and use row(rv, n)
 * both to get a row and to bring far positions into view, which triggers the load-more footers,
 * while the seeded server lists news, banners, samples and messages are edited beforehand to shape
 * the pages. Several tests reach private state by reflection: the SwipeRefreshLayout listener to
 * refresh on demand and FreeTestActivity.entities to know when questions have arrived. Stopping
 * and restarting the stub server stands in for a lost connection, and screens opened for result
 * get their results delivered by hand with receiveResult.
 */
package com.zennomex.yunshanhealth.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.ExampleTabEntity;
import com.zennomex.yunshanhealth.entity.MainHomeItemEntity;
import com.zennomex.yunshanhealth.view.ask.askandanswer.AskAndAnswerActivity;
import com.zennomex.yunshanhealth.view.ask.online.OnlineAskActivity;
import com.zennomex.yunshanhealth.view.collect.news.CollectNewsActivity;
import com.zennomex.yunshanhealth.view.example.ExampleReportItemActivity;
import com.zennomex.yunshanhealth.view.free.test.FreeTestListActivity;
import com.zennomex.yunshanhealth.view.free.test.topic.FreeTestActivity;
import com.zennomex.yunshanhealth.view.help.center.HelpCenterActivity;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.message.MessageCenterActivity;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feed, news and collecting, example reports, free tests, messages and help. */
public class HomeJobsTest extends AppTestBase {

    /**
     * True only if the news item exists and its _fans array holds the user id; a missing item or a
     * missing array both give false.
     */
    private boolean fans(int nid, String uid) {
        for (JsonElement n : server.list("news")) {
            if (n.getAsJsonObject().get("id").getAsInt() == nid) {
                JsonArray f = n.getAsJsonObject().getAsJsonArray("_fans");
                return f != null && f.contains(new JsonPrimitive(uid));
            }
        }
        return false;
    }

    @Test
    public void homeFeedRefreshPagesAndShortcuts() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = list(main, R.id.rv_list);
        // The first page holds ten of the twelve seeded news items, and the banner carousel shows
        // two.
        assertEquals(10, data(rv).size());
        RecyclerView banners = list(main, R.id.head_main_home_banner_recycler);
        assertEquals(2, data(banners).size());

        // Reaching the last position, the footer, requests page 1, which adds the remaining two
        // news items.
        row(rv, rv.getAdapter().getItemCount() - 1);
        waitFor(() -> data(rv).size() == 12);
        row(rv, rv.getAdapter().getItemCount() - 1);
        // Page 1 was short, so reaching the footer again shows the no-more text instead of loading
        // anything.
        assertTrue(texts(rv).contains("没有更多数据了"));
        assertEquals(12, data(rv).size());

        // The first news item has id 12, so after its removal the refreshed first page starts with
        // id 11.
        server.list("news").remove(0);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(R.id.swipeLayout))).onRefresh();
        // the refreshed first page replaces the list; the list stays at its end, so the next page may follow
        waitFor(() -> ((MainHomeItemEntity) data(rv).get(0)).getId().equals("11") && data(rv).size() <= 11);

        // Row 0, the header, holds the banners and shortcut buttons used below.
        row(rv, 0);
        row(banners, 1).performClick();
        // Row 1 of the carousel is the second banner, whose page address arrives in the "id"
        // extra.
        assertEquals(server.baseUrl() + "page/banner2.html", nextStarted(main).getStringExtra("id"));
        // 免费测, 在线问答 and 关于我们 are where the free test, forum and web page tests start
        click(main, R.id.tv_user_example);
        // This shortcut switches the main pager to page 1, the example tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.activity_main_vp)).getCurrentItem());
    }

    @Test
    public void homeFeedTakesNoBannersAndRetriesAFailedPage() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = list(main, R.id.rv_list);
        RecyclerView banners = list(main, R.id.head_main_home_banner_recycler);
        // Makes sure the carousel had been filled before the banners are taken away.
        row(banners, 1);
        // a refresh that brings no banners leaves the carousel empty
        while (server.list("banners").size() > 0) server.list("banners").remove(0);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        List<?> before = data(rv);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(R.id.swipeLayout))).onRefresh();
        // The reference comparison tells that the refresh has put in a new data list, which is how
        // the test knows it finished.
        waitFor(() -> data(banners).isEmpty() && data(rv) != before);
        row(rv, 0);
        // a next page that fails can be asked for again
        failedPageIsAskedAgain(rv, () -> { });
        // After the retry all twelve news items are loaded.
        waitFor(() -> data(rv).size() == 12);
    }

    /**
     * Looks up a loaded feed entity by its id string; null if that item is not in the adapter's
     * data.
     */
    private MainHomeItemEntity homeItem(RecyclerView rv, int nid) {
        for (Object o : data(rv)) {
            if (((MainHomeItemEntity) o).getId().equals("" + nid)) return (MainHomeItemEntity) o;
        }
        return null;
    }

    /**
     * Checks that the next started intent targets the given class and then launches that activity
     * with it.
     */
    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /**
     * The popup window Robolectric recorded last for the application.
     */
    private static PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static AlertDialog latestAlert() {
        // The latest dialog is cast to the support AlertDialog type that the app's dialogs use.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void articleOpensInNewsMode() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = list(main, R.id.rv_list);
        row(rv, 1).performClick();
        Intent intent = nextStarted(main);
        // Opening from the feed sets bool_key true, and the web screen then shows its collect and
        // share bar.
        assertTrue(intent.getBooleanExtra("bool_key", false));
        // Row 0 is the header, so row 1 is the first news item, id 12.
        assertEquals("12", intent.getStringExtra("nid"));
        WebViewActivity web = launch(WebViewActivity.class, intent);
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_web_collect_share).getVisibility());
        WebView view = web.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "page/news12.html", shadowOf(view).getLastLoadedUrl());
        click(web, R.id.ll_share_news);
        // Sharing opens a dialog titled 分享到.
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void collectFromListAndUncollectFromArticle() {
        login();
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = list(main, R.id.rv_list);
        // ll_colleague is the collect button on a feed row.
        row(rv, 1).findViewById(R.id.ll_colleague).performClick();
        waitFor(() -> homeItem(rv, 12).isIsCollect());
        assertTrue(fans(12, "1"));

        row(rv, 1).performClick();
        WebViewActivity web = started(main, WebViewActivity.class);
        click(web, R.id.ll_collect_news);
        // Uncollecting in the article also updates the entity in the home list, which stays open
        // behind it.
        waitFor(() -> !homeItem(rv, 12).isIsCollect());
        assertFalse(fans(12, "1"));
        // a second tap collects it again
        click(web, R.id.ll_collect_news);
        waitFor(() -> homeItem(rv, 12).isIsCollect());
        assertTrue(fans(12, "1"));
    }

    @Test
    public void collectLoggedOutShowsLoginDialog() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = list(main, R.id.rv_list);
        row(rv, 1).findViewById(R.id.ll_colleague).performClick();
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        assertEquals("您还未登陆，请先登陆", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // A logged-out tap changes nothing in the feed.
        assertFalse(homeItem(rv, 12).isIsCollect());
    }

    @Test
    public void collectedNewsListPagesAndUncollects() {
        login();
        // The first eleven news items are marked as collected by user 1, so the collected list has
        // ten on page 0 and one on page 1.
        for (int k = 0; k < 11; k++) {
            JsonArray f = new JsonArray();
            f.add("1");
            server.list("news").get(k).getAsJsonObject().add("_fans", f);
        }
        MainActivity main = launch(MainActivity.class);
        // Tab 3 is the mine page, which holds the collected-news entry.
        tab(main, 3);
        click(main, R.id.tv_fragment_collect_news);
        CollectNewsActivity act = started(main, CollectNewsActivity.class);
        RecyclerView rv = list(act, R.id.rv_collect_news);
        assertEquals(10, data(rv).size());
        // This list has no header, so row 10 is the footer, which asks for page 1.
        row(rv, 10);
        waitFor(() -> data(rv).size() == 11);
        // The footer has moved to row 11, and after the short page it shows the no-more text.
        row(rv, 11);
        assertTrue(texts(rv).contains("没有更多数据了"));

        View first = row(rv, 0);
        first.findViewById(R.id.ll_item_my_ask_cancle_attention).performClick();
        waitFor(() -> !fans(12, "1"));
        // The uncollected row stays in the list while its label changes to 收藏.
        waitFor(() -> "收藏".equals(((TextView) row(rv, 0).findViewById(R.id.tv_item_collect_news_collect)).getText().toString()));
        row(rv, 0).performClick();
        Intent intent = nextStarted(act);
        // From the collected list, bool_key is false and the page address travels in the "id"
        // extra.
        assertFalse(intent.getBooleanExtra("bool_key", true));
        assertEquals(server.baseUrl() + "page/news12.html", intent.getStringExtra("id"));
    }

    @Test
    public void collectedNewsEmptyShowsHint() {
        login();
        CollectNewsActivity act = launch(CollectNewsActivity.class);
        waitFor(() -> texts(act.findViewById(R.id.rv_collect_news)).contains("您没有收藏新闻"));
    }

    @Test
    public void exampleTabLoadsGroupFourAndFilterSwitchesGroup() {
        MainActivity main = launch(MainActivity.class);
        tab(main, 1);
        RecyclerView rv = list(main, R.id.rv_list_example);
        // The tab opens on the default group with the filter popup already showing.
        assertEquals("女士健康检测", ((ExampleTabEntity) data(rv).get(0)).getTitle());
        PopupWindow pop = popupWindow();
        assertTrue(pop.isShowing());
        // Picking the male filter closes the popup and reloads the list with that group's two
        // examples.
        pop.getContentView().findViewById(R.id.tv_male).performClick();
        assertFalse(pop.isShowing());
        waitFor(() -> data(rv).size() == 2);
        assertEquals("男士全面健康检测", ((ExampleTabEntity) data(rv).get(0)).getTitle());
        assertEquals("男性专区", ((TextView) main.findViewById(R.id.tv_head_example_title)).getText().toString());
        tab(main, 0);
        tab(main, 1);
        // Coming back to the tab does not show the popup again.
        assertFalse(pop.isShowing());
    }

    @Test
    public void exampleListAppendsTheNextPageWhereTheUserIs() {
        // Ten copies of sample 2 join its group with ids 5 to 14; with them the default list holds
        // eleven, ten on page 0 and one on page 1.
        for (int k = 0; k < 10; k++) {
            JsonObject s = server.list("samples").get(2).getAsJsonObject().deepCopy();
            s.addProperty("id", 5 + k);
            server.list("samples").add(s);
        }
        MainActivity main = launch(MainActivity.class);
        tab(main, 1);
        RecyclerView rv = list(main, R.id.rv_list_example);
        // Closes the filter popup that opens with the tab.
        popupWindow().dismiss();
        assertEquals(10, data(rv).size());
        row(rv, 11); // after the header and 10 rows, the footer asks for page 1
        waitFor(() -> data(rv).size() == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A first visible position above 0 shows the appended page left the list where it was
        // instead of scrolling back to the top.
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void exampleReportShowsItemsAndBuySwitchesToShop() {
        MainActivity main = launch(MainActivity.class);
        tab(main, 1);
        RecyclerView rv = list(main, R.id.rv_list_example);
        popupWindow().dismiss();
        // Row 0 is the header, so row 1 is the first example.
        row(rv, 1).performClick();
        ExampleReportItemActivity report = started(main, ExampleReportItemActivity.class);
        RecyclerView items = list(report, R.id.example_report_list);
        assertEquals(1, data(items).size());
        // The item list also has a header, so row 1 is its only item.
        row(items, 1).performClick();
        assertEquals(server.baseUrl() + "page/item4.html", nextStarted(report).getStringExtra("id"));
        click(report, R.id.tv_example_report_buy);
        assertTrue(report.isFinishing());
        // Buying closes the report and moves the main pager to page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.activity_main_vp)).getCurrentItem());
    }

    /** The free test list, and the test it opens. */
    private FreeTestActivity freeTest() {
        MainActivity main = launch(MainActivity.class);
        // Row 0 of the feed is the header, which holds the free test shortcut.
        row(list(main, R.id.rv_list), 0);
        click(main, R.id.tv_free_test);
        FreeTestListActivity listAct = started(main, FreeTestListActivity.class);
        row(list(listAct, R.id.rv_list), 0).performClick();
        FreeTestActivity test = started(listAct, FreeTestActivity.class);
        assertEquals("睡眠质量自测", ((TextView) test.findViewById(R.id.tv_free_test_before_title)).getText().toString());
        return test;
    }

    @Test
    public void freeTestListOpensTest() {
        freeTest();
    }

    /** Starts the questions once the test has loaded them (nothing on screen shows that). */
    private static void startQuestions(FreeTestActivity test) throws Exception {
        // The private field stays null until the questions have been loaded.
        Field f = FreeTestActivity.class.getDeclaredField("entities");
        f.setAccessible(true);
        waitFor(() -> f.get(test) != null);
        click(test, R.id.ll_free_test_before_action);
        // The question view exists only after the test has started.
        waitFor(() -> test.findViewById(R.id.tv_cur_process) != null);
        assertEquals("1/3", text(test, R.id.tv_cur_process));
    }

    @Test
    public void freeTestStepsThroughQuestionsToResult() throws Exception {
        login();
        FreeTestActivity test = freeTest();
        startQuestions(test);
        click(test, R.id.free_test_pre);
        assertEquals("这是第一题，没有上一题", ShadowToast.getTextOfLatestToast());
        click(test, R.id.free_test_next);
        assertEquals("2/3", text(test, R.id.tv_cur_process));
        assertEquals("夜里会醒来吗？", text(test, R.id.tv_head_free_testing_title));
        // Choosing an answer, row 1, moves on to the next question the same way next does.
        row(test.findViewById(R.id.rv_free_testing), 1).performClick();
        assertEquals("3/3", text(test, R.id.tv_cur_process));
        // On the last question the next button reads 查看结果.
        assertEquals("查看结果", text(test, R.id.free_test_next));
        // the share action or a locked screen pauses the test; it goes on where it was
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(test);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(test);
        click(test, R.id.free_test_pre);
        assertEquals("2/3", text(test, R.id.tv_cur_process));
        assertEquals("夜里会醒来吗？", text(test, R.id.tv_head_free_testing_title));
        click(test, R.id.free_test_next);
        // From question 2 the first tap goes to 3/3 and the second shows the result, since the
        // user is logged in.
        click(test, R.id.free_test_next);
        waitFor(() -> test.findViewById(R.id.tv_free_test_result_result) != null);
        assertEquals("你的睡眠状况良好，请保持规律作息。", text(test, R.id.tv_free_test_result_result));
    }

    @Test
    public void freeTestStartTappedBeforeQuestionsArriveWaitsForThem() throws Exception {
        // Reuses the intent of a test opened while the server was up, then stops the server so the
        // relaunched test cannot load its questions.
        Intent intent = freeTest().getIntent();
        StubServer.stop();
        FreeTestActivity test = launch(FreeTestActivity.class, intent);
        click(test, R.id.ll_free_test_before_action);
        ShadowLooper.idleMainLooper();
        // Tapping start without questions leaves the intro screen in place.
        assertEquals("睡眠质量自测", text(test, R.id.tv_free_test_before_title));
        // The restarted server is stored back in the field the other helpers read.
        server = StubServer.start();
        click(test, R.id.ll_free_test_before_action);
        startQuestions(test);
    }

    @Test
    public void freeTestResultAsksLoggedOutUserToLogInFirst() throws Exception {
        // the login dialog was used once before, from another screen with no request code
        MainActivity home = launch(MainActivity.class);
        // Dismissing the earlier dialog with its negative button leaves login unstarted there; the
        // later dialog must still start login with this test's own request code.
        row(list(home, R.id.rv_list), 1).findViewById(R.id.ll_colleague).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FreeTestActivity test = freeTest();
        startQuestions(test);
        // The third tap asks for the result, which a logged-out user cannot see, so the test stays
        // at 3/3 and the login dialog shows.
        for (int k = 0; k < 3; k++) click(test, R.id.free_test_next);
        assertEquals("3/3", text(test, R.id.tv_cur_process));
        assertTrue(latestAlert().isShowing());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult login = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1234, login.requestCode);
        login();
        // Logging in and then delivering RESULT_OK lets the waiting test go on to its result.
        shadowOf(test).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> test.findViewById(R.id.tv_free_test_result_result) != null);
        assertEquals("你的睡眠状况良好，请保持规律作息。", text(test, R.id.tv_free_test_result_result));
    }

    @Test
    public void messageCentreListsReplyToMyQuestion() throws Exception {
        String reply = "建议空腹采样";
        // Posts a reply from user 2 to question 2 straight to the stub server, with the content
        // URL-encoded twice in the query string.
        URL url = new URL(server.baseUrl() + "ZhangShangYunShan/api/forum/replyProblem?uid=2&fid=2&content="
                + URLEncoder.encode(URLEncoder.encode(reply, "UTF-8"), "UTF-8"));
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        // A 200 answer confirms the server stored the reply before the app looks for it.
        assertEquals(200, http.getResponseCode());
        login();
        OnlineAskActivity ask = launch(OnlineAskActivity.class);
        ((CustomTitleBar) ask.findViewById(R.id.title_bar)).getRight_button().performClick();
        MessageCenterActivity act = started(ask, MessageCenterActivity.class);
        RecyclerView rv = list(act, R.id.rv_message_center);
        // Two messages: the seeded one and the new reply.
        assertEquals(2, data(rv).size());
        View first = row(rv, 0);
        // A message shows the replier's name, a spaced colon and the reply text.
        assertEquals("健康顾问 : " + reply, ((TextView) first.findViewById(R.id.tv_replay_content)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_message_red_dot).getVisibility());
        first.performClick();
        Intent intent = nextStarted(act);
        assertEquals(AskAndAnswerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", 0));
        // The message centre opens the question with "id_key" 2.
        assertEquals(2, intent.getIntExtra("id_key", 0));
        // Opening the message marks it read, so its red dot goes away.
        waitFor(() -> row(rv, 0).findViewById(R.id.view_message_red_dot).getVisibility() == View.GONE);
    }

    @Test
    public void messageCentrePagesOnScroll() {
        // Eleven copies of message 0 with ids 2 to 12 make twelve messages, ten on page 0 and two
        // on page 1.
        for (int k = 0; k < 11; k++) {
            JsonObject m = server.list("messages").get(0).getAsJsonObject().deepCopy();
            m.addProperty("id", 2 + k);
            m.addProperty("mid", 2 + k);
            server.list("messages").add(m);
        }
        login();
        MessageCenterActivity act = launch(MessageCenterActivity.class, shown(c -> MessageCenterActivity.show(c)));
        RecyclerView rv = list(act, R.id.rv_message_center);
        assertEquals(10, data(rv).size());
        // Row 10 is the footer, which asks for page 1.
        row(rv, 10);
        waitFor(() -> data(rv).size() == 12);
    }

    @Test
    public void helpCentreExpandsTheGroupTappedOnMine() {
        login();
        MainActivity main = launch(MainActivity.class);
        tab(main, 3);
        RecyclerView mine = list(main, R.id.rv_mine_fragment_help_center);
        // Row 1 of the mine page's help list opens the help centre.
        row(mine, 1).performClick();
        HelpCenterActivity help = started(main, HelpCenterActivity.class);
        RecyclerView rv = list(help, R.id.rv);
        assertEquals(3, data(rv).size());
        assertEquals(Arrays.asList("账户与密码", "订单与检测", "如何寄回采样盒"), texts(rv));
        row(rv, 0).performClick();
        // Tapping a group expands it and adds its two entries below it, making five rows.
        waitFor(() -> data(rv).size() == 5);
        // Row 1 is now the first entry of the expanded group, which opens its page.
        row(rv, 1).performClick();
        assertEquals(server.baseUrl() + "page/help1.html", nextStarted(help).getStringExtra("id"));
    }
}
