/*
 * Exercises the ask-and-answer forum screens against the stub server: the question list with its
 * paging, question detail, asking, answering, replying, praising, following, the user's own and
 * followed questions, and what happens when logged out. Screens are opened either from the main
 * screen or straight through each activity's show method, after which the test waits for rows to
 * load, acts on them and checks both the rendered text and the server's stored lists (questions,
 * answers, replies) with their _fans, _zan, _uid and _deleted fields. The post helper runs the
 * reply screen a caller started for result and feeds its result back, which is how asking,
 * answering and replying all reach the server. Paging tests add questions so that a page of ten
 * overflows, and actions that need an account must start the login screen for result when no user
 * is logged in.
 */
package com.zennomex.yunshanhealth.forum;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.view.ask.AskActivity;
import com.zennomex.yunshanhealth.view.ask.MyAskViewActivity;
import com.zennomex.yunshanhealth.view.ask.MyAttentionActivity;
import com.zennomex.yunshanhealth.view.ask.askandanswer.AskAndAnswerActivity;
import com.zennomex.yunshanhealth.view.ask.online.OnlineAskActivity;
import com.zennomex.yunshanhealth.view.ask.replay.ReplayAskAndAnswerActivity;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ask-and-answer forum. Seed: question 1 (by user 2), question 2 (by user 1, followed by 2, one answer by 2). */
public class ForumJobsTest extends AppTestBase {

    /**
     * The application context that UserUtils.login needs when a test signs in as a user other than
     * the default one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets a frame pass, so that pending layouts are done. */
    private static void frame() {
        // Advances the main looper's clock by 50 ms so posted layout and frame callbacks run
        // before views are measured or read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Types the text into the reply screen started by the caller, sends it and hands its result back. */
    private void post(Activity caller, String content) {
        // The reply screen is started for result, so the record is taken to launch it and later
        // return its result under the same request.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ReplayAskAndAnswerActivity replay = launch(ReplayAskAndAnswerActivity.class, started.intent);
        type(replay, R.id.et_activity_replay, content);
        ((CustomTitleBar) replay.findViewById(R.id.title_bar_replay)).getRight_button().performClick();
        waitFor(replay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(replay).getResultCode());
        // Delivers the reply screen's result intent to the caller as Android would on return, so
        // the caller can react to the new post.
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(replay).getResultIntent());
    }

    /**
     * Linear search of a server list by numeric id; it returns null when no entry has that id, and
     * entries marked deleted are still found.
     */
    private JsonObject item(String list, int id) {
        for (int i = 0; i < server.list(list).size(); i++) {
            JsonObject x = server.list(list).get(i).getAsJsonObject();
            if (x.get("id").getAsInt() == id) return x;
        }
        return null;
    }

