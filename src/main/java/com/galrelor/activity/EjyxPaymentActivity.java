/*
 * Older pay screen driven by the PayRequest singleton, which posts its results as messages to
 * mHandler. onCreate shows the order from the pay_info extra and asks for the pay config with an
 * empty pay char; when message 6 arrives, showPayList adds one button per pay entry. A tap resends
 * all order fields with that entry's pay char and then calls CenterToPayRequest.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayConfig;
import com.galrelor.model.PayData;
import com.galrelor.model.PaymentInfo;
import com.galrelor.sdk.PayRequest;

/**
 * 旧支付界面：通过 PayRequest 读取支付配置（6 成功，7 失败），选择支付方式后下单（8、18 打开支付地址，9 提示）
 */
public class EjyxPaymentActivity extends Activity {

    private static final String PAY_TARGET_GAME = "5";

    private PaymentInfo mPayInfo;

    /**
     * Bound to the main looper so the UI work in handleMessage runs on the main thread whatever
     * thread PayRequest posts from; codes not listed here are ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    showPayList((PayConfig) msg.obj);
                    break;
                case 7:
                // Codes 7 and 9 must carry a String in obj and codes 8 and 18 a MsmPay, or the
                // casts throw.
                case 9:
                    ToastUtil.showToast(EjyxPaymentActivity.this, (String) msg.obj);
                    break;
                case 8:
                case 18:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((MsmPay) msg.obj).getPayurl())));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "ejpay", "layout"));
        mPayInfo = getIntent().getParcelableExtra("pay_info");
        EjPayActivity.showOrder(this, mPayInfo.subject, mPayInfo.amount);
        // The config request goes out with an empty pay char, since no pay method has been chosen
        // yet.
        request("").initRequest(null);
    }

    /**
     * 把订单和支付方式交给 PayRequest，结果发到 mHandler
     */
    private PayRequest request(String payChar) {
        // Integer.parseInt means a non-numeric app id throws here before any request is made.
        PayRequest.get().handleData(this, Integer.parseInt(AppConfig.getAppId()), AppConfig.getAppKey(),
                AppConfig.getAgent(), mPayInfo.billNo, mPayInfo.uid, mPayInfo.amount, PAY_TARGET_GAME, payChar,
                mPayInfo.serverId, mPayInfo.extraInfo, mPayInfo.subject, mPayInfo.isTest, mPayInfo.roleName,
                mPayInfo.roleLevel, mPayInfo.gameUid, mPayInfo.roleId, "", mHandler);
        // handleData and the returned object are the same PayRequest.get() singleton, so the
        // caller's next call acts on the data just loaded.
        return PayRequest.get();
    }

    private void showPayList(PayConfig payConfig) {
        LinearLayout payList = findViewById(AppConfig.resourceId(this, "payli", "id"));
        for (final PayData payData : payConfig.getPaylist()) {
            Button button = new Button(this);
            button.setText(payData.getPayname());
            // Each tap calls request again, reloading every order field with this entry's pay char
            // before CenterToPayRequest.
            button.setOnClickListener(v -> request(payData.getPaychar()).CenterToPayRequest(null));
            payList.addView(button);
        }
    }
}
