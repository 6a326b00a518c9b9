/*
 * Shows the order from the PayParams passed by startAction and adds one button per entry of the
 * pay config held by PayRequester, so that config must be loaded before the screen opens. A tap
 * sends commonPay with the entry's pay char; on success the returned PayMsg's URL is opened in a
 * viewer and the SDK callback gets paySuccess, on failure or error a toast and payFailure, and
 * back press gives payCancel. Each of these paths finishes the activity.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelor.common.PayRequester;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayData;
import com.galrelor.model.PayMsg;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.SdkCallback;
import com.galrelor.utils.WrapStringUtil;

/**
 * 官方支付界面：显示订单和客服信息，每种支付方式一个按钮；选择后向服务器下单并打开支付地址
 */
@SuppressWarnings("deprecation")
public class EjPayActivity extends Activity {

    private static final String EXTRA_PAY_PARAMS = "pay_params";

    private PayParams mPayParams;

    /**
     * NEW_TASK is added only for non-Activity contexts, as Android requires to start an activity
     * outside a task.
     */
    public static void startAction(Context context, PayParams payParams) {
        Intent intent = new Intent(context, EjPayActivity.class);
        intent.putExtra(EXTRA_PAY_PARAMS, payParams);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "ejpay", "layout"));
        // The intent must carry this extra, as startAction sets it; showOrder reads its fields
        // right away.
        mPayParams = getIntent().getParcelableExtra(EXTRA_PAY_PARAMS);
        showOrder(this, mPayParams.subject, mPayParams.amount);
        LinearLayout payList = findViewById(AppConfig.resourceId(this, "payli", "id"));
        for (final PayData payData : PayRequester.getInstance().getPayConfig().getPayList()) {
            Button button = new Button(this);
            button.setText(payData.getPayname());
            // Each button's listener captures its own PayData, so a tap pays with that entry's pay
            // char.
            button.setOnClickListener(v -> pay(payData.getPaychar()));
            payList.addView(button);
        }
    }

    /**
     * 在 ejpay 布局中显示订单标题、金额和客服信息（旧支付界面也用这个布局）
     */
    static void showOrder(Activity activity, String subject, String amount) {
        setText(activity, "payname", subject);
        // Amount, QQ and phone go through WrapStringUtil format strings, while the subject is
        // shown as given.
        setText(activity, "payamount", WrapStringUtil.getString("ej_pay_amount", amount));
        setText(activity, "tvqq", WrapStringUtil.getString("ej_pay_qq", AppConfig.getCustomerServiceQq()));
        setText(activity, "tviphone", WrapStringUtil.getString("ej_pay_phone", AppConfig.getCustomerServicePhone()));
    }

    private static void setText(Activity activity, String name, String text) {
        ((TextView) activity.findViewById(AppConfig.resourceId(activity, name, "id"))).setText(text);
    }

    private void pay(String payChar) {
        CommonApiRequest.getDefault().commonPay(this, mPayParams, payChar, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                PayMsg payMsg = (PayMsg) result.getData();
                // paySuccess is sent as soon as the pay URL is handed to a viewer; nothing else is
                // awaited before finish.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payMsg.getPayUrl())));
                callback().paySuccess();
                finish();
            }

            @Override
            public void onFailure(Object result) {
                // String.valueOf turns a null result into the text "null" for the toast and
                // payFailure.
                failure(String.valueOf(result));
            }

            @Override
            public void onError(String msg) {
                failure(msg);
            }
        });
    }

    /**
     * Shared by onFailure and onError: the same message is toasted and passed to payFailure, then
     * the screen closes.
     */
    private void failure(String msg) {
        ToastUtil.showToast(this, msg);
        callback().payFailure(msg);
        finish();
    }

    /**
     * Looked up on every call, so whichever callback OfficialSdk holds at that moment is used.
     */
    private static SdkCallback callback() {
        return OfficialSdk.getInstance().getSdkCallback();
    }

    @Override
    public void onBackPressed() {
        callback().payCancel();
        finish();
    }
}