    @Test
    public void forumListsQuestionsWithTopPictureAndRedDot() {
        login();
        MainActivity main = launch(MainActivity.class);
        // Asking for row 0 puts the header in place, so its forum button can be clicked.
        row(main, R.id.rv_list, 0); // the home list's header holds 在线问答
        click(main, R.id.tv_online_ask);
        OnlineAskActivity a = launch(OnlineAskActivity.class, nextStarted(main));
        // The two seeded questions; rows counts questions only, with the header at position 0.
        waitFor(() -> rows(a, R.id.rv_online_ask) == 2);
        // Row 1 is question 2, which has one answer and one follower, so both of its counts read
        // 1.
        View first = row(a, R.id.rv_online_ask, 1);
        assertEquals("基因检测报告多久能出来？", text(first, R.id.tv_item_online_ask_view_content));
        assertEquals("测试用户", text(first, R.id.tv_item_online_ask_view_name));
        assertEquals("1", text(first, R.id.tv_online_ask_replay_count));
        assertEquals("1", text(first, R.id.tv_online_ask_attention_count));
        assertEquals("每天喝多少水比较合适？", text(row(a, R.id.rv_online_ask, 2), R.id.tv_item_online_ask_view_content));
        // the seed user has an unread message: the red dot beside the message icon shows
        CustomTitleBar bar = a.findViewById(R.id.title_bar);
        // The dot is found by position, child 1 of the title bar's fourth child, so a change in
        // the title bar's layout breaks this lookup.
        View dot = ((ViewGroup) bar.getChildAt(3)).getChildAt(1);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // the top picture opens its page (the message icon is where the message-centre test starts)
        View pic = row(a, R.id.rv_online_ask, 0).findViewById(R.id.iv_online_ask_view_top_pic);
        // The picture gets its click listener only once its data has arrived, so the test waits
        // for that before clicking.
        waitFor(() -> pic.hasOnClickListeners());
        pic.performClick();
        Intent web = nextStarted(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen takes the page address in its "id" extra.
        assertEquals(server.baseUrl() + "page/forum.html", web.getStringExtra("id"));
        // a row opens its question
        first.performClick();
        Intent detail = nextStarted(a);
        assertEquals(AskAndAnswerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
    }

    /** Adds questions 3 to last, by user 2 and followed by the users given. */
    private void questions(int last, String... fans) {
        // Ids start at 3, after the two seeded questions; questions(13) adds eleven, making
        // thirteen in all.
        for (int id = 3; id <= last; id++) {
            JsonObject q = new JsonObject();
            q.addProperty("id", id);
            q.addProperty("_uid", "2");
            q.addProperty("content", "问题" + id);
            // The day of the month is 10 plus the id, so each added question gets its own
            // createTime.
            q.addProperty("createTime", "2024-06-" + (10 + id) + " 10:00:00");
            q.addProperty("lookNum", 0);
            JsonArray f = new JsonArray();
            // Each question gets its own followers array holding every id passed in.
            for (String fan : fans) f.add(fan);
            q.add("_fans", f);
            server.list("questions").add(q);
        }
    }

    @Test
    public void pagingStopsOnShortPage() throws Exception {
        questions(13);
        OnlineAskActivity a = launch(OnlineAskActivity.class, shown(c -> OnlineAskActivity.show(c)));
        // a full page of 10; row 11, after the header, is the load-more footer
        waitFor(() -> rows(a, R.id.rv_online_ask) == 10);
        // Asking for the footer row makes it request the next page.
        row(a, R.id.rv_online_ask, 11);
        // the footer asks for page 1, which holds the last 3 (the footer is now row 14)
        waitFor(() -> rows(a, R.id.rv_online_ask) == 13);
        // The second page holds three, fewer than ten, so paging stops; with the header at 0 and
        // thirteen questions at 1 to 13, the footer sits at row 14.
        waitFor(() -> "没有更多数据了".equals(((TextView) row(a, R.id.rv_online_ask, 14)).getText().toString()));
        // pull-to-refresh starts again from page 0, which replaces the list
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(a.findViewById(R.id.online_ask_swipeLayout))).onRefresh();
        // Back to ten rows, because page 0 replaces the list instead of adding to it.
        waitFor(() -> rows(a, R.id.rv_online_ask) == 10);
    }

    @Test
    public void failedPageIsAskedForAgainOnTap() {
        questions(13);
        OnlineAskActivity a = launch(OnlineAskActivity.class, shown(c -> OnlineAskActivity.show(c)));
        waitFor(() -> rows(a, R.id.rv_online_ask) == 10);
        failedPageIsAskedAgain(a.findViewById(R.id.rv_online_ask), () -> questions(13));
        // Once the failed page has been asked for again, all thirteen questions are shown.
        waitFor(() -> rows(a, R.id.rv_online_ask) == 13);
    }

    @Test
    public void askQuestion() {
        login();
        OnlineAskActivity a = launch(OnlineAskActivity.class, shown(c -> OnlineAskActivity.show(c)));
        waitFor(() -> rows(a, R.id.rv_online_ask) == 2);
        click(a, R.id.tv_online_ask_ask);
        // The ask button starts the reply screen, which post fills in and sends.
        post(a, "孩子几岁可以做基因检测？");
        // The new question gets id 3, the next after the two seeds.
        JsonObject q = item("questions", 3);
        assertEquals("孩子几岁可以做基因检测？", q.get("content").getAsString());
        // The stored author is user 1, the account that login() signs in.
        assertEquals("1", q.get("_uid").getAsString());
        // the list reloads page 0 with the new question on top
        waitFor(() -> rows(a, R.id.rv_online_ask) == 3);
        assertEquals("孩子几岁可以做基因检测？", text(row(a, R.id.rv_online_ask, 1), R.id.tv_item_online_ask_view_content));
    }

    @Test
    public void questionDetailWithAnswers() {
        login();
        // Opens question 2 with 0 as the second value, which reaches the detail screen as its
        // "id_key" extra.
        AskAndAnswerActivity a = launch(AskAndAnswerActivity.class, shown(c -> AskAndAnswerActivity.show(c, 2, 0)));
        waitFor(() -> rows(a, R.id.rv_ask_answer) == 1);
        frame();
        // Collects every text on the screen; containsAll ignores order, and the list itself is the
        // failure message so a mismatch shows what was on screen.
        List<String> shown = texts(a.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("测试用户", "基因检测报告多久能出来？", "关注问题",
                "健康顾问", "一般收到样本后15个工作日出报告。", "0")));
    }

