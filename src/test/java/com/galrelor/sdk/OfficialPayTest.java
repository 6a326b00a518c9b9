/*
 * Exercises the official pay flow that FusionSdk falls back to when the manifest's channel SDK
 * class cannot be loaded. setUp answers init with a service QQ and phone, answers GetPay with two
 * methods, and initialises the SDK once for each test. pay() starts EjPayActivity through
 * FusionSdk and builds it, and a tapped method posts CenterToPay. Each outcome reaches the game's
 * callbacks as success, as failure with the server's msg, or as cancel.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.TestEnv;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Official pay behind FusionSdk; the manifest names a channel SDK that does not load. */
@RunWith(RobolectricTestRunner.class)
public class OfficialPayTest {

    private static final String GET_PAY = "/Api/Member/GetPay";
    private static final String CENTER_TO_PAY = "/Api/Member/CenterToPay";

    private Activity mGame;
    private final TestEnv.Callbacks mGameCallbacks = new TestEnv.Callbacks();

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
        // The class name does not exist, so the official SDK has to handle init and pay.
        TestEnv.nameChannelSdk("com.nowhere.MissingChannelSdk");
        TestEnv.answer("/Api/Common/SdkInit", true, "ok", "{\"qq\":\"800\",\"phone\":\"400-1\"}");
        TestEnv.answer("/Api/Common/SdkUpdate", true, "ok", "{\"newversion\":false}");
        // The two methods come in this order; the tests rely on index 0 being alipay and index 1
        // being wechat.
        TestEnv.answer(GET_PAY, true, "ok", "{\"purl\":\"http://sdk/pay\",\"paylist\":["
                + "{\"paychar\":\"alipay\",\"payname\":\"支付宝\"},{\"paychar\":\"wechat\",\"payname\":\"微信支付\"}]}");
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.sdkInitParams(mGame, "1001", "key");
        FusionSdk.getInstance().init(mGame, mGameCallbacks);
        assertEquals("success", mGameCallbacks.next());
    }

    /** Pays 6 yuan for a month card and returns the pay screen that opened. */
    private Activity pay() throws Exception {
        PayParams params = new PayParams();
        params.subject = "月卡";
        params.amount = "6";
        FusionSdk.getInstance().pay(mGame, params, mGameCallbacks);
        // The start is peeked, not taken, while waiting, then consumed by get so later checks see
        // only new starts.
        TestEnv.await(() -> shadowOf(mGame).peekNextStartedActivity() != null);
        Intent screen = shadowOf(mGame).getNextStartedActivity();
        assertEquals(EjPayActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(EjPayActivity.class, screen).setup().get();
    }

    private static ViewGroup payList(Activity screen) {
        return screen.findViewById(AppConfig.resourceId(screen, "payli", "id"));
    }

    @Test
    public void choosingAPayMethodOpensTheOrderPayUrl() throws Exception {
        Activity screen = pay();
        assertEquals("月卡", ((TextView) screen.findViewById(AppConfig.resourceId(screen, "payname", "id"))).getText().toString());
        // The QQ line is built from the qq field of the init answer.
        assertEquals("客服QQ：800", ((TextView) screen.findViewById(AppConfig.resourceId(screen, "tvqq", "id"))).getText().toString());
        assertEquals(2, payList(screen).getChildCount());
        assertEquals("微信支付", ((Button) payList(screen).getChildAt(1)).getText().toString());

        TestEnv.answer(CENTER_TO_PAY, true, "ok", "{\"PayUrl\":\"http://sdk/pay/EJ1\",\"Billno\":\"EJ1\"}");
        // Tapping the second button picks wechat, which the body's paychar confirms.
        payList(screen).getChildAt(1).performClick();
        // The game is told success when the order is made, and the PayUrl is then opened as the
        // screen's started intent.
        assertEquals("success", mGameCallbacks.next());
        String body = TestEnv.take(CENTER_TO_PAY);
        assertTrue(body, body.contains("paychar=wechat") && body.contains("amount=6"));
        assertEquals("http://sdk/pay/EJ1", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void serverRefusalAndBack() throws Exception {
        Activity screen = pay();
        TestEnv.answer(CENTER_TO_PAY, false, "请先登录", "null");
        payList(screen).getChildAt(0).performClick();
        // A refused order reports failure with the server's msg and also shows it as a toast.
        assertEquals("failure: 请先登录", mGameCallbacks.next());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // A fresh pay screen is opened and backed out of, which reports cancel.
        pay().onBackPressed();
        assertEquals("cancel", mGameCallbacks.next());
    }

    @Test
    public void failedConfigRequestReportsFailure() throws Exception {
        // Overriding GetPay with a refusal fails the pay before any screen opens.
        TestEnv.answer(GET_PAY, false, "支付维护中", "null");
        FusionSdk.getInstance().pay(mGame, new PayParams(), mGameCallbacks);
        assertEquals("failure: 支付维护中", mGameCallbacks.next());
        assertEquals("支付维护中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mGame).getNextStartedActivity());
    }

    @Test
    public void payWithoutPayParamsFails() throws Exception {
        // A String in place of PayParams is rejected with a fixed message, and no screen opens.
        FusionSdk.getInstance().pay(mGame, "6 yuan", mGameCallbacks);
        assertEquals("failure: 支付失败：支付参数错误", mGameCallbacks.next());
        assertNull(shadowOf(mGame).getNextStartedActivity());
    }
}
