/*
 * Asks the server through CommonApiRequest.checkUpdate and, only when the returned UpdateApp
 * reports a new version, shows a dialog built from the ejupdatedialog layout. Failures and errors
 * are only logged, so a failed check leaves the game running as if no update existed. In force
 * mode the dialog hides its cancel button, cannot be cancelled by back or an outside touch, and
 * stays open after the download link is opened.
 */
package com.galrelor.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.UpdateApp;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;

/**
 * 版本检查：有新版本时弹出更新说明，按钮打开下载地址；updatetype 为 1 时强制更新，对话框不能关闭
 */
public class AppUpdateManager {

    private static final String UPDATE_TYPE_FORCE = "1";

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that happen once across threads.
     */
    private static class Holder {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    public static AppUpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    private AppUpdateManager() {
    }

    public void checkUpdate(final Context context) {
        CommonApiRequest.getDefault().checkUpdate(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                UpdateApp updateApp = (UpdateApp) result.getData();
                // A null data object or a false isNewversion shows nothing.
                if (updateApp != null && updateApp.isNewversion()) {
                    showUpdateDialog(context, updateApp);
                }
            }

            @Override
            public void onFailure(Object result) {
                Logger.d("checkUpdate failure: " + result);
            }

            @Override
            public void onError(String msg) {
                Logger.d("checkUpdate error: " + msg);
            }
        });
    }

    private void showUpdateDialog(final Context context, final UpdateApp updateApp) {
        // The constant is the receiver, so a null updatetype counts as not forced rather than
        // throwing.
        final boolean isForce = UPDATE_TYPE_FORCE.equals(updateApp.getUpdatetype());
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(WrapStringUtil.getString("ej_update_title"));
        dialog.setContentView(AppConfig.resourceId(context, "ejupdatedialog", "layout"));
        ((TextView) dialog.findViewById(AppConfig.resourceId(context, "result_updata", "id"))).setText(updateApp.getUpdatecontent());
        dialog.findViewById(AppConfig.resourceId(context, "button_updata", "id")).setOnClickListener(v -> {
            // NEW_TASK lets the browser start even when context is not an Activity, such as an
            // application context.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateApp.getVersionurl()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // In force mode the dialog stays up after the link opens, so the player returning to
            // the game still faces it.
            if (!isForce) {
                dialog.dismiss();
            }
        });
        View cancel = dialog.findViewById(AppConfig.resourceId(context, "button_cancel", "id"));
        // GONE, not INVISIBLE, so the hidden cancel button takes no space in the layout.
        cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        // Also blocks the back key and outside touches in force mode; otherwise both dismiss the
        // dialog.
        dialog.setCancelable(!isForce);
        dialog.show();
    }
}