    @Test
    public void answerQuestion() {
        login();
        AskAndAnswerActivity a = launch(AskAndAnswerActivity.class, shown(c -> AskAndAnswerActivity.show(c, 1, 0)));
        // With no answers there is no row to wait for, so the question text marks the end of
        // loading.
        waitFor(() -> "每天喝多少水比较合适？".equals(((TextView) a.findViewById(R.id.tv_ask_answer_detail_content)).getText().toString()));
        assertEquals(0, rows(a, R.id.rv_ask_answer));
        // The discussion count opens the reply screen for a new answer.
        click(a, R.id.tv_ask_answer_detail_discuss_count);
        post(a, "成人每天约1500到1700毫升。");
        waitFor(() -> rows(a, R.id.rv_ask_answer) == 1);
        View answer = row(a, R.id.rv_ask_answer, 0);
        assertEquals("成人每天约1500到1700毫升。", text(answer, R.id.tv_item_ask_and_answer_content));
        assertEquals("测试用户", text(answer, R.id.tv_item_ask_and_answer_name));
    }

    @Test
    public void replyToAnswer() {
        login();
        AskAndAnswerActivity a = launch(AskAndAnswerActivity.class, shown(c -> AskAndAnswerActivity.show(c, 2, 0)));
        waitFor(() -> rows(a, R.id.rv_ask_answer) == 1);
        row(a, R.id.rv_ask_answer, 0).findViewById(R.id.tv_item_ask_and_answer_replay_discuss).performClick();
        post(a, "谢谢解答");
        waitFor(() -> row(a, R.id.rv_ask_answer, 0).findViewById(R.id.tv_item_ask_and_answer_replays).getVisibility() == View.VISIBLE);
        // A reply is shown as the replier's name, 回复, the answer author's name, a colon and the
        // text.
        assertEquals("测试用户 回复 健康顾问: 谢谢解答", text(row(a, R.id.rv_ask_answer, 0), R.id.tv_item_ask_and_answer_replays));
        assertEquals(1, server.list("replies").size());
    }

