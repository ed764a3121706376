package com.zennomex.yunshanhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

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
                {"utils.ShareUtils", "mShareAction"}, {"utils.ShareUtils", "mShareListener"},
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
