package com.zennomex.yunshanhealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.entity.UserBean;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.view.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the server stand-in, resets its state and the stored user before each test,
 * and waits for the app's asynchronous work the way a person would (the main looper runs while
 * the server answers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void setUpServer() throws Exception {
        server = StubServer.start();
        server.reset();
        UserUtils.logout();
        // each test is a new app process: the app's static caches start empty
        for (String[] f : new String[][]{{"utils.UnLoginDialogUtils", "mAlertDialog"},
                {"utils.ShareUtils", "mShareListener"},
                {"utils.HProgressDialogUtils", "mProgressDialog"}, {"custom.view.YSHLoadingView", "sLoading"},
                {"view.free.test.topic.FreeTestActivity", "mEvaluateEntity"}, {"utils.qr.CameraManager", "cameraManager"}}) {
            Field field = Class.forName("com.zennomex.yunshanhealth." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        MainActivity.setCurrentPos(0);
    }

    /** Activities are not destroyed between tests: drop their EventBus subscriptions. */
    @After
    public void clearEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Runs the main looper until the condition holds (10 s at the most). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) break;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits until a toast with this text is shown. */
    protected static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the seed user in through the app's own login and waits for the stored user. */
    protected static void login() {
        UserUtils.login(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, "");
        waitFor(UserUtils::isLogin);
    }

    protected static UserBean user() {
        return UserUtils.getUser();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The intent that a screen's own show(...) builds, called from a plain caller screen. */
    protected static Intent shown(Consumer<Activity> show) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        show.accept(caller);
        return nextStarted(caller);
    }

    /** Hands the result that child set back to caller, as Android does when child finishes. */
    protected static void returnResult(Activity caller, Intent request, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the main screen's tab at this position. */
    protected static void tab(MainActivity main, int position) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.activity_main_tl)).getChildAt(0)).getChildAt(position).performClick();
    }

    /** The main screen with its 我的 tab shown (for a logged-in user). */
    protected static MainActivity mineTab() {
        MainActivity main = launch(MainActivity.class);
        tab(main, 3);
        waitFor(() -> main.findViewById(R.id.tv_member_update_tips) != null);
        return main;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the shown support AlertDialog with this message. */
    protected static AlertDialog dialog(String message) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(android.R.id.message);
                if (d.isShowing() && text != null && message.equals(text.getText().toString())) found[0] = d;
            }
            return found[0] != null;
        });
        return (AlertDialog) found[0];
    }

    /**
     * Lets a list page on while the server is down until its footer offers a retry, then starts
     * the server again (from its seed, then given the caller's data) and taps the footer: the page
     * is asked again and the list settles.
     */
    protected void failedPageIsAskedAgain(RecyclerView list, Runnable seed) {
        waitFor(() -> rows(list) >= 10);
        StubServer.stop();
        View[] footer = new View[1];
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            footer[0] = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
            return footer[0] != null && texts(footer[0]).contains("加载失败，请点我重试");
        });
        server = StubServer.start();
        seed.run();
        footer[0].performClick();
        waitFor(() -> !texts(list).contains("加载失败，请点我重试") && !texts(list).contains("正在加载..."));
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The list, once its data has arrived. */
    protected static RecyclerView list(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && data(list).size() > 0);
        return list;
    }

    /** The data (without header or footer) of a list. */
    protected static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The data rows (without header or footer) of a list. */
    protected static int rows(RecyclerView list) {
        return data(list).size();
    }

    protected static int rows(Activity activity, int listId) {
        return rows((RecyclerView) activity.findViewById(listId));
    }

    /** The row view at an adapter position of a list, scrolled to and laid out once the list has it. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** The row view at a position of a list, laid out at once in a fixed frame. */
    protected static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible texts of a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
