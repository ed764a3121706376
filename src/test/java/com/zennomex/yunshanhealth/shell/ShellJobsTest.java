/*
 * Drives the app's start and shell screens in Robolectric against the stub server the base class
 * holds: the welcome flow on a first and a later run, automatic login, the main tabs and back key,
 * the update download, the about page, the news share board and push-id upload. Each test launches
 * screens itself and follows them by feeding each started intent into launch, so the order of
 * clicks and launches has to match the app's own navigation. The stored has_first flag picks the
 * welcome path, so tests that skip the intro set it to 1 before launching.
 */
package com.zennomex.yunshanhealth.shell;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.app.YShApp;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.custom.view.NewPersonalExclusiveDialog;
import com.zennomex.yunshanhealth.entity.UserBean;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;
import com.zennomex.yunshanhealth.view.welcome.WelComeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start and shell, the web page, sharing and push registration. */
public class ShellJobsTest extends AppTestBase {

    /**
     * The Robolectric application, used for permission grants, the package manager and push
     * registration.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Held before each test so that code asking for storage access finds both permissions
        // granted and shows no request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunShowsIntroThenMain() {
        // With has_first unset, the welcome screen shows the intro pager instead of the splash
        // picture and records has_first as 1 as soon as it starts.
        WelComeActivity welcome = launch(WelComeActivity.class);
        ViewPager intro = welcome.findViewById(R.id.vp_introduce);
        waitFor(() -> intro.getAdapter() != null);
        assertEquals(3, intro.getAdapter().getCount());
        assertEquals(View.GONE, welcome.findViewById(R.id.iv_wel_pic).getVisibility());
        assertEquals(1, SPUtils.getInstance(0).getInt("has_first", 0));
        // Jumps to the last of the three pages without animation; idling the main looper lets the
        // pager lay out that page before its children are searched.
        intro.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A pager's children need not be in page order, so every child is tried and only a page
        // with a click listener is clicked; that click must start MainActivity and finish the
        // welcome.
        for (int i = 0; i < intro.getChildCount(); i++) {
            View page = intro.getChildAt(i).findViewById(R.id.iv_introduce);
            if (page.hasOnClickListeners()) page.performClick();
        }
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedUserIsLoggedInAgainAndLoginSuccessEventReachesMain() {
        SPUtils.getInstance(0).put("has_first", 1);
        login();
        // the Mine page fetches the user: the stored password stays for the next start
        server.user(PHONE).addProperty("nickName", "我的昵称");
        // Opening the Mine tab makes the app fetch the user, so the first nickname reaching the
        // stored user shows that fetch works before the welcome relogin is tested.
        mineTab();
        waitFor(() -> "我的昵称".equals(user().getNickName()));
        // A second nickname on the server means the next wait only passes if the welcome screen
        // fetched the user again.
        server.user(PHONE).addProperty("nickName", "新昵称");
        WelComeActivity welcome = launch(WelComeActivity.class);
        waitFor(() -> "新昵称".equals(user().getNickName()));
        assertEquals(PASSWORD, user().getPassword());
        // the start showed no toast (such as the common SDK's warning about an old share SDK)
        assertEquals(0, ShadowToast.shownToastCount());
        // Main is launched from the welcome's started intent; the welcome is still open at this
        // point and only finishing after two seconds of looper time, so it closes on a delay.
        launch(MainActivity.class, nextStarted(welcome));
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        // MainActivity heard LoginSuccessEvent: it asks for the new-member red packet and shows it
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof NewPersonalExclusiveDialog && d.isShowing()));
    }

    @Test
    public void refusedAutoLoginStillOpensMain() {
        SPUtils.getInstance(0).put("has_first", 1);
        login();
        // no stored password (as after an SMS-code login): the login's own check stops it
        UserBean stored = user();
        stored.setPassword(null);
        UserUtils.saveUser(stored);
        WelComeActivity welcome = launch(WelComeActivity.class);
        waitForToast("请输入密码");
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // the server refuses the stored password
        stored.setPassword(PASSWORD);
        UserUtils.saveUser(stored);
        // Setting _pass on the stub user makes the stored PASSWORD fail, which the wrong-password
        // toast below confirms.
        server.user(PHONE).addProperty("_pass", "changed");
        WelComeActivity again = launch(WelComeActivity.class);
        waitForToast("密码错误");
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void tabsBackAndExit() {
        MainActivity main = launch(MainActivity.class);
        // MainActivity opens with an update prompt; declining it leaves the main screen to be
        // driven.
        dialog("需要升级新版本么?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ViewPager pager = main.findViewById(R.id.activity_main_vp);
        // For a guest, tab 3 does not switch pages: it starts LoginActivity for result with
        // request code 1234 and the pager stays on page 0.
        tab(main, 3);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1234, login.requestCode);
        assertEquals(0, pager.getCurrentItem());
        tab(main, 2);
        assertEquals(2, pager.getCurrentItem());
        // Back on a page other than the first returns to page 0 without finishing; back on page 0
        // asks to exit, and only the confirmed dialog finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog("您确定要退出App吗?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the confirm button run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // With package installs allowed, accepting the update goes on to install rather than first
        // asking for that right.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = launch(MainActivity.class);
        dialog("需要升级新版本么?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("获取权限,开始安装");
        File apk = new File(main.getExternalCacheDir(), "app.apk");
        // An APK is a zip archive, so its first two bytes are the zip signature PK; ISO-8859-1
        // maps each byte to one char, so the check reads the raw bytes.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.ISO_8859_1).startsWith("PK"));
        Intent install = nextStarted(main);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aboutUsOpensWebPageWithItsTitle() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // The about-us click is made only once YShApp.commParameList has entries, so it does not
        // run ahead of that list being loaded.
        waitFor(() -> !YShApp.commParameList.isEmpty());
        main.findViewById(R.id.tv_about_me).performClick();
        WebViewActivity web = launch(WebViewActivity.class, nextStarted(main));
        String url = server.baseUrl() + "page/about.html";
        WebView view = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.ll_web_collect_share).getVisibility());
        // the page's <title> as the web engine reports it
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // Adding 7 skips the seven characters of the opening title tag.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        TextView bar = ((CustomTitleBar) web.findViewById(R.id.title_bar_webview)).getTitle();
        assertEquals("关于我们", bar.getText().toString());
        // A title that is a URL is replaced by 查看附件 in the title bar instead of being shown.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "http://ow365.cn/?i=1");
        assertEquals("查看附件", bar.getText().toString());
    }

    @Test
    public void newsShareBoardOffersFourPlatforms() {
        MainActivity main = launch(MainActivity.class);
        // The home page's news view appears only after the home content loads, so the click waits
        // for it.
        waitFor(() -> main.findViewById(R.id.tv_main_home_news_share) != null);
        main.findViewById(R.id.tv_main_home_news_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间"), Arrays.asList(shadowOf(board).getItems()));
    }

    @Test
    public void pushIdIsUploadedForLoggedInUser() {
        // at start YShApp registered push; the id came back while nobody was logged in: only kept
        waitFor(() -> !com.zennomex.yunshanhealth.utils.SPUtils.getPushId().isEmpty());
        String regId = com.zennomex.yunshanhealth.utils.SPUtils.getPushId();
        // Before login the kept id has not been sent for the seed user.
        assertFalse(server.user(PHONE).has("_clientId"));
        login();
        // Registering again while logged in makes the app upload the kept id; the assert checks
        // the uploaded id is the very one stored earlier.
        MiPushClient.registerPush(app, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        waitFor(() -> server.user(PHONE).has("_clientId"));
        assertEquals(regId, server.user(PHONE).get("_clientId").getAsString());
    }
}