    @Test
    public void praiseAndUnpraiseAnswer() {
        login();
        AskAndAnswerActivity a = launch(AskAndAnswerActivity.class, shown(c -> AskAndAnswerActivity.show(c, 2, 0)));
        waitFor(() -> rows(a, R.id.rv_ask_answer) == 1);
        row(a, R.id.rv_ask_answer, 0).findViewById(R.id.tv_item_ask_and_answer_replay_praise_count).performClick();
        waitFor(() -> "1".equals(text(row(a, R.id.rv_ask_answer, 0), R.id.tv_item_ask_and_answer_replay_praise_count)));
        TextView praise = row(a, R.id.rv_ask_answer, 0).findViewById(R.id.tv_item_ask_and_answer_replay_praise_count);
        // A praised answer shows its count in this colour.
        assertEquals(a.getResources().getColor(R.color.color_f59821), praise.getCurrentTextColor());
        // _zan holds the ids of the users who praised the answer.
        assertEquals("[\"1\"]", item("answers", 1).get("_zan").toString());
        praise.performClick();
        waitFor(() -> "0".equals(text(row(a, R.id.rv_ask_answer, 0), R.id.tv_item_ask_and_answer_replay_praise_count)));
        assertEquals("[]", item("answers", 1).get("_zan").toString());
    }

