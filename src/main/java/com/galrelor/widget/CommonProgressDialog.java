/*
 * Creates ProgressDialog instances carrying a message and an outside-touch setting. show creates
 * one, displays it and returns it so the caller can dismiss it later.
 */
package com.galrelor.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.galrelor.utils.WrapStringUtil;

/**
 * 请求进行中显示的进度框
 */
@SuppressWarnings("deprecation")
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mMessage;
        /**
         * Outside taps dismiss the dialog by default; pass false to keep it up until code
         * dismisses it.
         */
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CommonProgressDialog create() {
            CommonProgressDialog dialog = new CommonProgressDialog(mContext);
            // A null message, including an explicit setMessage(null), falls back to the
            // ej_msg_loading string resource; an empty string is kept as given.
            dialog.setMessage(mMessage != null ? mMessage : WrapStringUtil.getString("ej_msg_loading"));
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return dialog;
        }

        public CommonProgressDialog show() {
            CommonProgressDialog dialog = create();
            // Like any dialog, this must be shown on the main thread with a Context that can host
            // windows, such as an Activity.
            dialog.show();
            return dialog;
        }
    }
}
