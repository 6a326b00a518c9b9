/*
 * Runs FusionSdk with RecordingChannelSdk named in the manifest, and checks that init, login, pay,
 * user events, role upload, exit, share and Activity lifecycle calls reach the channel SDK and the
 * scripted server. RecordingChannelSdk appends each forwarded call to a shared list and can
 * replace its login answer with a chosen object. setUp resets both, scripts SdkInit, initialises
 * FusionSdk and waits for the game's success. Tests that need a session call login() first, which
 * scripts FusionLogin and waits for the game's login success.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.example.channel.StandInChannelSdk;
import com.galrelor.TestEnv;
import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.event.UserEventsLogger;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.sdk.model.FusionPayParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FusionSdk with a channel SDK named in the manifest: the stand-in, recording what it receives. */
@RunWith(RobolectricTestRunner.class)
public class FusionModeTest {

    /**
     * Server paths the tests script and read back; they must match the SDK's request paths
     * exactly.
     */
    private static final String FUSION_LOGIN = "/Api/Common/FusionLogin";
    private static final String FUSION_ORDER = "/Api/Member/FusionOrder";

    /** The stand-in channel SDK, recording each call; loginAnswer replaces its login answer. */
    public static class RecordingChannelSdk extends StandInChannelSdk {
        /**
         * Static, because the test only writes the class name into the manifest and never holds
         * the instance the SDK creates; these values therefore outlive each test in the JVM unless
         * reset.
         */
        static final List<String> CALLS = new CopyOnWriteArrayList<>();
        /**
         * When non-null, login reports success with this object straight away instead of running
         * the parent's login.
         */
        static Object loginAnswer;
        /**
         * Holds the last params FusionSdk passed to pay; the cast means anything other than
         * FusionPayParams throws here.
         */
        static FusionPayParams paid;

        private void record(String call) {
            CALLS.add(call);
        }

        @Override
        public void init(Context context, SdkInitCallback callback) {
            record("init");
            // Calls the parent after recording, so the parent's init behaviour, including any
            // callback it gives, is kept.
            super.init(context, callback);
        }

        @Override
        public void login(Context context, SdkLoginCallback callback) {
            if (loginAnswer != null) {
                // Answers synchronously, before login returns.
                callback.onSuccess(loginAnswer);
            } else {
                super.login(context, callback);
            }
        }

        @Override
        public void pay(Context context, Object payParams, SdkPayCallback callback) {
            // Recorded before delegating, so the test can read what FusionSdk built whatever the
            // parent's pay then reports.
            paid = (FusionPayParams) payParams;
            super.pay(context, payParams, callback);
        }

        @Override
        public void exit(Context context, SdkExitCallback callback) {
            record("exit");
            // Delegates, so the game's exit callback still gets an answer; the lifecycle test
            // checks its isExit value.
            super.exit(context, callback);
        }

        @Override
        public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
            // Records only, calling neither super nor the callback, so share leaves the game's
            // recorder untouched.
            record("share");
        }

