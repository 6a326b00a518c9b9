/*
 * Drives CommonApiRequest against TestEnv's scripted local server and checks three things: what
 * each call sends, what it stores in AppConfig and AccountManager, and which callback fires. Each
 * test scripts answers by path, starts a request, then waits with TestEnv.Callbacks.next, which
 * turns the main looper because answers reach the SDK there. AppConfig and AccountManager state
 * carries from one request to the next within a test, and the second half of the fusion login test
 * relies on that.
 */
package com.galrelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;

import com.galrelor.TestEnv;
import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.model.PayParams;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.model.FusionPayParams;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies Android classes inside the JVM, so Activities, dialogs, toasts and
 * android.util.Base64 all run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonApiRequestTest {

    /**
     * The server script looks answers up by RecordedRequest.getPath, so these must match the
     * request paths exactly.
     */
    private static final String LOGIN = "/Api/Common/Login";
    private static final String FUSION_LOGIN = "/Api/Common/FusionLogin";

    private Activity mActivity;
    /**
     * next clears event but not value, so sequential calls in one test each see their own event,
     * while value keeps the last one set.
     */
    private final TestEnv.Callbacks mCallbacks = new TestEnv.Callbacks();

    @Before
    public void setUp() throws Exception {
        // The first call in a class starts the server and sets sdk.host. Later calls drain
        // requests left by earlier tests, so take only sees this test's requests.
        TestEnv.startServer();
        // setup takes the Activity through create, start and resume, giving requests a live window
        // for their progress dialogs.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // App id 1001 and key test_key are set again before every test; the signing test
        // recomputes the hash with test_key.
        AppConfig.sdkInitParams(mActivity, "1001", "test_key");
    }

    @Test
    public void initFillsAppConfigFromTheAnswer() throws Exception {
        // Switch values arrive with mixed types (boolean true, "1", "0", "yes", number 1), and
        // libao is absent.
        TestEnv.answer("/Api/Common/SdkInit", true, "ok", "{\"qq\":\"800\",\"sessid\":\"s1\",\"sdkfloat\":true,"
                + "\"userfloat\":\"1\",\"servicefloat\":\"0\",\"tuijianfloat\":\"yes\",\"notautologin\":1}");
        CommonApiRequest.getDefault().initConfig(mActivity, mCallbacks);
        assertEquals("success", mCallbacks.next());
        // Plain fields are copied as sent: qq becomes the customer-service number and sessid
        // becomes the session id.
        assertEquals("800", AppConfig.getCustomerServiceQq());
        assertEquals("s1", AppConfig.getSessionId());
        // a float switch is on for "1" only; a missing key turns it off
        assertTrue(AppConfig.isShowFloatUser());
        assertFalse(AppConfig.isShowFloatCs());
        assertFalse(AppConfig.isShowFloatRecommend());
        assertFalse(AppConfig.isShowFloatGiftBag());
        // notautologin set to 1 turns auto login off.
        assertFalse(AppConfig.isAutoLogin());
    }

    @Test
    public void signedBodyMatchesItsParametersAndTheAppKey() throws Exception {
        TestEnv.answer("/Api/Common/SdkInit", true, "ok", "{}");
        // fusionInit posts to the same SdkInit path as initConfig, so only that answer needs
        // scripting.
        CommonApiRequest.getDefault().fusionInit(mActivity, mCallbacks);
        assertEquals("success", mCallbacks.next());
        Map<String, String> params = new TreeMap<>();
        // Splitting on & before URL-decoding is sound because encoding turns any & inside a value
        // into %26. The limit of 2 keeps values that contain = whole.
        for (String pair : TestEnv.take("/Api/Common/SdkInit").split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        // sign comes out first because the signature covers every parameter except itself.
        String sign = params.remove("sign");
        StringBuilder text = new StringBuilder();
        // TreeMap iteration gives the same key order SignUtil uses, so the rebuilt text,
        // appid=1001&…&ver=csaz followed by test_key, matches what was hashed.
        params.forEach((k, v) -> text.append(text.length() > 0 ? "&" : "").append(k).append('=').append(v));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "test_key").getBytes("UTF-8"));
        // %032x keeps leading zeros, matching the 32-character sign the SDK sends.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // appid comes from sdkInitParams; ver must be csaz, the same text the order test expects
        // as agent.
        assertEquals("1001", params.get("appid"));
        assertEquals("csaz", params.get("ver"));
    }

    @Test
    public void accountLoginSavesTheTypedPassword() throws Exception {
        // The server returns an empty pwd, so the saved password can only come from what the user
        // typed.
        TestEnv.answer(LOGIN, true, "ok", "{\"uid\":\"42\",\"uname\":\"alice\",\"pwd\":\"\"}");
        CommonApiRequest.getDefault().accountLogin(mActivity, "alice", "pw1", mCallbacks);
        assertEquals("success", mCallbacks.next());
        // A successful login also sets the uid and the logged-in flag in AppConfig.
        assertEquals("42", AppConfig.getUid());
        assertTrue(AppConfig.isLoginSuccess());
        Account account = AccountManager.getDefault().getLastLoginAccount();
        assertEquals("alice", account.getUserName());
        assertEquals("pw1", account.getPassword());
    }

    @Test
    public void overlappingRequestsLeaveNoProgressDialogShowing() throws Exception {
        TestEnv.answer("/Api/Common/SdkInit", true, "ok", "{}");
        TestEnv.answer(LOGIN, true, "ok", "{\"uid\":\"42\",\"uname\":\"alice\",\"pwd\":\"\"}");
        TestEnv.Callbacks login = new TestEnv.Callbacks();
        // The second request starts before the first answer arrives, so the two requests' progress
        // dialogs overlap.
        CommonApiRequest.getDefault().initConfig(mActivity, mCallbacks);
        CommonApiRequest.getDefault().accountLogin(mActivity, "alice", "pw1", login);
        assertEquals("success", mCallbacks.next());
        assertEquals("success", login.next());
        // One more idle runs any main-looper work queued after the callbacks, before the dialogs
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog shown in this test must be closed, whichever request finished first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void serverRefusalReachesOnFailureAndTransportFaultOnError() throws Exception {
        // With result false, the server's msg is passed to onFailure unchanged.
        TestEnv.answer(LOGIN, false, "用户名或密码错误", "null");
        CommonApiRequest.getDefault().accountLogin(mActivity, "alice", "wrong", mCallbacks);
        assertEquals("failure: 用户名或密码错误", mCallbacks.next());

        // Dropping the connection before any answer is a transport fault, so it arrives through
        // onError, not onFailure.
        TestEnv.disconnect(LOGIN);
        CommonApiRequest.getDefault().accountLogin(mActivity, "alice", "pw1", mCallbacks);
        assertTrue(mCallbacks.next().startsWith("error: "));

        // answer pastes data unquoted, so "not json" makes the whole body invalid JSON; a parse
        // failure also goes to onError.
        TestEnv.answer(LOGIN, true, "ok", "not json");
        CommonApiRequest.getDefault().accountLogin(mActivity, "alice", "pw1", mCallbacks);
        assertTrue(mCallbacks.next().startsWith("error: "));
    }

    @Test
    public void fusionLoginVerifySavesThePasswordCutFromTheDecodedPwd() throws Exception {
        // The decoded pwd is built as password, then user name, then trailing text; the saved
        // password must be the part before bob, "secret" out of "secret" + "bob" + "abc123".
        String pwd = Base64.encodeToString("secretbobabc123".getBytes("UTF-8"), Base64.NO_WRAP);
        TestEnv.answer(FUSION_LOGIN, true, "ok", "{\"uid\":\"7\",\"uname\":\"bob\",\"pwd\":\"" + pwd + "\"}");
        // The channel's login answer is passed as a JSON string.
        CommonApiRequest.getDefault().fusionLoginVerify(mActivity, "{\"uid\":\"c1\"}", mCallbacks);
        assertEquals("success", mCallbacks.next());
        // The request must wrap that answer in a JSON array before URL-encoding it as verinfo.
        assertTrue(TestEnv.take(FUSION_LOGIN).contains("verinfo=" + java.net.URLEncoder.encode("[{\"uid\":\"c1\"}]", "UTF-8")));
        assertEquals("7", AppConfig.getUid());
        assertEquals("bob", AccountManager.getDefault().getLastLoginAccount().getUserName());
        assertEquals("secret", AccountManager.getDefault().getLastLoginAccount().getPassword());

        // an empty pwd logs in but saves no account
        TestEnv.answer(FUSION_LOGIN, true, "ok", "{\"uid\":\"8\",\"uname\":\"carol\",\"pwd\":\"\"}");
        CommonApiRequest.getDefault().fusionLoginVerify(mActivity, "{\"uid\":\"c2\"}", mCallbacks);
        assertEquals("success", mCallbacks.next());
        // The uid still moves to 8, while the last saved account stays bob's.
        assertEquals("8", AppConfig.getUid());
        assertEquals("bob", AccountManager.getDefault().getLastLoginAccount().getUserName());
    }

    @Test
    public void placeOrderMergesTheOrderAnswerWithThePayParams() throws Exception {
        // The order answer supplies the server-side fields; paySelf "0" leaves payment with the
        // channel.
        TestEnv.answer("/Api/Member/FusionOrder", true, "ok", "{\"orderId\":\"EJ9\",\"uid\":\"42\",\"paySelf\":\"0\","
                + "\"purl\":\"http://pay/EJ9\",\"orderSign\":\"abc\",\"productId\":\"gem\"}");
        PayParams params = new PayParams();
        params.orderId = "cp-1";
        params.amount = "6";
        params.name = "60钻石";
        params.roleName = "hero";
        CommonApiRequest.getDefault().fusionPlaceOrder(mActivity, params, "{\"uid\":\"c1\"}", mCallbacks);
        assertEquals("success", mCallbacks.next());
        // The success value is a RequestResult whose data is a FusionPayParams built from both the
        // answer and PayParams.
        FusionPayParams order = (FusionPayParams) ((RequestResult<?>) mCallbacks.value).getData();
        // The server's orderId becomes the bill number, while the game's own orderId becomes the
        // CP bill id.
        assertEquals("EJ9", order.getBillNo());
        assertEquals("cp-1", order.getCpBillId());
        assertEquals("42", order.getUid());
        // amount, name and roleName come from PayParams; uid, purl and orderSign come from the
        // order answer.
        assertEquals("6", order.getAmount());
        assertEquals("60钻石", order.getProductName());
        assertEquals("hero", order.getRoleName());
        assertEquals("http://pay/EJ9", order.getPurl());
        assertEquals("abc", order.getOrderSign());
        assertEquals("csaz", order.getAgent());
    }

    @Test
    public void smsPayIsNotSupported() {
        // No server path is scripted and there is no wait: the toast must already be showing when
        // the call returns.
        CommonApiRequest.getDefault().smsPay(mActivity, new PayParams(), mCallbacks);
        assertEquals("暂不支持短信支付", ShadowToast.getTextOfLatestToast());
    }
}
