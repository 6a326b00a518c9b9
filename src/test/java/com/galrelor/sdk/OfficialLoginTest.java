/*
 * Exercises the official login flow that FusionSdk runs when no channel SDK is named, using canned
 * server answers and Robolectric screens. The init helper sets the server's notautologin and
 * forgot-password URL. The login helper reports whether login opened EjLoginActivity and builds
 * that screen so its fields can be typed into and tapped through resource ids. The tests follow
 * each result to the game's callbacks, AppConfig's login state and the account that AccountManager
 * keeps as last logged in.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galrelor.TestEnv;
import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.model.RoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The official SDK behind FusionSdk: no channel SDK is named. */
@RunWith(RobolectricTestRunner.class)
public class OfficialLoginTest {

    private static final String INIT = "/Api/Common/SdkInit";
    private static final String REGISTER = "/Api/Common/Register";
    private static final String LOGIN = "/Api/Common/Login";
    /**
     * pwd is empty in this answer, so the stored password has to come from what was typed.
     */
    private static final String USER = "{\"uid\":\"42\",\"uname\":\"alice\",\"pwd\":\"\"}";

    private Activity mGame;
    private final TestEnv.Callbacks mGameCallbacks = new TestEnv.Callbacks();

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
        TestEnv.answer("/Api/Common/SdkUpdate", true, "ok", "{\"newversion\":false}");
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the SDK as a game does, with the server's notautologin. */
    private void init(int notAutoLogin) throws Exception {
        // notautologin 0 lets a stored account log in by itself and 1 forces the screen, as the
        // tests below expect; fpwd is the URL the forgot-password button opens.
        TestEnv.answer(INIT, true, "ok", "{\"notautologin\":" + notAutoLogin + ",\"fpwd\":\"http://sdk/forget\"}");
        AppConfig.sdkInitParams(mGame, "1001", "key");
        FusionSdk.getInstance().init(mGame, mGameCallbacks);
        assertEquals("success", mGameCallbacks.next());
    }

    /** Calls login and returns the login screen it opened, or null. */
    private Activity login() throws Exception {
        FusionSdk.getInstance().login(mGame, mGameCallbacks);
        // The wait uses a condition that already holds, and only then is the started screen read;
        // a null intent means login went on without the screen.
        TestEnv.await(() -> true);
        Intent screen = shadowOf(mGame).getNextStartedActivity();
        if (screen == null) {
            return null;
        }
        assertEquals(EjLoginActivity.class.getName(), screen.getComponent().getClassName());
        // The intent from the game is used to build the real screen, since Robolectric only
        // records starts and does not launch them.
        return Robolectric.buildActivity(EjLoginActivity.class, screen).setup().get();
    }

    private static void type(Activity screen, String name, String text) {
        ((EditText) screen.findViewById(AppConfig.resourceId(screen, name, "id"))).setText(text);
    }

    private static String text(Activity screen, String name) {
        return ((EditText) screen.findViewById(AppConfig.resourceId(screen, name, "id"))).getText().toString();
    }

    private static void tap(Activity screen, String name) {
        screen.findViewById(AppConfig.resourceId(screen, name, "id")).performClick();
    }

