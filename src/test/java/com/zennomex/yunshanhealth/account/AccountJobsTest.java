/*
 * Drives the account screens under Robolectric against a stub server: password login from the home
 * top bar, login by SMS code, registration, password reset, the input checks with server refusal,
 * and where Retrofit puts secret fields. Each test launches an activity, types into fields by view
 * id, clicks, and then waits for the asynchronous outcome: a finishing activity, a toast or a
 * countdown label. Results are checked on both sides, the activity result and stored user in the
 * app, and the stub server's user record (underscored properties such as _pass and _clientId) or
 * the last code it issued. When one screen starts another, the test takes the recorded intent and
 * launches the next activity itself, since Robolectric only records the start.
 */
package com.zennomex.yunshanhealth.account;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.fragment.main.MainHomeFragment;
import com.zennomex.yunshanhealth.utils.SPUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.forget.pass.ForgetPassSendSMSCodeActivity;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import okio.Buffer;
import retrofit2.Call;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: login by password or SMS code, register, reset the password. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void loginByPasswordFromHomeTopBar() {
        // a user who has had the new-member red packet; the push id came at start, while logged out
        server.user(PHONE).addProperty("isGetRedPacket", 1);
        // The push id arrives asynchronously after start; waiting here means the main screen has
        // an id to upload once the user logs in, which the last assertion compares with the server
        // copy.
        waitFor(() -> !SPUtils.getPushId().isEmpty());
        MainActivity main = launch(MainActivity.class);
        // The main activity holds several fragments, so the home one is picked out by its type
        // rather than by position.
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainHomeFragment).findFirst().get().getView();
        RecyclerView list = home.findViewById(R.id.rv_list);
        // More than five items make the list tall enough for the 300 px scroll below to take
        // effect.
        waitFor(() -> list.getAdapter().getItemCount() > 5);
        list.scrollBy(0, 300);  // the top bar shows after 200 px
        View topLogin = home.findViewById(R.id.tv_activity_main_right);
        assertEquals(View.VISIBLE, topLogin.getVisibility());
        topLogin.performClick();
        // The top-bar login is started for a result, and 1234 is the request code every login
        // start is checked against in these tests.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1234, started.requestCode);
        // Launching with the recorded intent keeps whatever extras the home screen put on it.
        LoginActivity login = launch(LoginActivity.class, started.intent);
        type(login, R.id.et_fragment_login_pass_phone, PHONE);
        type(login, R.id.et_fragment_login_pass_pass, PASSWORD);
        click(login, R.id.tv_fragment_login_pass_login);
        // The login screen finishes itself only after the server answers, so finishing marks the
        // end of the network round trip.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("测试用户", user().getNickName());
        assertEquals(PASSWORD, user().getPassword());
        // the home screen heard LoginSuccessEvent and hid its "登录"; the main screen uploaded the push id
        assertEquals(View.GONE, topLogin.getVisibility());
        // The push id upload runs after login on its own schedule, so the server record is polled
        // before its value is compared.
        waitFor(() -> server.user(PHONE).has("_clientId"));
        assertEquals(SPUtils.getPushId(), server.user(PHONE).get("_clientId").getAsString());
    }

    @Test
    public void loginBySmsCode() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.ll_login_type_valide_code);
        // Runs the work pending on the main looper so the switch to the code form has taken effect
        // before its fields are used.
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.et_fragment_login_valide_code_phone, PHONE);
        click(login, R.id.tv_login_valide_code_send_code);
        TextView send = login.findViewById(R.id.tv_login_valide_code_send_code);
        // The label turning to "59秒" shows the send request succeeded and the countdown began, so
        // the server holds a code by now.
        waitFor(() -> "59秒".equals(send.getText().toString()));
        // The second argument picks the kind of code to read: this login reads kind 6,
        // registration reads 1 and the reset reads 2.
        type(login, R.id.et_login_valide_code_verification_code, server.lastCode(PHONE, 6));
        click(login, R.id.tv_fragment_login_valide_code_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(PHONE, user().getPhone());
        // After a successful login the server no longer holds that code, so it cannot be used a
        // second time.
        assertNull(server.lastCode(PHONE, 6));
    }

    @Test
    public void registerThenLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_fragment_login_pass_click_register);
        RegisterActivity register = launch(RegisterActivity.class, nextStarted(login));
        // Compares the exact label, including both spaces, to confirm the register screen opened.
        assertEquals("注  册", ((TextView) register.findViewById(R.id.tv_login)).getText().toString());
        // A number other than PHONE, so the server user checked at the end can only have come from
        // this registration.
        String phone = "13900000009";
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_send_code);
        TextView send = register.findViewById(R.id.tv_send_code);
        waitFor(() -> "59秒".equals(send.getText().toString()));
        type(register, R.id.et_verification_code, server.lastCode(phone, 1));
        type(register, R.id.et_pass, "654321");
        click(register, R.id.tv_login);
        waitFor(register::isFinishing);
        // The server keeps the password typed at registration under _pass.
        assertEquals("654321", server.user(phone).get("_pass").getAsString());
        assertEquals(phone, user().getPhone());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_fragment_login_pass_forget_pass);
        ForgetPassSendSMSCodeActivity forget = launch(ForgetPassSendSMSCodeActivity.class, nextStarted(login));
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_send_code);
        // The success toast ends with the issued code, so the code has to exist before the
        // expected toast text can be built from it.
        waitFor(() -> server.lastCode(PHONE, 2) != null);
        waitForToast("成功====" + server.lastCode(PHONE, 2));
        type(forget, R.id.et_verification_code, server.lastCode(PHONE, 2));
        type(forget, R.id.et_pass, "abcdef");
        click(forget, R.id.tv_submit);
        waitFor(forget::isFinishing);
        // The reset screen shows this toast as it finishes, so it is read right after the finish.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", server.user(PHONE).get("_pass").getAsString());
    }

    @Test
    public void passwordLoginChecksAndServerRefusal() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_fragment_login_pass_login);
        // Empty fields are refused before any request, so the toast is read at once without
        // waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_fragment_login_pass_phone, PHONE);
        click(login, R.id.tv_fragment_login_pass_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_fragment_login_pass_pass, "wrong");
        click(login, R.id.tv_fragment_login_pass_login);
        // A wrong password reaches the server, and its refusal comes back later as a toast, so
        // this one is waited for.
        waitForToast("密码错误");
        // an unreachable server gives the network message
        StubServer.stop();
        type(login, R.id.et_fragment_login_pass_pass, PASSWORD);
        click(login, R.id.tv_fragment_login_pass_login);
        waitForToast("网络连接失败，请稍后重试");
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void smsLoginAndResetChecks() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.ll_login_type_valide_code);
        shadowOf(Looper.getMainLooper()).idle();
        // Asking for a code with no phone is refused on the spot.
        click(login, R.id.tv_login_valide_code_send_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_fragment_login_valide_code_phone, PHONE);
        click(login, R.id.tv_fragment_login_valide_code_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ForgetPassSendSMSCodeActivity forget = launch(ForgetPassSendSMSCodeActivity.class);
        click(forget, R.id.tv_submit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Any code text passes the local check, so the missing password is the next thing
        // reported.
        type(forget, R.id.et_verification_code, "000000");
        click(forget, R.id.tv_submit);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    /** Passwords, pay passwords and codes go in the request body, not in the URL that logs keep. */
    @Test
    public void secretsTravelInTheBodyNotTheUrl() throws Exception {
        // Calls made on this proxy are never executed; request() only builds the OkHttp request
        // for inspection.
        RetrofitService api = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // Each row holds a call and then the strings that must appear in the body and nowhere in
        // the URL; the forgetPass row, for example, checks both "c3" and "pw3", so the inner loop
        // runs for k = 1 and k = 2.
        Object[][] calls = {
                {api.login(PHONE, "pw1", "", 1, "m", "s", "v"), "pw1"},
                {api.userRegister(PHONE, "pw2", "c2", 1, "m", "s", "v"), "pw2"},
                {api.forgetPass(PHONE, "c3", "pw3", "1"), "c3", "pw3"},
                {api.changePass(PHONE, "pw4", "old4", "1"), "pw4", "old4"},
                {api.SubmitZFStyle("1", "n5", 3, "pay5"), "pay5"},
                {api.changePoint("1", 1, 1, 1, "", 3, "pay6"), "pay6"}};
        for (Object[] c : calls) {
            // The call built by the proxy is cast back to Call to get at its request without
            // sending it.
            Request request = ((Call<?>) c[0]).request();
            Buffer body = new Buffer();
            request.body().writeTo(body);
            // The values are plain letters and digits, so form encoding leaves them unchanged and
            // a plain substring test on the body works.
            String form = body.readUtf8();
            for (int k = 1; k < c.length; k++) {
                assertFalse(request.url().toString().contains((String) c[k]));
                assertTrue(form.contains((String) c[k]));
            }
        }
    }
}