    @Test
    public void followAndUnfollowQuestion() {
        login();
        OnlineAskActivity list = launch(OnlineAskActivity.class, shown(c -> OnlineAskActivity.show(c)));
        waitFor(() -> rows(list, R.id.rv_online_ask) == 2);
        // follow from the detail: the label flips and the event updates the forum row (question 1 is row 2)
        AskAndAnswerActivity a = launch(AskAndAnswerActivity.class, shown(c -> AskAndAnswerActivity.show(c, 1, 0)));
        TextView label = a.findViewById(R.id.tv_ask_answer_detail_attention_count);
        waitFor(() -> "每天喝多少水比较合适？".equals(((TextView) a.findViewById(R.id.tv_ask_answer_detail_content)).getText().toString()));
        click(a, R.id.ll_ask_answer_detail_attention_count);
        waitFor(() -> "取消关注".equals(label.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The question's _fans now holds the logged-in user's id.
        assertEquals("[\"1\"]", item("questions", 1).get("_fans").toString());
        // Question 1 is older, so it sits at row 2, below the header and question 2.
        waitFor(() -> "1".equals(text(row(list, R.id.rv_online_ask, 2), R.id.tv_online_ask_attention_count)));
        // unfollow from the forum row
        row(list, R.id.rv_online_ask, 2).findViewById(R.id.ll_attention_problem).performClick();
        waitForToast("取消关注成功");
        waitFor(() -> "0".equals(text(row(list, R.id.rv_online_ask, 2), R.id.tv_online_ask_attention_count)));
        assertEquals("[]", item("questions", 1).get("_fans").toString());
    }

    @Test
    public void myQuestionsWithDelete() {
        login();
        MainActivity main = mineTab();
        click(main, R.id.tv_fragment_my_ask);
        MyAskViewActivity a = launch(MyAskViewActivity.class, nextStarted(main));
        // User 1 asked only question 2, so a single row shows.
        waitFor(() -> rows(a, R.id.rv_my_ask) == 1);
        assertEquals("基因检测报告多久能出来？", text(row(a, R.id.rv_my_ask, 0), R.id.tv_item_my_ask_view_content));
        row(a, R.id.rv_my_ask, 0).findViewById(R.id.ll_item_my_ask_look_ask_detail).performClick();
        assertEquals(2, nextStarted(a).getIntExtra("id", 0));
        row(a, R.id.rv_my_ask, 0).findViewById(R.id.ll_item_my_ask_del_ask).performClick();
        waitFor(() -> texts(a.findViewById(R.id.rv_my_ask)).contains("您没有任何提问"));
        // Deleting marks the question with _deleted instead of removing it, which is why item
        // still finds it.
        assertTrue(item("questions", 2).has("_deleted"));
    }

    @Test
    public void myFollowedQuestions() {
        // the adviser (user 2) follows question 2
        UserUtils.login(app, "13800000002", PASSWORD, "");
        waitFor(UserUtils::isLogin);
        MainActivity main = mineTab();
        click(main, R.id.tv_fragment_my_attention);
        MyAttentionActivity a = launch(MyAttentionActivity.class, nextStarted(main));
        waitFor(() -> rows(a, R.id.rv_my_attention) == 1);
        View r = row(a, R.id.rv_my_attention, 0);
        assertEquals("基因检测报告多久能出来？", text(r, R.id.tv_item_my_attention_content));
        assertEquals("取消关注", text(r, R.id.tv_item_my_attention_text));
        r.performClick();
        Intent detail = nextStarted(a);
        assertEquals(2, detail.getIntExtra("id", 0));
        // From this list the detail opens with "id_key" 0.
        assertEquals(0, detail.getIntExtra("id_key", -1));
        r.findViewById(R.id.ll_item_my_attention_attention_ask).performClick();
        // After unfollowing, the row's label goes back to 关注问题.
        waitFor(() -> "关注问题".equals(text(row(a, R.id.rv_my_attention, 0), R.id.tv_item_my_attention_text)));
        assertEquals("[]", item("questions", 2).get("_fans").toString());
    }

    @Test
    public void followedListEndsAfterAFullLastPage() {
        // Questions 3 to 11 are all followed by user 2, and seeded question 2 is as well, so user
        // 2 follows exactly ten.
        questions(11, "2");
        UserUtils.login(app, "13800000002", PASSWORD, "");
        waitFor(UserUtils::isLogin);
        MyAttentionActivity a = launch(MyAttentionActivity.class, shown(c -> MyAttentionActivity.show(c)));
        waitFor(() -> rows(a, R.id.rv_my_attention) == 10);
        // the footer asks for page 1, which is empty
        waitFor(() -> "没有更多数据了".equals(((TextView) row(a, R.id.rv_my_attention, 10)).getText().toString()));
    }

    @Test
    public void consultationPageOpens() {
        AskActivity a = launch(AskActivity.class, shown(c -> AskActivity.show(c)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyContentIsRefused() {
        login();
        ReplayAskAndAnswerActivity a = launch(ReplayAskAndAnswerActivity.class,
                shown(c -> ReplayAskAndAnswerActivity.show(c, OnlineAskActivity.RELEASE_PROBLEM)));
        // Content made only of spaces counts as empty.
        type(a, R.id.et_activity_replay, "   ");
        ((CustomTitleBar) a.findViewById(R.id.title_bar_replay)).getRight_button().performClick();
        waitForToast("请输入评论内容");
        assertFalse(a.isFinishing());
        // Still the two seeded questions, so nothing was posted.
        assertEquals(2, server.list("questions").size());
    }

    @Test
    public void loggedOutActionsGoToLogin() {
        OnlineAskActivity list = launch(OnlineAskActivity.class, shown(c -> OnlineAskActivity.show(c)));
        waitFor(() -> rows(list, R.id.rv_online_ask) == 2);
        click(list, R.id.tv_online_ask_ask);
        // The ask button starts login as a plain start, unlike the other actions below, which
        // start it for result.
        Intent login = nextStarted(list);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        row(list, R.id.rv_online_ask, 1).findViewById(R.id.ll_attention_problem).performClick();
        assertLogin(list);
        AskAndAnswerActivity a = launch(AskAndAnswerActivity.class, shown(c -> AskAndAnswerActivity.show(c, 2, 0)));
        waitFor(() -> rows(a, R.id.rv_ask_answer) == 1);
        click(a, R.id.tv_ask_answer_detail_discuss_count);
        assertLogin(a);
        click(a, R.id.ll_ask_answer_detail_attention_count);
        assertLogin(a);
        row(a, R.id.rv_ask_answer, 0).findViewById(R.id.tv_item_ask_and_answer_replay_praise_count).performClick();
        assertLogin(a);
        row(a, R.id.rv_ask_answer, 0).findViewById(R.id.tv_item_ask_and_answer_replay_discuss).performClick();
        assertLogin(a);
        // The followers of question 2 are unchanged, so the logged-out follow attempt never
        // reached the server.
        assertEquals("[\"2\"]", item("questions", 2).get("_fans").toString());
    }

    /**
     * Each call takes the next recorded start for result, so successive calls check successive
     * actions in order.
     */
    private static void assertLogin(Activity a) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1234, started.requestCode);
    }
}