    @Test
    public void firstLoginOpensTheScreenWhereRegisterLogsIn() throws Exception {
        init(0);
        Activity screen = login();
        type(screen, "sy_edit_user", "alice");
        type(screen, "sy_edit_pwd", "pw1");

        // A refused register keeps the screen open, toasts the server's msg and sends no event to
        // the game.
        TestEnv.answer(REGISTER, false, "用户名已存在", "null");
        tap(screen, "sy_userregister");
        TestEnv.await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(mGameCallbacks.event);

        TestEnv.answer(REGISTER, true, "ok", USER);
        tap(screen, "sy_userregister");
        assertEquals("success", mGameCallbacks.next());
        // The trailing & checks that the uname value ends there, not just that it starts with
        // alice.
        assertTrue(TestEnv.take(REGISTER).contains("uname=alice&"));
        assertEquals("42", AppConfig.getUid());
        // The stored password is the typed pw1, because the answer's pwd is empty.
        assertEquals("pw1", AccountManager.getDefault().getLastLoginAccount().getPassword());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginScreenActions() throws Exception {
        init(0);
        // Backing out of the screen reports cancel.
        login().onBackPressed();
        assertEquals("cancel", mGameCallbacks.next());

        Activity screen = login();
        TestEnv.answer(REGISTER, true, "ok", "{\"uid\":\"5\",\"uname\":\"yk5\",\"pwd\":\"x1y2\"}");
        // The visitor button registers with visitor=1 and fills the fields with the name and
        // password the server generated.
        tap(screen, "sy_visitor");
        TestEnv.await(() -> "yk5".equals(text(screen, "sy_edit_user")));
        assertEquals("x1y2", text(screen, "sy_edit_pwd"));
        assertTrue(TestEnv.take(REGISTER).contains("visitor=1"));

        TestEnv.answer("/Api/Common/RequestSMS", true, "ok", "{\"code\":\"123456\"}");
        type(screen, "sy_edit_phone", "13800000000");
        // Requesting a code posts RequestSMS for the typed phone, and the toast marks the code as
        // sent.
        tap(screen, "sy_btcode");
        TestEnv.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "sy_edit_code", "123456");
        TestEnv.answer(REGISTER, true, "ok", "{\"uid\":\"6\",\"uname\":\"13800000000\"}");
        tap(screen, "sy_phoneregister");
        assertEquals("success", mGameCallbacks.next());
        assertTrue(TestEnv.take(REGISTER).contains("verifycode=123456"));
        // For a phone registration the stored password is the verification code, since the answer
        // has no pwd.
        assertEquals("123456", AccountManager.getDefault().getLastLoginAccount().getPassword());

        tap(screen, "sy_forgetpassword");
        // The forgot-password URL is the fpwd given by init.
        assertEquals("http://sdk/forget", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void storedAccountLogsInByItselfUnlessTheServerForbidsIt() throws Exception {
        init(0);
        TestEnv.answer(LOGIN, true, "ok", USER);
        // Logging in directly first leaves a stored account for login() to use.
        CommonApiRequest.getDefault().accountLogin(mGame, "alice", "pw1", mGameCallbacks);
        assertEquals("success", mGameCallbacks.next());
        TestEnv.take(LOGIN);

        // With notautologin 0, login opens no screen but still reports success and posts Login
        // with the stored password.
        assertNull(login());
        assertEquals("success", mGameCallbacks.next());
        assertTrue(TestEnv.take(LOGIN).contains("password=pw1"));

        // Initialising again with notautologin 1 makes the same stored account go through the
        // screen.
        init(1);
        assertTrue(login() != null);
    }

    @Test
    public void logoutSwitchesTheNextLoginToTheScreen() throws Exception {
        init(0);
        TestEnv.answer(LOGIN, true, "ok", USER);
        TestEnv.answer("/Api/Member/Loginout", true, "ok", "{}");
        CommonApiRequest.getDefault().accountLogin(mGame, "alice", "pw1", mGameCallbacks);
        assertEquals("success", mGameCallbacks.next());

        // Logout clears the login state and posts Loginout, so the stored account no longer logs
        // in by itself.
        FusionSdk.getInstance().logout(mGame);
        assertFalse(AppConfig.isLoginSuccess());
        TestEnv.take("/Api/Member/Loginout");
        assertTrue(login() != null);
    }

    @Test
    public void exitShareAndRoleUpload() throws Exception {
        init(0);
        FusionSdk.getInstance().exit(mGame, mGameCallbacks);
        assertEquals("success", mGameCallbacks.next());
        // Exit reports success with false as its value.
        assertEquals(false, mGameCallbacks.value);

        FusionSdk.getInstance().share(mGame, null, mGameCallbacks);
        // Share is refused with a fixed message.
        assertEquals("failure: 暂不支持分享", mGameCallbacks.next());

        RoleInfo role = new RoleInfo();
        role.zoneId = "s1";
        role.roleName = "hero";
        FusionSdk.getInstance().uploadRoleInfo(mGame, role);
        // The first log line under the SDK's log tag is expected to hold the role fields by name.
        String logged = ShadowLog.getLogsForTag(AppConfig.Constance.LOG_TAG).get(0).msg;
        assertTrue(logged, logged.contains("zoneId=s1") && logged.contains("roleName=hero"));
    }
}