        @Override
        public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
            // Records only the role id, enough to show which RoleInfo arrived.
            record("uploadRoleInfo " + roleInfo.roleId);
        }

        @Override
        public void logout(Activity activity) {
            record("logout");
        }

        @Override
        public void onCreate(Activity activity) {
            record("onCreate");
        }

        @Override
        public void onRestart(Activity activity) {
            record("onRestart");
        }

        @Override
        public void onResume(Activity activity) {
            record("onResume");
        }

        @Override
        public void onPause(Activity activity) {
            record("onPause");
        }

        @Override
        public void onStop(Activity activity) {
            record("onStop");
        }

        @Override
        public void onDestroy(Activity activity) {
            record("onDestroy");
        }

        @Override
        public void onNewIntent(Intent intent) {
            record("onNewIntent");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // The request code is recorded so the test can tell the forwarded call apart.
            record("onActivityResult " + requestCode);
        }

        @Override
        public void onCompleteRegistration(String method) {
            record("registration " + method);
        }

        @Override
        public void onCompleteTutorial(String contentId, boolean success) {
            // The success flag is not recorded; only the content id is.
            record("tutorial " + contentId);
        }

        @Override
        public void onAchieveLevel(String level) {
            record("level " + level);
        }

        @Override
        public void onUnlockAchievement(String contentId) {
            record("achievement " + contentId);
        }

        @Override
        public void onInitiateCheckout(String amount, String currency) {
            // Only the first argument is recorded; onInitiateCheckout("6", "CNY") becomes
            // "checkout 6".
            record("checkout " + amount);
        }

        @Override
        public void onPurchase(String amount) {
            record("purchase " + amount);
        }

        @Override
        public void onRoleUp(String roleLevel, String gameServer) {
            // The game server argument is dropped; only the level is recorded.
            record("roleUp " + roleLevel);
        }
    }

    /**
     * Stands for the game's Activity; every SDK call in these tests is made with it.
     */
    private Activity mGame;
    private final TestEnv.Callbacks mGameCallbacks = new TestEnv.Callbacks();

    @Before
    public void setUp() throws Exception {
        // Started before the SDK is initialised, so sdk.host is already set when it is first read.
        TestEnv.startServer();
        // Named before init, so the SDK can find the channel class in the manifest meta-data.
        TestEnv.nameChannelSdk(RecordingChannelSdk.class.getName());
        RecordingChannelSdk.CALLS.clear();
        // Reset because the static recorder state survives from earlier tests in this JVM.
        RecordingChannelSdk.loginAnswer = null;
        // sdkfloat is true because the login test expects the float view to appear after login.
        TestEnv.answer("/Api/Common/SdkInit", true, "ok", "{\"changesdk\":\"0\",\"sdkfloat\":true}");
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.sdkInitParams(mGame, "1001", "key");
        // init finishes asynchronously; next turns the main looper until the game's init callback
        // arrives.
        FusionSdk.getInstance().init(mGame, mGameCallbacks);
        assertEquals("success", mGameCallbacks.next());
    }

    private void login() throws Exception {
        // The decoded pwd is "pw9" + "csaz_c1" + "abcdef", so the password saved from it must be
        // "pw9", the part before the user name.
        String pwd = Base64.encodeToString("pw9csaz_c1abcdef".getBytes("UTF-8"), Base64.NO_WRAP);
        TestEnv.answer(FUSION_LOGIN, true, "ok", "{\"uid\":\"77\",\"uname\":\"csaz_c1\",\"pwd\":\"" + pwd + "\"}");
        // With loginAnswer null, the parent's channel login answer is what FusionSdk sends to the
        // server for verification.
        FusionSdk.getInstance().login(mGame, mGameCallbacks);
        assertEquals("success", mGameCallbacks.next());
    }

    @Test
    public void initRunsTheChannelSdk() {
        // setUp clears CALLS before init, so init must be the first entry.
        assertEquals("init", RecordingChannelSdk.CALLS.get(0));
    }

    @Test
    public void loginVerifiesTheChannelAnswerAndShowsTheFloat() throws Exception {
        login();
        // The game's success value is the verify RequestResult, not the raw channel answer.
        assertTrue(mGameCallbacks.value instanceof RequestResult);
        // %5B%7B is the encoded [{, so the login body wraps the channel answer in an array, as
        // CommonApiRequestTest also expects.
        assertTrue(TestEnv.take(FUSION_LOGIN).contains("verinfo=%5B%7B%22uid%22%3A%22ch"));
        assertEquals("77", AppConfig.getUid());
        assertEquals("pw9", AccountManager.getDefault().getLastLoginAccount().getPassword());
        // Polled with await, because the float may be added on a later looper turn rather than by
        // the time the callback fires.
        TestEnv.await(() -> mGame.findViewById(AppConfig.resourceId(mGame, "float_view", "id")) != null);
    }

    @Test
    public void nonStringChannelAnswerFails() throws Exception {
        // An Integer where a String is expected.
        RecordingChannelSdk.loginAnswer = 42;
        FusionSdk.getInstance().login(mGame, mGameCallbacks);
        // The failure text includes the answer's value, 42; a non-string channel answer is refused
        // rather than verified.
        assertEquals("failure: 请求参数错误：loginResult is 42", mGameCallbacks.next());
    }

    @Test
    public void payPlacesTheOrderAndTheChannelPays() throws Exception {
        login();
        // paySelf "0" keeps payment with the channel SDK.
        TestEnv.answer(FUSION_ORDER, true, "ok", "{\"orderId\":\"EJ5\",\"uid\":\"77\",\"paySelf\":\"0\"}");
        PayParams params = new PayParams();
        params.orderId = "cp-5";
        params.amount = "30";
        FusionSdk.getInstance().pay(mGame, params, mGameCallbacks);
        // The channel pay's failure carries the server's orderId EJ5, showing that the order
        // answer reached the channel.
        assertEquals("failure: 未支付：EJ5", mGameCallbacks.next());
        // Unlike the login body, the order body sends the channel answer as a bare object: %7B
        // with no encoded array bracket.
        assertTrue(TestEnv.take(FUSION_ORDER).contains("verinfo=%7B%22uid%22%3A%22ch"));
        // The channel receives the game's orderId and amount merged into FusionPayParams.
        assertEquals("cp-5", RecordingChannelSdk.paid.getCpBillId());
        assertEquals("30", RecordingChannelSdk.paid.getAmount());
    }

    @Test
    public void paySelfOpensTheOfficialPay() throws Exception {
        login();
        // paySelf "1" sends the game to the SDK's own pay screen instead of the channel.
        TestEnv.answer(FUSION_ORDER, true, "ok", "{\"orderId\":\"EJ6\",\"paySelf\":\"1\"}");
        // GetPay is scripted with an empty pay list, so if the flow requests it the answer is not
        // a 404.
        TestEnv.answer("/Api/Member/GetPay", true, "ok", "{\"paylist\":[]}");
        PayParams params = new PayParams();
        params.amount = "6";
        FusionSdk.getInstance().pay(mGame, params, mGameCallbacks);
        // Waits until an Activity start has been recorded, since it follows asynchronous server
        // answers.
        TestEnv.await(() -> shadowOf(mGame).peekNextStartedActivity() != null);
        Intent screen = shadowOf(mGame).getNextStartedActivity();
        assertEquals(EjPayActivity.class.getName(), screen.getComponent().getClassName());
        // The screen must receive the order as the pay_params extra.
        assertNotNull(screen.getParcelableExtra("pay_params"));
    }

    @Test
    public void eventsRoleExitShareAndLifecycleReachTheChannel() throws Exception {
        UserEventsLogger events = UserEventsLogger.getInstance();
        // These events go through UserEventsLogger rather than FusionSdk, yet each must still
        // reach the channel.
        events.logCompleteRegistration("phone");
        events.logCompleteTutorial("t1", true);
        events.logAchieveLevel("5");
        events.logUnlockAchievement("a1");
        events.logInitiateCheckout("6", "CNY");
        events.logPurchase("6");
        events.logRoleUp("6", "s1");
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        FusionSdk sdk = FusionSdk.getInstance();
        sdk.uploadRoleInfo(mGame, role);
        sdk.exit(mGame, mGameCallbacks);
        // Share never calls back here, so it cannot change the value left by exit.
        sdk.share(mGame, new ShareInfo(), mGameCallbacks);
        sdk.onCreate(mGame);
        sdk.onRestart(mGame);
        sdk.onResume(mGame);
        sdk.onPause(mGame);
        sdk.onStop(mGame);
        sdk.onDestroy(mGame);
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(mGame, 3, 0, null);
        sdk.logout(mGame);
        // There is no wait before this check, so every forward must happen synchronously. The list
        // must match the calls above in order, after the init entry from setUp.
        assertEquals(List.of("init", "registration phone", "tutorial t1", "level 5", "achievement a1", "checkout 6",
                "purchase 6", "roleUp 6", "uploadRoleInfo r1", "exit", "share", "onCreate", "onRestart", "onResume",
                "onPause", "onStop", "onDestroy", "onNewIntent", "onActivityResult 3", "logout"), RecordingChannelSdk.CALLS);
        // Only exit sets value here: init's onSuccess() sets none, and the share override never
        // calls back, so false is the exit answer's isExit.
        assertEquals(false, mGameCallbacks.value);
    }
}
