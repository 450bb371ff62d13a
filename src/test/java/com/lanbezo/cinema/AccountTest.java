/*
 * Drives the login, registration, third-party binding and logout screens end to end under
 * Robolectric, against the backend that TestSupport supplies. loginFromMe and backToMe replay the
 * activity-result round trip by hand: MainActivity starts LoginActivity for a result, the test
 * builds LoginActivity from that captured intent, and the login's result is fed back to
 * MainActivity. They share the main and loginRequest fields, so backToMe works only after
 * loginFromMe in the same test. SMS codes are read from the backend once it has recorded one for
 * the phone.
 */
package com.lanbezo.cinema;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;

import com.lanbezo.cinema.activity.AgreementActivity;
import com.lanbezo.cinema.activity.BindPhoneUnregisteredActivity;
import com.lanbezo.cinema.activity.ForgotPwdActivity;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.RegisterActivity;
import com.lanbezo.cinema.activity.SettingNewActivity;
import com.lanbezo.cinema.activity.ThirdPartyAccuntActivity;
import com.lanbezo.cinema.activity.UserSettingActivity;
import com.lanbezo.cinema.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.lanbezo.cinema.TestSupport.backend;
import static com.lanbezo.cinema.TestSupport.next;
import static com.lanbezo.cinema.TestSupport.type;
import static com.lanbezo.cinema.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static {
        // Called in the static initializer, so it runs once when the class loads, before any test.
        backend();
    }

    private ActivityController<MainActivity> main;
    private Intent loginRequest;

    /** The "Me" tab asks for a login (terms on offer); the password login returns there logged in and opens the profile. */
    @Test
    public void passwordLoginFromTheMeTab() {
        LoginActivity login = loginFromMe();
        TestSupport.tap(login.findViewById(R.id.use_agreement));
        AgreementActivity terms = next(login, AgreementActivity.class);
        // The terms screen must show the license text from the backend's seed data.
        assertTrue(TestSupport.texts(terms.getWindow().getDecorView()).contains(backend().seed().getString("license")));
        TestSupport.logIn(login, "13800138000", "abc123");
        assertTrue(backToMe(login).contains("影迷小蓝"));
        // getNextStartedActivity takes the first activity MainActivity started after the login
        // request, which loginFromMe already took; so after the login result MainActivity must
        // open the profile.
        assertEquals(UserSettingActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new WeChat user binds a new phone with its SMS code and is then logged in on "Me". */
    @Test
    public void weChatLoginBindsANewPhone() {
        // Registers a package under WeChat's package name with Robolectric's package manager, so a
        // lookup of that package succeeds during the test.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        LoginActivity login = loginFromMe();
        TestSupport.tap(login.findViewById(R.id.webchat_login));
        next(login, WXEntryActivity.class);
        BindPhoneUnregisteredActivity bind = next(login, BindPhoneUnregisteredActivity.class);
        type(bind, R.id.bind_telphone, "13500135016");
        // An unknown phone shows the SMS code field; a known phone shows the password field
        // instead, as the QQ and Weibo test expects.
        waitFor("the code field of a new phone", () -> bind.findViewById(R.id.rl_auth_code).getVisibility() == View.VISIBLE);
        TestSupport.tap(bind.findViewById(R.id.tv_smsverification));
        waitFor("the SMS code", () -> backend().smsCode("13500135016") != null);
        type(bind, R.id.bind_auth_code, backend().smsCode("13500135016"));
        type(bind, R.id.bind_password, "wx1234");
        TestSupport.tap(bind.findViewById(R.id.confirm));
        waitFor("the binding", bind::isFinishing);
        // The profile shows the phone masked, with the middle four digits starred.
        assertTrue(backToMe(login).contains("135****5016"));
    }

    /** A WeChat login started after the user opened registration and came back still gets WeChat's answer. */
    @Test
    public void weChatLoginAfterLeavingRegistration() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.tap(login.findViewById(R.id.tv_regist));
        RegisterActivity reg = next(login, RegisterActivity.class);
        TestSupport.tap(reg.findViewById(R.id.regist_back));
        // Delivers the registration screen's result to the login screen, as the system would when
        // the user goes back.
        shadowOf(login).receiveResult(reg.getIntent(), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        TestSupport.tap(login.findViewById(R.id.webchat_login));
        next(login, WXEntryActivity.class);
        next(login, BindPhoneUnregisteredActivity.class);
    }

    /** A new phone registers with the stand-in's code, logs out in the settings and logs in again. */
    @Test
    public void registerWithSmsCodeThenLogOutAndInAgain() {
        LoginActivity login = loginFromMe();
        register(login, "13500135017", "reg123");
        assertTrue(backToMe(login).contains("135****5017"));
        SettingNewActivity settings = Robolectric.buildActivity(SettingNewActivity.class).setup().get();
        TestSupport.tap(settings.findViewById(R.id.bt_edit_login));
        // The logout waits for a confirmation in a popup window, so the confirm button is looked
        // up in the latest popup's content.
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queren));
        waitFor("the logout", settings::isFinishing);
        assertFalse(CApplication.isLogined());
        // This logIn overload takes no login screen, so the login is checked through CApplication
        // alone.
        TestSupport.logIn("13500135017", "reg123");
        assertTrue(CApplication.isLogined());
    }

    /** A forgotten password is reset with the SMS code; the new one logs in. */
    @Test
    public void forgottenPasswordIsResetAndTheNewOneWorks() {
        // The account is registered from a separate login screen, so the reset starts from a fresh
        // one.
        register(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13500135018", "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.tap(login.findViewById(R.id.forgot_password));
        ForgotPwdActivity forgot = next(login, ForgotPwdActivity.class);
        type(forgot, R.id.forgot_telphone, "13500135018");
        TestSupport.tap(forgot.findViewById(R.id.tv_smsverification));
        waitFor("the SMS code", () -> backend().smsCode("13500135018") != null);
        type(forgot, R.id.forgot_auth_code, backend().smsCode("13500135018"));
        type(forgot, R.id.forgot_password, "new456");
        TestSupport.tap(forgot.findViewById(R.id.forgot_login));
        waitFor("the reset", forgot::isFinishing);
        TestSupport.logIn("13500135018", "new456");
    }

    /** A wrong password, and a wrong SMS code, are refused with the server's message. */
    @Test
    public void wrongPasswordOrCodeIsRefusedWithTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.telphone, "13800138000");
        type(login, R.id.login_password, "wrong1");
        TestSupport.tap(login.findViewById(R.id.bt_login));
        // Waits until the latest toast shows the server's refusal text; the screen must stay open
        // and the user logged out.
        waitFor("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing() || CApplication.isLogined());

        TestSupport.tap(login.findViewById(R.id.tv_regist));
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.regist_telphone, "13500135019");
        TestSupport.tap(reg.findViewById(R.id.tv_smsverification));
        waitFor("the SMS code", () -> backend().smsCode("13500135019") != null);
        // Types a code that cannot match: "1111" when the real code is "0000", and "0000"
        // otherwise.
        type(reg, R.id.regist_auth_code, backend().smsCode("13500135019").equals("0000") ? "1111" : "0000");
        type(reg, R.id.regist_password, "reg123");
        TestSupport.tap(reg.findViewById(R.id.registered));
        waitFor("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing() || CApplication.isLogined());
    }

    /** QQ and Weibo: the first time the identity binds to an account with its password, then it logs straight in. */
    @Test
    public void qqAndWeiboBindAnAccountThenLogStraightIn() {
        register(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13500135020", "pass01");
        // The same phone is bound first to QQ and then to Weibo, so the account ends with both
        // linked.
        for (int button : new int[]{R.id.qq_login, R.id.weibo_login}) {
            // The token and pass type are set the same way before each of the two logins, so both
            // taps start from the same login state.
            CApplication.setTokenAndPassType("", 1);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            TestSupport.tap(login.findViewById(button));
            BindPhoneUnregisteredActivity bind = next(login, BindPhoneUnregisteredActivity.class);
            type(bind, R.id.bind_telphone, "13500135020");
            waitFor("the password field of a known phone", () -> bind.findViewById(R.id.rl_password).getVisibility() == View.VISIBLE);
            type(bind, R.id.bind_password, "pass01");
            TestSupport.tap(bind.findViewById(R.id.confirm));
            waitFor("the binding", bind::isFinishing);

            CApplication.setTokenAndPassType("", 1);
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            TestSupport.tap(again.findViewById(button));
            // The second tap must finish the login screen without a binding screen, because the
            // identity is now linked.
            waitFor("the straight login", again::isFinishing);
            assertTrue(CApplication.isLogined());
        }

        // Now QQ and Weibo are linked, WeChat is not: the profile's third-party screen offers 立即绑定 on the WeChat row and links it when tapped.
        UserSettingActivity profile = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        waitFor("the profile", () -> TestSupport.texts(profile.getWindow().getDecorView()).contains("135****5020"));
        TestSupport.tap(profile.findViewById(R.id.setting_third_party));
        ThirdPartyAccuntActivity accounts = next(profile, ThirdPartyAccuntActivity.class);
        // The QQ row offers 解绑 and the WeChat row 立即绑定.
        assertEquals("解绑", TestSupport.text(accounts, R.id.tv_qq_binding));
        assertEquals("立即绑定", TestSupport.text(accounts, R.id.tv_wx_binding));
        TestSupport.tap(accounts.findViewById(R.id.rl_wexin));
        next(accounts, WXEntryActivity.class);
        waitFor("the WeChat link", () -> "解绑".equals(TestSupport.text(accounts, R.id.tv_wx_binding)));
    }

    /** A login asked for by a deep link (JUMPURL_KEY) opens MainActivity with that link. */
    @Test
    public void loginForADeepLinkOpensMainWithIt() {
        // The extra is 2, and getIntExtra below defaults to -1, so a missing extra cannot pass as
        // a match.
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(MainActivity.JUMPURL_KEY, 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        TestSupport.logIn(login, "13800138000", "abc123");
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra(MainActivity.JUMPURL_KEY, -1));
    }

    /** Opens the "Me" tab of MainActivity and taps the login header. */
    private LoginActivity loginFromMe() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TabHost tabs = main.get().findViewById(android.R.id.tabhost);
        // Switching to the Me tab loads its fragment; the wait lasts until its login prompt text
        // appears.
        tabs.setCurrentTab(MainActivity.tab_user);
        waitFor("the Me tab", () -> TestSupport.texts(me().getView()).contains("点击登录"));
        TestSupport.tap(me().getView().findViewById(R.id.rl_login_personal));
        // Takes the request MainActivity started for a result, so the same intent can be built
        // into LoginActivity and later matched by receiveResult.
        loginRequest = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // Pausing and stopping MainActivity mirrors what the system does while the login screen
        // covers it; backToMe restarts and resumes it.
        main.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, loginRequest).setup().get();
    }

    /** Hands the login's result back to MainActivity as the system does, and returns the texts on "Me". */
    private java.util.List<String> backToMe(LoginActivity login) {
        // Hands the login's result code and data to MainActivity under the original request, as
        // the system does on return.
        shadowOf(main.get()).receiveResult(loginRequest, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        main.restart().resume();
        // Waits until the login prompt is gone, so the texts returned are those of the logged-in
        // Me tab.
        waitFor("the Me tab logged in", () -> !TestSupport.texts(me().getView()).contains("点击登录"));
        return TestSupport.texts(me().getView());
    }

    private Fragment me() {
        TabHost tabs = main.get().findViewById(android.R.id.tabhost);
        // Idles the main looper so pending fragment transactions from a tab switch are done before
        // the lookup; the current tab's tag is the fragment's tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.get().getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    /** Registers a phone through the app's RegisterActivity, opened from the given login screen. */
    private static void register(LoginActivity login, String phone, String password) {
        TestSupport.tap(login.findViewById(R.id.tv_regist));
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.regist_telphone, phone);
        TestSupport.tap(reg.findViewById(R.id.tv_smsverification));
        waitFor("the SMS code", () -> backend().smsCode(phone) != null);
        // The code typed is the one the backend recorded for this phone, so the registration is
        // accepted.
        type(reg, R.id.regist_auth_code, backend().smsCode(phone));
        type(reg, R.id.regist_password, password);
        TestSupport.tap(reg.findViewById(R.id.registered));
        waitFor("the registration", reg::isFinishing);
    }
}
