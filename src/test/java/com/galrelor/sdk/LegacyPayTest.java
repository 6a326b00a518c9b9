/*
 * Drives the legacy pay path against canned server answers. PayDataRequest first asks Isshiming. A
 * valid notice is shown in a Noticedialog whose button opens EjyxPaymentActivity with the
 * PaymentInfo, while a refusal opens that screen at once. The screen fetches GetPay to fill its
 * method list and set AppConfig.PURL, and a tapped method posts CenterToPay and opens the returned
 * PayUrl. PayRequest's SMS path reports back through a Handler message, and JSONParse is checked
 * on answers that lack optional fields.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.TestEnv;
import com.galrelor.activity.EjyxPaymentActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.http.JSONParse;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayMsg;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.Valid;
import com.galrelor.view.Noticedialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The legacy pay path: PayDataRequest's real-name notice, the legacy pay screen and PayRequest. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPayTest {

    private static final String SHIMING = "/Api/Member/Isshiming";
    private static final String GET_PAY = "/Api/Member/GetPay";
    private static final String CENTER_TO_PAY = "/Api/Member/CenterToPay";
    /**
     * There is one pay method, so the screen's list is expected to hold exactly one child; purl is
     * checked later against AppConfig.PURL.
     */
    private static final String PAY_LIST = "{\"purl\":\"http://sdk/pay\",\"paylist\":[{\"paychar\":\"alipay\",\"payname\":\"支付宝\"}],\"reward\":[]}";

    private Activity mGame;
    private PaymentInfo mPaymentInfo;

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.sdkInitParams(mGame, "1001", "key");
        mPaymentInfo = new PaymentInfo();
        mPaymentInfo.uid = "42";
        mPaymentInfo.amount = "6";
        mPaymentInfo.subject = "月卡";
    }

    /**
     * Waits with peek so the intent is not consumed, then pops it with get and checks that it
     * targets EjyxPaymentActivity; the later assertNull checks rely on that pop.
     */
    private Intent startedScreen() throws Exception {
        TestEnv.await(() -> shadowOf(mGame).peekNextStartedActivity() != null);
        Intent screen = shadowOf(mGame).getNextStartedActivity();
        assertEquals(EjyxPaymentActivity.class.getName(), screen.getComponent().getClassName());
        return screen;
    }

    @Test
    public void realNameNoticeLeadsToThePayScreen() throws Exception {
        // The notice is HTML, and the dialog is expected to show only its text, with the tags and
        // link markup dropped; the text is trimmed before comparing.
        TestEnv.answer(SHIMING, true, "ok", "{\"valid\":\"<p>请先阅读<a href='http://sdk/realname'>实名说明</a></p>\"}");
        PayDataRequest.getInstatnce(mGame, mPaymentInfo, null);
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof Noticedialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView text = notice.findViewById(AppConfig.resourceId(mGame, "result", "id"));
        assertEquals("请先阅读实名说明", text.getText().toString().trim());
        // appid=1001 in the request body comes from the sdkInitParams call in setUp.
        assertTrue(TestEnv.take(SHIMING).contains("appid=1001"));

        // Tapping the notice's button continues to the pay screen, and the subject on the extra
        // shows that the same PaymentInfo was passed on.
        notice.findViewById(AppConfig.resourceId(mGame, "resultbutton", "id")).performClick();
        PaymentInfo sent = startedScreen().getParcelableExtra("pay_info");
        assertEquals("月卡", sent.subject);

        // a later pay from another screen, after the first one closed, gets its own notice
        mGame.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        TestEnv.answer(SHIMING, true, "ok", "{\"valid\":\"<p>新的公告</p>\"}");
        PayDataRequest.getInstatnce(next, mPaymentInfo, null);
        // Waiting for a dialog other than the first notice, then checking its base context, shows
        // that the new notice is attached to the new activity and not the finished one.
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != notice);
        Dialog nextNotice = ShadowDialog.getLatestDialog();
        assertSame(next, ((ContextWrapper) nextNotice.getContext()).getBaseContext());
        TextView nextText = nextNotice.findViewById(AppConfig.resourceId(next, "result", "id"));
        assertEquals("新的公告", nextText.getText().toString().trim());
    }

    @Test
    public void refusedRealNameOpensThePayScreenAndNoAnswerShowsAToast() throws Exception {
        // A false result with a null data field still leads straight to the pay screen, with no
        // notice.
        TestEnv.answer(SHIMING, false, "无需实名认证", "null");
        PayDataRequest.getInstatnce(mGame, mPaymentInfo, null);
        startedScreen();

        // With the connection cut there is no answer, so a toast is shown and no screen is
        // started.
        TestEnv.disconnect(SHIMING);
        PayDataRequest.getInstatnce(mGame, mPaymentInfo, null);
        TestEnv.await(() -> "网络连接失败，请检查您的网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(mGame).getNextStartedActivity());
    }

    @Test
    public void payScreenListsMethodsAndOpensTheOrderPayUrl() throws Exception {
        TestEnv.answer(GET_PAY, true, "ok", PAY_LIST);
        Intent intent = new Intent(mGame, EjyxPaymentActivity.class).putExtra("pay_info", mPaymentInfo);
        Activity screen = Robolectric.buildActivity(EjyxPaymentActivity.class, intent).setup().get();
        ViewGroup payList = screen.findViewById(AppConfig.resourceId(screen, "payli", "id"));
        // The list fills once the GetPay answer arrives, so the test waits for its one child
        // before reading it.
        TestEnv.await(() -> payList.getChildCount() == 1);
        assertEquals("支付宝", ((TextView) payList.getChildAt(0)).getText().toString());
        assertEquals("http://sdk/pay", AppConfig.PURL);

        TestEnv.answer(CENTER_TO_PAY, true, "ok", "{\"PayUrl\":\"http://sdk/pay/EJ3\",\"Billno\":\"EJ3\"}");
        // Tapping the method posts CenterToPay; the started activity's data is the PayUrl from the
        // answer.
        payList.getChildAt(0).performClick();
        TestEnv.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("http://sdk/pay/EJ3", shadowOf(screen).getNextStartedActivity().getDataString());
        String body = TestEnv.take(CENTER_TO_PAY);
        assertTrue(body, body.contains("paychar=alipay") && body.contains("uid=42") && body.contains("amount=6"));

        // A refused order shows the server's msg as a toast, and an empty answer shows the network
        // failure text.
        TestEnv.answer(CENTER_TO_PAY, false, "金额错误", "null");
        payList.getChildAt(0).performClick();
        TestEnv.await(() -> "金额错误".equals(ShadowToast.getTextOfLatestToast()));

        TestEnv.answerEmpty(CENTER_TO_PAY);
        payList.getChildAt(0).performClick();
        TestEnv.await(() -> "网络连接失败，请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedConfigShowsTheServersMessage() throws Exception {
        // A refused GetPay toasts the server's msg and an empty one toasts the network failure
        // text, each on a freshly built screen.
        TestEnv.answer(GET_PAY, false, "支付维护中", "null");
        Intent intent = new Intent(mGame, EjyxPaymentActivity.class).putExtra("pay_info", mPaymentInfo);
        Robolectric.buildActivity(EjyxPaymentActivity.class, intent).setup();
        TestEnv.await(() -> "支付维护中".equals(ShadowToast.getTextOfLatestToast()));

        TestEnv.answerEmpty(GET_PAY);
        Robolectric.buildActivity(EjyxPaymentActivity.class, intent).setup();
        TestEnv.await(() -> "网络连接失败，请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsPayPostsTheServersMsmPayOrItsMessage() throws Exception {
        Message[] got = new Message[1];
        // Message.obtain(msg) copies the message because the looper recycles the original once
        // handleMessage returns, which would clear what and obj before the test reads them.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        // handleData is given the order fields and the handler first, so the
        // CentertoMSMPayRequest(null) calls that follow report through that handler.
        PayRequest.get().handleData(mGame, 1001, "key", "csaz", "cp-1", "42", "6", "5", "sms", "s1", "", "月卡", "0",
                "hero", "3", "", "r1", "", handler);
        TestEnv.answer(CENTER_TO_PAY, true, "ok", "{\"PayUrl\":\"http://sdk/sms\",\"Billno\":\"EJ4\",\"extinfo\":{\"mz\":\"6\"}}");
        PayRequest.get().CentertoMSMPayRequest(null);
        TestEnv.await(() -> got[0] != null);
        // A true answer arrives as what 21 carrying an MsmPay, whose mz comes from the extinfo
        // object.
        assertEquals(21, got[0].what);
        assertEquals("6", ((MsmPay) got[0].obj).getMz());

        // Cleared so the wait below ends only on the second message.
        got[0] = null;
        TestEnv.answer(CENTER_TO_PAY, false, "请先登录", "null");
        PayRequest.get().CentertoMSMPayRequest(null);
        TestEnv.await(() -> got[0] != null);
        // A refusal arrives as what 9, with the server's msg string as obj.
        assertEquals(9, got[0].what);
        assertEquals("请先登录", got[0].obj);
    }

    @Test
    public void jsonParseBranches() throws Exception {
        // With no data object, result and msg are still read and the pay URL stays null.
        PayMsg noData = (PayMsg) JSONParse.parseCenterToPay("{\"result\":true,\"msg\":\"ok\"}");
        assertTrue(noData.isResult());
        assertNull(noData.getPayUrl());
        MsmPay noExtinfo = (MsmPay) JSONParse.parseCenteMsmPay("{\"result\":true,\"data\":{\"PayUrl\":\"u\",\"Billno\":\"b\"}}");
        assertEquals("b", noExtinfo.getBillno());
        assertNull(noExtinfo.getMz());
        // A false result leaves valid null even though data carries one, while msg is kept.
        Valid refused = (Valid) JSONParse.parseRequestshiming("{\"result\":false,\"msg\":\"no\",\"data\":{\"valid\":\"x\"}}");
        assertEquals("no", refused.getMsg());
        assertNull(refused.getValid());
    }
}
