/*
 * Inflates the ejlogin_main layout by name and wires each button to a CommonApiRequest call that
 * reads the trimmed field text at click time. Account login, account register and phone register
 * share mLoginListener, which passes the result to loginSuccess and closes the host activity. The
 * visitor button only fills in the user and password fields, and the code button only toasts a
 * notice. Every failure or error becomes a toast through ToastOnFailure and leaves the screen
 * unchanged so the player can retry.
 */
package com.galrelor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galrelor.common.EJYXApplication;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;

/**
 * 官方账号登录：账号密码登录、注册、游客账号，手机验证码注册和忘记密码
 */
public class EjSelfLoginFragment extends EjBaseFragment {

    private EditText mUser;
    private EditText mPwd;
    private EditText mPhone;
    private EditText mCode;

    /**
     * 登录或注册成功后通知游戏并关闭登录界面，失败时提示并留在登录界面
     */
    private final HttpRequestListener mLoginListener = new ToastOnFailure() {
        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            OfficialSdk.getInstance().getSdkCallback().loginSuccess(result);
            Activity activity = getActivity();
            // getActivity is null once the fragment has detached, e.g. when the answer arrives
            // after the screen closed; loginSuccess has already been sent either way.
            if (activity != null) {
                activity.finish();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppConfig.resourceId(getActivity(), "ejlogin_main", "layout"), container, false);
        mUser = findView(root, "sy_edit_user");
        mPwd = findView(root, "sy_edit_pwd");
        mPhone = findView(root, "sy_edit_phone");
        mCode = findView(root, "sy_edit_code");
        findView(root, "sy_login").setOnClickListener(v ->
                CommonApiRequest.getDefault().accountLogin(getActivity(), text(mUser), text(mPwd), mLoginListener));
        findView(root, "sy_userregister").setOnClickListener(v ->
                CommonApiRequest.getDefault().accountRegister(getActivity(), text(mUser), text(mPwd), mLoginListener));
        findView(root, "sy_visitor").setOnClickListener(v ->
                CommonApiRequest.getDefault().getVisitorAccount(getActivity(), new ToastOnFailure() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        // The visitor account is not logged in here: its name and password only
                        // fill the fields, and the player still taps login or register.
                        LoginInfo info = (LoginInfo) result.getData();
                        mUser.setText(info.getUserName());
                        mPwd.setText(info.getPwd());
                    }
                }));
        // The phone number is read at this tap and read again from mPhone at phone register, so
        // editing it in between sends a different number.
        findView(root, "sy_btcode").setOnClickListener(v ->
                CommonApiRequest.getDefault().getVerifyCode(getActivity(), text(mPhone), new ToastOnFailure() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        toast(WrapStringUtil.getString("ej_msg_code_sent"));
                    }
                }));
        findView(root, "sy_phoneregister").setOnClickListener(v ->
                CommonApiRequest.getDefault().phoneRegister(getActivity(), text(mPhone), text(mCode), mLoginListener));
        // A null or empty forget-password URL makes this tap do nothing.
        findView(root, "sy_forgetpassword").setOnClickListener(v -> {
            String url = AppConfig.getForgetPwUrl();
            if (!TextUtils.isEmpty(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        return root;
    }

    /**
     * 失败和网络异常时提示消息，界面保持不变
     */
    private abstract static class ToastOnFailure implements HttpRequestListener {
        @Override
        public void onFailure(Object result) {
            toast(result);
        }

        @Override
        public void onError(String msg) {
            toast(msg);
        }
    }

    /**
     * Leading and trailing spaces are dropped, so "  bob " is sent as "bob".
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Uses the global application context, so a toast can still be shown after the fragment has
     * detached; String.valueOf shows a null message as "null".
     */
    private static void toast(Object msg) {
        ToastUtil.showToast(EJYXApplication.getGlobalApplicationContext(), String.valueOf(msg));
    }
}
