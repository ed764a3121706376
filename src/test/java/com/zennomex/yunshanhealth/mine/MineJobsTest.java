/*
 * Robolectric tests that drive the app's account screens against the test server held in the
 * inherited `server` field, checking both what the UI does and what the server stored. Most tests
 * log in, open a screen either directly through `shown(X::show)` or by clicking through the Mine
 * tab and taking `nextStarted`, type into fields, then click and wait for a toast. Results are
 * then read back from the server with `user(phone, key)` and from the local session with
 * `UserUtils`. `openMine` sets the shared `main` field, which `currentTab` and `nextStarted(main)`
 * need, so tests that use those helpers call `openMine` first. The private helpers below cover
 * reading server fields, sampling avatar pixels, hashing passwords and finding views by class.
 */
package com.zennomex.yunshanhealth.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.LoadingView;
import com.zennomex.yunshanhealth.fragment.mine.MineFragment;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.qr.CameraManager;
import com.zennomex.yunshanhealth.utils.qr.ScanActivity;
import com.zennomex.yunshanhealth.view.local.test.LocalTestActivity;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.manual.ManualAddBoxActivity;
import com.zennomex.yunshanhealth.view.pass.manager.ChangeChargePassActivity;
import com.zennomex.yunshanhealth.view.pass.manager.ForgetChargePassActivity;
import com.zennomex.yunshanhealth.view.pass.manager.PassManagerActivity;
import com.zennomex.yunshanhealth.view.realname.RealNameAuthenticationActivity;
import com.zennomex.yunshanhealth.view.setting.ChangeNickNameActivity;
import com.zennomex.yunshanhealth.view.setting.ChangePassActivity;
import com.zennomex.yunshanhealth.view.setting.ChangePhoneActivity;
import com.zennomex.yunshanhealth.view.webview.LookFileWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password, phone, nickname, avatar and logout; the Mine tab, boxes, scan and stubs; real name. */
public class MineJobsTest extends AppTestBase {

    /**
     * Used to grant the camera permission before the avatar and scan flows, and to reach the cache
     * directory where the picked photo is written.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by `openMine`; tests that never call it leave this null, so they must not use
     * `currentTab` or `nextStarted(main)`.
     */
    private MainActivity main;

