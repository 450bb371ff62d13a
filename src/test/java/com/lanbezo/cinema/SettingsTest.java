/*
 * Walks the account and settings screens a user reaches from the Me tab: login, profile edits,
 * avatar upload, feedback, cache clearing, the about and update pages, and logout. Screens are
 * opened by tapping views, and each started screen is taken with TestSupport.next. Results a child
 * screen sets are returned to its parent with back(), because Robolectric records starts and
 * results without delivering them. Server state is read and changed through BACKEND: SMS codes,
 * sent feedbacks, uploaded images and the seed data. The one test that edits the seed restores it
 * in a finally block.
 */
package com.lanbezo.cinema;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.activity.AboutActivity;
import com.lanbezo.cinema.activity.AboutUpdateActivity;
import com.lanbezo.cinema.activity.AgreementActivity;
import com.lanbezo.cinema.activity.ChangePasswordActivity;
import com.lanbezo.cinema.activity.ChangePhonenumActivity;
import com.lanbezo.cinema.activity.FeedBackActivity;
import com.lanbezo.cinema.activity.FeedBackBigPictureActivity;
import com.lanbezo.cinema.activity.LargerPictureActivity;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.ModifyNicknameActivity;
import com.lanbezo.cinema.activity.SettingNewActivity;
import com.lanbezo.cinema.activity.UserSettingActivity;
import com.lanbezo.cinema.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Initialized when the class loads, so every test and helper here uses the same BackendStub
     * instance.
     */
    private static final BackendStub BACKEND = TestSupport.backend();

    /** From the Me tab a user logs in, changes nickname, phone and password, sends feedback with a picture, logs out. */
    @Test
    public void profileFeedbackAndLogout() throws Exception {
        // Starts as a guest; the controller is kept so the home screen can be paused and resumed
        // after logout.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(MainActivity.tab_user);
        // Polls because the Me tab's fragment and its view appear only after the tab change is
        // processed.
        TestSupport.waitFor("the Me tab", () -> TestSupport.currentTab(main) != null && TestSupport.currentTab(main).getView() != null);
        TestSupport.tap(TestSupport.currentTab(main).getView().findViewById(R.id.rl_login_personal));
        LoginActivity login = TestSupport.next(main, LoginActivity.class);
        TestSupport.logIn(login, "13800138002", "abc123");
        // Delivers the login screen's result to the home screen, which then opens the profile.
        back(main, login);
        UserSettingActivity profile = TestSupport.next(main, UserSettingActivity.class);
        // The profile shows the number masked, keeping its first three and last four digits.
        TestSupport.waitFor("the profile", () -> TestSupport.texts(profile.getWindow().getDecorView()).contains("138****8002"));

        TestSupport.tap(profile.findViewById(R.id.setting_nickname));
        ModifyNicknameActivity nick = TestSupport.next(profile, ModifyNicknameActivity.class);
        TestSupport.type(nick, R.id.change_nick, "小蓝二号");
        TestSupport.tap(nick.findViewById(R.id.bt_save));
        // The nickname screen's result is handed back; the new name is then awaited because it
        // comes back from the server.
        back(profile, nick);
        TestSupport.waitFor("the new nickname from the server", () -> TestSupport.texts(profile.getWindow().getDecorView()).contains("小蓝二号"));

        TestSupport.tap(profile.findViewById(R.id.setting_phone));
        ChangePhonenumActivity phone = TestSupport.next(profile, ChangePhonenumActivity.class);
        TestSupport.type(phone, R.id.phone_new, "13900139002");
        TestSupport.tap(phone.findViewById(R.id.tv_smsverification));
        // The code exists only after the backend has received the send request, and it is read
        // from there rather than guessed.
        TestSupport.waitFor("the SMS code", () -> BACKEND.smsCode("13900139002") != null);
        TestSupport.type(phone, R.id.phone_ver_code, BACKEND.smsCode("13900139002"));
        TestSupport.type(phone, R.id.phone_loginpwd, "abc123");
        TestSupport.tap(phone.findViewById(R.id.bt_save));
        TestSupport.waitFor("the phone change", phone::isFinishing);
        back(profile, phone);
        // Checked right after back() with no wait, so the profile must already show the new masked
        // number.
        assertTrue(TestSupport.texts(profile.getWindow().getDecorView()).contains("139****9002"));

        TestSupport.tap(profile.findViewById(R.id.setting_password));
        ChangePasswordActivity pwd = TestSupport.next(profile, ChangePasswordActivity.class);
        TestSupport.type(pwd, R.id.change_pwd_old, "abc123");
        TestSupport.type(pwd, R.id.change_pwd_new, "xyz789");
        TestSupport.tap(pwd.findViewById(R.id.bt_save));
        TestSupport.waitFor("the password change", pwd::isFinishing);

        // Settings is reached from the Me tab, which still belongs to main.
        TestSupport.tap(TestSupport.currentTab(main).getView().findViewById(R.id.rl_setting));
        SettingNewActivity settings = TestSupport.next(main, SettingNewActivity.class);
        TestSupport.tap(settings.findViewById(R.id.feed_back));
        FeedBackActivity feedback = TestSupport.next(settings, FeedBackActivity.class);
        // A temporary file with a few fixed bytes serves as the picture; only its bytes are
        // compared after upload.
        File picture = File.createTempFile("feedback", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Granting both permissions first lets the picker open without a permission request.
        shadowOf(feedback).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = feedback.findViewById(R.id.feedback_gv);
        // Clicks grid item 0 with no view. The first click opens the picker; once the picture is
        // added, the same position opens it large, so the order of these clicks matters.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        // The picker's result carries the file's Uri as its data.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        grid.performItemClick(null, 0, 0);
        TestSupport.tap(TestSupport.next(feedback, FeedBackBigPictureActivity.class).findViewById(R.id.iv_feed_back));
        TestSupport.type(feedback, R.id.ed_feed_content, "选座页面很好用");
        TestSupport.type(feedback, R.id.ed_feed_url, "fan@example.com");
        TestSupport.tap(feedback.findViewById(R.id.bt_feed_confirm));
        TestSupport.waitFor("the feedback", feedback::isFinishing);
        // The latest feedback the backend received; its first imageList entry names the upload
        // whose bytes must equal the file's.
        JSONObject sent = BACKEND.feedbacks().get(BACKEND.feedbacks().size() - 1);
        assertEquals("选座页面很好用", sent.getString("feedbackContent"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), BACKEND.uploadedImage(sent.getJSONArray("imageList").getString(0)));

        TestSupport.tap(settings.findViewById(R.id.bt_edit_login));
        // The log-out confirmation is a popup window, so its confirm view is found through the
        // application's latest popup.
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queren));
        TestSupport.waitFor("the logout", settings::isFinishing);
        assertFalse(CApplication.isLogined());
        // The Me tab is checked for the guest text after the home screen is paused and resumed.
        mainController.pause().resume();
        assertTrue(TestSupport.texts(TestSupport.currentTab(main).getView()).contains("点击登录"));

        // Logging in with the new number and the new password proves that both changes reached the
        // server.
        TestSupport.logIn("13900139002", "xyz789");
        assertTrue(CApplication.isLogined());
    }

    /** From the profile the user opens the avatar, picks a picture; it is uploaded, set as portrait and shown by the profile. */
    @Test
    public void avatarFromTheGallery() throws Exception {
        TestSupport.logIn("13800138000", "abc123");
        // The controller is kept so the profile can be paused and resumed later.
        ActivityController<UserSettingActivity> pc = Robolectric.buildActivity(UserSettingActivity.class).setup();
        UserSettingActivity profile = pc.get();
        TestSupport.tap(profile.findViewById(R.id.setting_head_portrait));
        LargerPictureActivity avatar = TestSupport.next(profile, LargerPictureActivity.class);
        shadowOf(avatar).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.tap(avatar.findViewById(R.id.iv_larger_more));
        // The more menu opens a popup whose album entry starts the gallery pick.
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selectbg_tv_fromalbum));
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        // The next started activity is the gallery pick, answered at once with the file's Uri.
        shadowOf(avatar).receiveResult(shadowOf(avatar).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Success is judged by the toast matching the upload_head_success string.
        TestSupport.waitFor("the portrait set", () -> avatar.getString(R.string.upload_head_success).equals(ShadowToast.getTextOfLatestToast()));

        pc.pause().resume();
        // Each poll taps the portrait and reads the picture extra of the screen it starts;
        // String.valueOf turns a missing extra into the text null, never a null argument.
        TestSupport.waitFor("the new portrait on the profile", () -> {
            TestSupport.tap(profile.findViewById(R.id.setting_head_portrait));
            return BACKEND.uploadedImage(String.valueOf(shadowOf(profile).getNextStartedActivity().getStringExtra("picture"))) != null;
        });
        TestSupport.tap(profile.findViewById(R.id.setting_head_portrait));
        // One more tap gives a fresh intent, whose picture must name an upload holding exactly the
        // file's bytes.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), BACKEND.uploadedImage(shadowOf(profile).getNextStartedActivity().getStringExtra("picture")));
    }

    /** The profile's feedback and about rows open their screens. */
    @Test
    public void profileRowsOpenFeedbackAndAbout() {
        TestSupport.logIn("13800138000", "abc123");
        UserSettingActivity profile = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        TestSupport.tap(profile.findViewById(R.id.setting_feedback));
        // Only the opening of each screen matters here; the returned activities are not used.
        TestSupport.next(profile, FeedBackActivity.class);
        TestSupport.tap(profile.findViewById(R.id.setting_about));
        TestSupport.next(profile, AboutActivity.class);
    }

    /** Feedback without content (its button stays off), without email or with a malformed one is refused on the screen, never sent. */
    @Test
    public void incompleteFeedbackIsRefused() {
        // A guest's form, with nothing typed.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Counted beforehand, to show that no refused submit reached the backend.
        int sent = BACKEND.feedbacks().size();
        assertFalse(feedback.findViewById(R.id.bt_feed_confirm).isClickable());
        // submit() uses performClick, which calls the click listener even though the button is not
        // clickable, so the empty-content refusal is still reached.
        assertEquals("反馈内容不能为空", submit(feedback));
        TestSupport.type(feedback, R.id.ed_feed_content, "有建议");
        assertEquals("邮箱不能为空", submit(feedback));
        TestSupport.type(feedback, R.id.ed_feed_url, "not-an-email");
        // An address of the wrong form is refused with its own message.
        assertEquals("邮箱格式错误,请检查", submit(feedback));
        assertEquals(sent, BACKEND.feedbacks().size());
        assertFalse(feedback.isFinishing());
    }

    /** A wrong old password or SMS code is refused by the server with its message and the screen stays open. */
    @Test
    public void refusedProfileChangesKeepTheScreen() {
        TestSupport.logIn("13800138000", "abc123");
        // The old password typed is not the one this account logged in with, so the server refuses
        // the change and the toast carries its message.
        ChangePasswordActivity pwd = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        TestSupport.type(pwd, R.id.change_pwd_old, "wrong1");
        TestSupport.type(pwd, R.id.change_pwd_new, "xyz789");
        TestSupport.tap(pwd.findViewById(R.id.bt_save));
        TestSupport.waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());

        ChangePhonenumActivity phone = Robolectric.buildActivity(ChangePhonenumActivity.class).setup().get();
        TestSupport.type(phone, R.id.phone_new, "13900139003");
        // This code was never requested for the number, so the server refuses it.
        TestSupport.type(phone, R.id.phone_ver_code, "0000");
        TestSupport.type(phone, R.id.phone_loginpwd, "abc123");
        TestSupport.tap(phone.findViewById(R.id.bt_save));
        TestSupport.waitFor("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
    }

    /** A guest's settings: no log-out button, the profile goes through login; clearing the cache and the about pages. */
    @Test
    public void guestSettingsClearCacheAndAbout() {
        SettingNewActivity settings = Robolectric.buildActivity(SettingNewActivity.class).setup().get();
        // A guest has no log-out button.
        assertEquals(View.GONE, settings.findViewById(R.id.bt_edit_login).getVisibility());
        TestSupport.tap(settings.findViewById(R.id.person_setting));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        TestSupport.tap(settings.findViewById(R.id.clear_cache));
        // Clearing asks for confirmation in a popup; the dialog's textView1 then shows the
        // outcome.
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queren));
        TextView state = ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
        TestSupport.waitFor("the cache cleared", () -> "清理成功".equals(state.getText().toString()));

        TestSupport.tap(settings.findViewById(R.id.about));
        AboutActivity about = TestSupport.next(settings, AboutActivity.class);
        TestSupport.tap(about.findViewById(R.id.ll_use_agreement));
        // The agreement screen starts only some time after the tap, hence the wait.
        TestSupport.waitFor("the agreement", () -> shadowOf(about).peekNextStartedActivity() != null);
        AgreementActivity agreement = TestSupport.next(about, AgreementActivity.class);
        // The agreement text must match the license in the backend's seed.
        assertEquals(BACKEND.seed().getString("license"), ((TextView) agreement.findViewById(R.id.content)).getText().toString());
        TestSupport.tap(about.findViewById(R.id.ll_check_update));
        // With the seeded version, the check reports that the app is current.
        TestSupport.waitFor("the version check", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded version object is edited in place: versionNew is raised to 9.0.0 for one
        // check, and the finally block puts the old value back even if the wait fails, so later
        // tests see the seed unchanged.
        JSONObject version = BACKEND.seed().getJSONObject("clientVersion");
        String current = version.getString("versionNew");
        version.put("versionNew", "9.0.0");
        try {
            TestSupport.tap(about.findViewById(R.id.ll_check_update));
            TestSupport.waitFor("the update offer", () -> shadowOf(about).peekNextStartedActivity() != null);
        } finally {
            version.put("versionNew", current);
        }
        AboutUpdateActivity update = TestSupport.next(about, AboutUpdateActivity.class);
        // The update screen names the installed version and the offered one.
        assertTrue(TestSupport.texts(update.getWindow().getDecorView()).contains("当前版本4.4.1,可更新到9.0.0"));
    }

    /**
     * Clicks confirm and idles the main looper so the click's work runs. It returns the latest
     * toast's text, which is an earlier toast's if this click shows none.
     */
    private static String submit(FeedBackActivity feedback) {
        feedback.findViewById(R.id.bt_feed_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result the child screen set back to the screen that started it. */
    private static void back(Activity from, Activity child) {
        // The child's own intent is the one the parent started, which is how receiveResult pairs
        // the result with that request; the code and data are whatever the child set.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The picture permission request is interrupted, so the system hands back no results: the feedback screen asks again for the permission and stays. */
    @Test
    public void interruptedPicturePermissionKeepsTheFeedback() {
        // No permissions are granted here, so the grid click asks for them.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((GridView) feedback.findViewById(R.id.feedback_gv)).performItemClick(null, 0, 0);
        // Empty permission and grant arrays are what an interrupted request delivers; the request
        // code is the one the screen used.
        feedback.onRequestPermissionsResult(shadowOf(feedback).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("请打开相册权限", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
