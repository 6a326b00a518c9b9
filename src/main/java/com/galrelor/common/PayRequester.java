/*
 * Fetches the payment configuration from the server before opening the payment screen. startPay
 * shows a progress dialog and asks CommonApiRequest for the config. On success it stores the
 * config in the singleton, so EjPayActivity can read it later through getPayConfig. On failure or
 * error it dismisses the dialog, shows a toast and reports the message through the SDK callback.
 * The singleton holds one config and one dialog, so a second startPay replaces both.
 */
package com.galrelor.common;

import android.content.Context;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

public class PayRequester {

    private PayConfig mPayConfig;
    private CommonProgressDialog mProgressDialog;

    public static PayRequester getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches Holder, and class
     * initialisation makes that creation lazy and thread-safe.
     */
    private static class Holder {
        private static final PayRequester INSTANCE = new PayRequester();
    }

    private PayRequester() {
    }

    public void startPay(final Context context, final PayParams payParams) {
        mProgressDialog = new CommonProgressDialog.Builder(context)
                .setMessage(WrapStringUtil.getString("ej_msg_creating_order"))
                .setCanceledOnTouchOutside(false)
                .show();

        CommonApiRequest.getDefault().getPayConfig(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                dismissProgressDialog();
                // Stored before startAction so that the activity started next can read this config
                // through getPayConfig.
                mPayConfig = (PayConfig) result.getData();
                EjPayActivity.startAction(context, payParams);
            }

            @Override
            public void onFailure(Object data) {
                payFailure(context, data.toString());
            }

            @Override
            public void onError(String error) {
                payFailure(context, error);
            }
        });
    }

    private void payFailure(Context context, String msg) {
        dismissProgressDialog();
        ToastUtil.showToast(context, msg);
        OfficialSdk.getInstance().getSdkCallback().payFailure(msg);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public PayConfig getPayConfig() {
        return mPayConfig;
    }
}