    /** Logs in, starts the main screen, taps the 我的 tab and returns the Mine page. */
    private View openMine() {
        // The Mine page's view does not exist until the fragment has been attached after the tab
        // switch, so the loop below polls the fragment manager until it appears.
        login();
        main = launch(MainActivity.class, shown(MainActivity::show));
        tab(main, 3);
        // A one-element array, because the lambda passed to `waitFor` cannot assign a local
        // variable.
        View[] mine = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment) mine[0] = f.getView();
            }
            return mine[0] != null;
        });
        return mine[0];
    }

    private String user(String phone, String key) {
        // Reads one string field of the server's record for that phone; after a phone change the
        // old record is gone (`server.user` returns null), so calling this with the old number
        // fails with a NullPointerException.
        return server.user(phone).get(key).getAsString();
    }

    /** A pixel of the picture that the view shows, or 0 while it shows none. */
    private static int pixel(ImageView view) {
        // Only bitmap drawables are sampled, at pixel (1, 1); any other drawable yields 0, so a
        // colour check inside `waitFor` keeps waiting until a loaded bitmap is shown.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) : 0;
    }

    /** Clicks and waits for the toast. */
    private static void submit(Activity a, int id, String toast) {
        // Clears the toasts recorded so far, so a toast with the same text from an earlier step
        // cannot satisfy the wait.
        ShadowToast.reset();
        click(a, id);
        waitForToast(toast);
    }

    private static String md5(String s) throws Exception {
        // Signum 1 makes the digest a positive number, and `%032x` left-pads with zeros, so a
        // digest whose first byte is 0x0f still gives 32 hex digits starting with "0f". Callers
        // lowercase the server's value before comparing, because this always yields lowercase.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private String className(Intent intent) {
        // Works only for explicit intents; an intent without a component would throw here.
        return intent.getComponent().getClassName();
    }

    private int currentTab() {
        // Index 0 is the first page of the main pager; logout and re-login flows are expected to
        // return there.
        return ((ViewPager) main.findViewById(R.id.activity_main_vp)).getCurrentItem();
    }

    @Test
    public void changeLoginPasswordFromMine() {
        openMine().findViewById(R.id.tv_fragment_mine_change_pass).performClick();
        PassManagerActivity manager = launch(PassManagerActivity.class, nextStarted(main));
        click(manager, R.id.rl_change_login_pass);
        ChangePassActivity a = launch(ChangePassActivity.class, nextStarted(manager));
        type(a, R.id.et_old_pass, PASSWORD);
        type(a, R.id.et_new_pass, "654321");
        type(a, R.id.et_new_pass_again, "654321");
        submit(a, R.id.tv_change_phone_sure, "修改成功");
        // The server keeps the login password as plain text, while pay passwords below are stored
        // as MD5.
        assertEquals("654321", user(PHONE, "_pass"));
        // A successful change ends the session: the screen starts login, finishes itself, and the
        // main pager goes back to tab 0.
        assertEquals(LoginActivity.class.getName(), className(nextStarted(a)));
        assertTrue(a.isFinishing());
        assertFalse(UserUtils.isLogin());
        assertEquals(0, currentTab());
    }

    @Test
    public void loginPasswordChecksAndWrongOldPasswordRefused() {
        login();
        ChangePassActivity a = launch(ChangePassActivity.class, shown(ChangePassActivity::show));
        // The checks run in field order, one toast per click: old, new, repeat, mismatch, and only
        // then the server's wrong-old-password reply.
        submit(a, R.id.tv_change_phone_sure, "请输入老密码");
        type(a, R.id.et_old_pass, "000000");
        submit(a, R.id.tv_change_phone_sure, "请输入新密码");
        type(a, R.id.et_new_pass, "654321");
        submit(a, R.id.tv_change_phone_sure, "请再次输入新密码");
        type(a, R.id.et_new_pass_again, "654322");
        submit(a, R.id.tv_change_phone_sure, "两次填写的密码不一致");
        type(a, R.id.et_new_pass_again, "654321");
        submit(a, R.id.tv_change_phone_sure, "原密码错误");
        // The refused change leaves the stored password, the session and the screen as they were.
        assertEquals(PASSWORD, user(PHONE, "_pass"));
        assertTrue(UserUtils.isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void changePayPasswordSendsMd5() throws Exception {
        login();
        PassManagerActivity manager = launch(PassManagerActivity.class, shown(PassManagerActivity::show));
        click(manager, R.id.rl_change_charge_pass);
        ChangeChargePassActivity a = launch(ChangeChargePassActivity.class, nextStarted(manager));
        // "123456" is the seeded pay password, the same value whose MD5 the refusal test expects
        // to stay unchanged.
        type(a, R.id.et_old_pass, "123456");
        type(a, R.id.et_new_pass, "112233");
        type(a, R.id.et_new_pass_again, "112233");
        submit(a, R.id.tv_change_charge_pass_sure, "修改成功");
        assertEquals(md5("112233"), user(PHONE, "_pay").toLowerCase());
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetForgottenPayPassword() throws Exception {
        // Runs without logging in, since a forgotten pay password is reset by SMS code alone.
        PassManagerActivity manager = launch(PassManagerActivity.class, shown(PassManagerActivity::show));
        click(manager, R.id.rl_forget_charge_pass);
        ForgetChargePassActivity a = launch(ForgetChargePassActivity.class, nextStarted(manager));
        type(a, R.id.et_phone, PHONE);
        click(a, R.id.tv_send_code);
        // The button text turning into the countdown shows that the code request was accepted;
        // only then does the server hold a code to read.
        waitFor(() -> "59秒".equals(text(a, R.id.tv_send_code)));
        // The code is taken from the server rather than the UI, so the test enters exactly what
        // was issued.
        type(a, R.id.et_verification_code, server.lastCode(PHONE, 2));
        type(a, R.id.et_new_pass, "246810");
        type(a, R.id.et_new_pass_again, "246810");
        submit(a, R.id.tv_forget_charge_pass_sure, "密码重置成功");
        assertEquals(md5("246810"), user(PHONE, "_pay").toLowerCase());
        assertTrue(a.isFinishing());
    }

    @Test
    public void payPasswordResetChecksAndWrongCodeRefused() throws Exception {
        ForgetChargePassActivity a = launch(ForgetChargePassActivity.class, shown(ForgetChargePassActivity::show));
        // Asking for a code with an empty phone is refused before any request is made.
        submit(a, R.id.tv_send_code, "请输入手机号");
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_verification_code, "000000");
        type(a, R.id.et_new_pass, "12345");
        type(a, R.id.et_new_pass_again, "12345");
        // A five-digit password fails the six-digit rule before the match check and before the
        // code is sent to the server.
        submit(a, R.id.tv_forget_charge_pass_sure, "请输入6位数字密码");
        type(a, R.id.et_new_pass, "135790");
        type(a, R.id.et_new_pass_again, "135791");
        submit(a, R.id.tv_forget_charge_pass_sure, "两次密码输入不一致");
        type(a, R.id.et_new_pass_again, "135790");
        submit(a, R.id.tv_forget_charge_pass_sure, "验证码错误");
        // Every refusal above leaves the seeded pay password's hash on the server.
        assertEquals(md5("123456"), user(PHONE, "_pay").toLowerCase());
    }

    @Test
    public void changeBoundPhone() {
        openMine().findViewById(R.id.tv_fragment_mine_change_phone).performClick();
        ChangePhoneActivity a = launch(ChangePhoneActivity.class, nextStarted(main));
        String phone = "13900000009";
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_send_code);
        // The code is read only once the server has issued it; the screen then shows it in its
        // success toast, which is awaited before typing.
        waitFor(() -> server.lastCode(phone, 4) != null);
        String code = server.lastCode(phone, 4);
        waitForToast("成功====" + code);
        type(a, R.id.et_verification_code, code);
        submit(a, R.id.tv_change, "修改成功");
        // The same user record, id "1", now lives under the new number and the old number has no
        // record, so the account moved rather than being copied.
        assertEquals("1", user(phone, "id"));
        assertNull(server.user(PHONE));
        // Changing the phone also logs out, starts login and returns to tab 0, as the
        // login-password change does.
        assertFalse(UserUtils.isLogin());
        assertEquals(LoginActivity.class.getName(), className(nextStarted(a)));
        assertEquals(0, currentTab());
    }

    @Test
    public void phoneChangeRefusesTakenNumberAndWrongCode() {
        login();
        ChangePhoneActivity a = launch(ChangePhoneActivity.class, shown(ChangePhoneActivity::show));
        type(a, R.id.et_phone, "13800000002");
        // A number that already belongs to another account is refused when the code is requested,
        // with the server's message appended after "失败====".
        submit(a, R.id.tv_send_code, "失败====该手机号已注册");
        type(a, R.id.et_phone, "13900000009");
        type(a, R.id.et_verification_code, "000000");
        submit(a, R.id.tv_change, "验证码错误");
        // After both refusals the account still sits under PHONE and the session is kept.
        assertEquals("1", user(PHONE, "id"));
        assertTrue(UserUtils.isLogin());
    }

    @Test
    public void changeNickname() {
        openMine().findViewById(R.id.tv_fragment_mine_change_nickname).performClick();
        ChangeNickNameActivity a = launch(ChangeNickNameActivity.class, nextStarted(main));
        assertEquals("测试用户", text(a, R.id.et_nickname));
        // Leading and trailing spaces are trimmed, while the ampersand and plus sign inside must
        // reach the server unchanged.
        type(a, R.id.et_nickname, " 小杉 & 2+2号 ");
        submit(a, R.id.tv_change_nickname_sure, "修改成功");
        assertEquals("小杉 & 2+2号", user(PHONE, "nickName"));
        // Both the server record and the locally cached user carry the new nickname.
        assertEquals("小杉 & 2+2号", user().getNickName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeAvatar() throws Exception {
        // Granted up front so tapping the avatar goes straight to the image picker instead of
        // stopping at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        View mine = openMine();
        ImageView avatar = mine.findViewById(R.id.iv_activity_main_right);
        avatar.performClick();
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // The picker is started for a result, possibly after a delay, so the test polls for it and
        // keeps it for `receiveResult` below.
        waitFor(() -> (picker[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(17, picker[0].requestCode);
        assertEquals(MultiImageSelectorActivity.class.getName(), className(picker[0].intent));
        // a real 800 x 600 red photo, picked
        File photo = new File(app.getCacheDir(), "photo.png");
        BufferedImage red = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = red.getGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 800, 600);
        ImageIO.write(red, "png", photo);
        // Returns the picked file path in the selector's result extra, as the picker library
        // would.
        shadowOf(main).receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The upload is done once the server's avatar field points into its upload path.
        waitFor(() -> user(PHONE, "headPic").contains("/upload/"));
        // The uploaded image is fetched back and is half the picked size in each direction: 800 x
        // 600 becomes 400 x 300.
        BufferedImage uploaded = ImageIO.read(new URL(user(PHONE, "headPic")));
        assertEquals(400, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        // Mine shows the new picture (red; the seed avatar is blue)
        waitFor(() -> Color.red(pixel(avatar)) > 200);
    }

    @Test
    public void logoutFromMine() {
        View mine = openMine();
        TextView quit = mine.findViewById(R.id.tv_fragment_mine_quit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        // Logout clears the session at once, while the toast and hidden views follow
        // asynchronously and are awaited.
        assertFalse(UserUtils.isLogin());
        waitForToast("退出成功");
        waitFor(() -> quit.getVisibility() == View.GONE);
        // The member-grade badge is hidden together with the quit button, and the pager returns to
        // tab 0.
        assertEquals(View.GONE, mine.findViewById(R.id.iv_user_member_grade).getVisibility());
        assertEquals(0, currentTab());
    }

    @Test
    public void mineTabShowsAccountHelpAndBoxes() {
        View mine = openMine();
        assertEquals("测试用户", text(mine, R.id.tv_name));
        assertEquals(PHONE, text(mine, R.id.tv_phone));
        ImageView avatar = mine.findViewById(R.id.iv_activity_main_right);
        // The seeded avatar is blue, so a strong blue and weak red channel show the server's
        // picture has loaded, not a placeholder.
        waitFor(() -> Color.blue(pixel(avatar)) > 200 && Color.red(pixel(avatar)) < 120);
        row(main, R.id.rv_mine_fragment_help_center, 1);
        // Row 1 of each list is awaited before reading all its texts.
        assertEquals(Arrays.asList("账户与密码", "订单与检测"), texts(mine.findViewById(R.id.rv_mine_fragment_help_center)));
        row(main, R.id.rv_fragment_mine_saliva, 1);
        assertEquals(Arrays.asList("采样盒 YS0001", "绑定新的采样盒"), texts(mine.findViewById(R.id.rv_fragment_mine_saliva)));
        // the member level and the rows are checked by the tests that start there
    }

    @Test
    public void openSamplingBoxReport() throws Exception {
        View mine = openMine();
        row(main, R.id.rv_fragment_mine_saliva, 1); // the server's boxes come before the scan row
        // Row 0 is the first server box; clicking it starts the report viewer with the report URL
        // in the "id" extra.
        row(main, R.id.rv_fragment_mine_saliva, 0).performClick();
        Intent intent = nextStarted(main);
        String report = server.baseUrl() + "page/report1.html";
        assertEquals(report, intent.getStringExtra("id"));
        LookFileWebViewActivity web = launch(LookFileWebViewActivity.class, intent);
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // The viewer does not load the report directly; it loads the online document viewer with
        // the report URL encoded as the `furl` parameter.
        assertEquals("http://ow365.cn/?i=YOUR_OW365_ID&furl=" + URLEncoder.encode(report, "UTF-8"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void scanReturnsDecodedCode() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        View mine = openMine();
        // Row 1 is the last row, the scan entry, which starts the scanner for a result with
        // request code 1001.
        row(main, R.id.rv_fragment_mine_saliva, 1).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(1001, started[0].requestCode);
        ScanActivity scan = launch(ScanActivity.class, started[0].intent);
        SurfaceView surface = find(scan.getWindow().getDecorView(), SurfaceView.class);
        // Robolectric's fake surface holder does not fire its callbacks by itself, so they are
        // called here to let the scanner open the camera and start the preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // a 640 x 480 preview frame with a QR code in the middle of its Y plane
        BitMatrix qr = new QRCodeWriter().encode("YS0002", BarcodeFormat.QR_CODE, 200, 200);
        // A 640 x 480 YUV 4:2:0 frame: a 307200-byte Y plane plus half that again for chroma,
        // 460800 bytes in all, filled white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Dark modules are written into the Y plane only, offset by 220 and 140 to centre
                // the 200-pixel code: (640 - 200) / 2 = 220 and (480 - 200) / 2 = 140, so module
                // (0, 0) lands at byte 140 * 640 + 220 = 89820.
                if (qr.get(x, y)) frame[(y + 140) * 640 + x + 220] = 0;
            }
        }
        // The scanner's camera is a private field of the camera manager singleton, read by
        // reflection so its shadow can deliver the frame.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding finishes the scanner with RESULT_OK and the decoded text in the `SCAN_RESULT`
        // extra.
        waitFor(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("YS0002", shadowOf(scan).getResultIntent().getStringExtra(ScanActivity.SCAN_RESULT));
    }

    @Test
    public void manualAddBoxConfirms() {
        ManualAddBoxActivity a = launch(ManualAddBoxActivity.class, shown(ManualAddBoxActivity::show));
        type(a, R.id.et_manual_add_box_num, "YS0002");
        click(a, R.id.tv_manual_add_box_sure);
        // The screen only toasts "确认" and sends nothing to the server, so only the toast is
        // checked.
        assertEquals("确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localTestShowsLoading() {
        LocalTestActivity a = launch(LocalTestActivity.class, shown(LocalTestActivity::show));
        // While loading, the screen shows a `LoadingView` dialog and keeps its inline loading
        // views hidden.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void realNameVerification() {
        login();
        RealNameAuthenticationActivity a = launch(RealNameAuthenticationActivity.class, shown(RealNameAuthenticationActivity::show));
        // Before verification the unfilled form is shown; after submitting, a fresh launch shows
        // the verified layout instead.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_real_name_unperfect).getVisibility());
        type(a, R.id.et_real_name_name, "张三");
        type(a, R.id.et_real_name_card_num, "110101199001011234");
        click(a, R.id.tv_submit);
        // Success is seen only as the screen finishing, since no toast is awaited here.
        waitFor(a::isFinishing);
        assertEquals("张三", user(PHONE, "realName"));
        assertEquals("张三", user().getRealName());
        RealNameAuthenticationActivity again = launch(RealNameAuthenticationActivity.class, shown(RealNameAuthenticationActivity::show));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_real_name_perfect).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_real_name_unperfect).getVisibility());
    }

    @Test
    public void nicknameAndRealNameChecks() {
        login();
        ChangeNickNameActivity nick = launch(ChangeNickNameActivity.class, shown(ChangeNickNameActivity::show));
        type(nick, R.id.et_nickname, "   ");
        // A nickname of spaces only counts as empty once trimmed and is refused.
        submit(nick, R.id.tv_change_nickname_sure, "请输入昵称");
        RealNameAuthenticationActivity a = launch(RealNameAuthenticationActivity.class, shown(RealNameAuthenticationActivity::show));
        submit(a, R.id.tv_submit, "请输入姓名");
        type(a, R.id.et_real_name_name, "张三");
        // Real-name checks go name first, then ID number; neither refusal reaches the server.
        submit(a, R.id.tv_submit, "请输入身份证号");
        assertEquals("测试用户", user(PHONE, "nickName"));
        // The seeded real name is an empty string, so this shows nothing was stored.
        assertEquals("", user(PHONE, "realName"));
    }

    /**
     * Depth-first search that checks the view itself before its children in order, returning the
     * first instance of the class or null if the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
