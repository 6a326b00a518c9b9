/*
 * Wraps one ApiRequest backend in a lazily created singleton and adds local bookkeeping around
 * selected calls. Most methods forward their arguments and listener to the backend unchanged.
 * Init, login, registration and pay-config calls instead wrap the caller's listener in an
 * HttpRequestListenerImpl subclass. On success, that subclass first stores the response data in
 * AppConfig and/or saves an Account through AccountManager, and only then forwards the result. A
 * caller's onSuccess can therefore already read the updated configuration or saved account.
 * fusionPlaceOrder is the exception: it hands the caller a rebuilt result rather than the
 * backend's one.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.http.retrofit.RetrofitApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestListenerImpl;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.model.FusionPayParams;
import com.galrelor.sdk.model.PlaceOrderInfo;
import com.galrelor.utils.Base64;

/**
 * 请求代理类，代理常用的方法，便于管理和使用
 */
public class CommonApiRequest implements ApiRequest {

    /**
     * Backend that receives every call; set once by the constructor and never replaced, so all
     * methods of this instance share it.
     */
    private final ApiRequest mApiRequest;

    /**
     * Picks the transport by platform level: API 21 and above gets RetrofitApiRequest, anything
     * lower (for example API 19) gets HttpClientApiRequest.
     */
    private static CommonApiRequest createInstance() {
        final AbsHttpApiRequest httpApiRequest;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            httpApiRequest = new RetrofitApiRequest();
        } else {
            httpApiRequest = new HttpClientApiRequest();
        }

        return new CommonApiRequest.Builder().httpRequest(httpApiRequest).build();
    }

    /**
     * Returns the Holder instance, which the JVM creates on the first call through class
     * initialisation, so concurrent first calls still build only one object.
     */
    public static CommonApiRequest getDefault() {
        return Holder.INSTANCE;
    }

    private CommonApiRequest(ApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }


    @Override
    public void initConfig(Context context, HttpRequestListener listener) {
        // The success data is cast to InitInfo, so the backend must deliver that type here.
        // AppConfig is filled before super.onSuccess so the caller's callback sees the new
        // configuration.
        mApiRequest.initConfig(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                AppConfig.initConfig((InitInfo) result.getData());
                super.onSuccess(result);
            }
        });

    }

    @Override
    public void fusionInit(Context context, HttpRequestListener listener) {
        // Same handling as initConfig: the response is cast to InitInfo and stored in AppConfig
        // before the caller is notified.
        mApiRequest.fusionInit(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                AppConfig.initConfig((InitInfo) result.getData());
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        mApiRequest.checkUpdate(context, listener);
    }

    @Override
    public void getVerifyCode(Context context, String phone, HttpRequestListener listener) {
        mApiRequest.getVerifyCode(context, phone, listener);
    }

    @Override
    public void phoneRegister(final Context context, final String phone, final String verifyCode,
                              HttpRequestListener listener) {
        // The verification code is passed as the password argument of phoneLoginSuccess, so the
        // account saved after a phone registration carries the code as its password.
        mApiRequest.phoneRegister(context, phone, verifyCode, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                phoneLoginSuccess(context, loginInfo, verifyCode);
                logCompleteRegistrationEvent();
                super.onSuccess(result);
            }
        });
    }


    @Override
    public void accountRegister(final Context context, final String account, final String password,
                                HttpRequestListener listener) {
        // Saves the login state and the account with the typed password, logs the registration
        // event, then notifies the caller, in that order.
        mApiRequest.accountRegister(context, account, password, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                accountLoginSuccess(context, loginInfo, password);
                logCompleteRegistrationEvent();
                super.onSuccess(result);
            }

        });
    }

    /**
     * Uses a fixed channel label and is called only from the two registration paths, never from
     * the login paths.
     */
    private void logCompleteRegistrationEvent() {
        FusionSdk.getInstance().onCompleteRegistration("官方");
    }

    /**
     * The context is unused; only AppConfig is updated from the login response.
     */
    private void loginSuccess(Context context, LoginInfo loginInfo){
        AppConfig.loginConfig(loginInfo);
    }
    /**
     * Username and uid come from the server response; the stored password is whatever the caller
     * passed in. The entry is tagged PHONE before it is added.
     */
    private void phoneLoginSuccess(Context context, LoginInfo loginInfo, String password) {
        loginSuccess(context, loginInfo);
        Account account = new Account(loginInfo.getUserName(), password, loginInfo.getUid());
        account.setUserType(Account.UserType.PHONE);
        AccountManager.getDefault().addAccount(context, account);
    }

    /**
     * Mirrors phoneLoginSuccess but tags the saved entry as ACCOUNT.
     */
    private void accountLoginSuccess(Context context, LoginInfo loginInfo, String password) {
        loginSuccess(context, loginInfo);
        Account account = new Account(loginInfo.getUserName(), password, loginInfo.getUid());
        account.setUserType(Account.UserType.ACCOUNT);
        AccountManager.getDefault().addAccount(context, account);
    }

    @Override
    public void getVisitorAccount(Context context, HttpRequestListener listener) {
        // Unlike the other login handlers this one does not call loginSuccess, so AppConfig login
        // state is not touched by the visitor request.
        mApiRequest.getVisitorAccount(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                getVisitorAccountSuccess(context, loginInfo);
                super.onSuccess(result);
            }
        });
    }

    /**
     * The visitor's password is taken from the server response rather than from user input, and
     * the entry is tagged VISITOR.
     */
    private void getVisitorAccountSuccess(Context context, LoginInfo loginInfo) {
        Account account = new Account(loginInfo.getUserName(), loginInfo.getPwd(), loginInfo.getUid());
        account.setUserType(Account.UserType.VISITOR);
        AccountManager.getDefault().addAccount(context, account);
    }

    // 通过电话登录
    @Override
    public void phoneLogin(final Context context, final String phone, final String password,
                           HttpRequestListener listener) {
        mApiRequest
                .phoneLogin(context, phone, password, new HttpRequestListenerImpl(listener) {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        LoginInfo loginInfo = (LoginInfo) result.getData();
                        // 保存数据
                        phoneLoginSuccess(context, loginInfo, password);
                        super.onSuccess(result);
                    }
                });

    }

    // 通过账号登录
    @Override
    public void accountLogin(final Context context, final String account, final String password,
                             HttpRequestListener listener) {
        // The password saved is the one the user typed, not a value from the response.
        mApiRequest.accountLogin(context, account, password,
                new HttpRequestListenerImpl(listener) {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        LoginInfo loginInfo = (LoginInfo) result.getData();
                        accountLoginSuccess(context, loginInfo, password);
                        super.onSuccess(result);
                    }
                });
    }

    @Override
    public void fbLogin(Context context, String fbUserId, HttpRequestListener listener) {
        // Only AppConfig is updated; no Account is stored for this kind of login.
        mApiRequest.fbLogin(context, fbUserId, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                loginSuccess(context, loginInfo);
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void fusionLoginVerify(final Context context, String loginInfo, HttpRequestListener listener) {
        // Login state goes into AppConfig first, then the account is extracted from the response
        // and saved.
        mApiRequest.fusionLoginVerify(context, loginInfo, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                AppConfig.loginConfig(loginInfo);
                saveFusionAccount(context, loginInfo);
                super.onSuccess(result);
            }
        });
    }

    /**
     * No user type is set on the saved Account. Nothing is saved when the username or the decoded
     * value is empty.
     */
    private void saveFusionAccount(Context context, LoginInfo loginInfo) {
        // 保存数据
        String userName = loginInfo.getUserName();
        String pwd = loginInfo.getPwd();
        String realPwd = Base64.decode(pwd);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(realPwd)) {
            // 解码后的密码末尾附带用户名和6个字符，去掉后得到真实密码
            String password = realPwd.substring(0, realPwd.length() - userName.length() - 6);
            AccountManager.getDefault().addAccount(context, new Account(userName, password, loginInfo.getUid()));
        }
    }

    @Override
    public void getPayConfig(Context context, HttpRequestListener listener) {
        // The response is cast to PayConfig and stored in AppConfig before the caller is notified.
        mApiRequest.getPayConfig(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                AppConfig.payConfig((PayConfig) result.getData());
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void pay(Context context, PayParams payParams, String payChar, String payTarget,
                    HttpRequestListener listener) {
        mApiRequest.pay(context, payParams, payChar, payTarget, listener);
    }

    @Override
    public void commonPay(Context context, PayParams payParams, String payChar, HttpRequestListener listener) {
        mApiRequest.commonPay(context, payParams, payChar, listener);
    }

    @Override
    public void platformPay(Context context, PayParams payParams, HttpRequestListener listener) {
        mApiRequest.platformPay(context, payParams, listener);
    }

    @Override
    public void smsPay(Context context, PayParams payParams, HttpRequestListener listener) {
        mApiRequest.smsPay(context, payParams, listener);
    }

    @Override
    public void fusionPlaceOrder(final Context context, final PayParams payParams, final String payChar, final HttpRequestListener listener) {
        // This wrapper does not call super.onSuccess. The caller's listener receives a new
        // RequestResult built by toFusionPayParamsResult, and with a null listener the success is
        // dropped after the order is placed.
        mApiRequest.fusionPlaceOrder(context, payParams, payChar, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                if (listener != null) {
                    RequestResult<FusionPayParams> newResult = toFusionPayParamsResult(payParams, (PlaceOrderInfo) result.getData());
                    listener.onSuccess(newResult);
                }
            }
        });
    }

    /**
     * Merges three sources into one FusionPayParams. Order identifiers and payment switches come
     * from the server's PlaceOrderInfo, product, amount and role fields from the caller's
     * PayParams, and the agent from AppConfig.
     */
    private RequestResult<FusionPayParams> toFusionPayParamsResult(PayParams payParams, PlaceOrderInfo orderInfo) {
        FusionPayParams fusionPayParams = new FusionPayParams();

        // PlaceOrderInfo
        fusionPayParams.setPaySelf(orderInfo.getPaySelf());
        fusionPayParams.setUid(orderInfo.getUid());
        fusionPayParams.setBillNo(orderInfo.getOrderId());
        // The caller's own order id is kept as the CP bill id, next to the server-issued bill
        // number set just above.
        fusionPayParams.setCpBillId(payParams.orderId);// cp订单号

        // PayParams
        fusionPayParams.setAgent(AppConfig.getAgent());
        fusionPayParams.setProductName(payParams.name);
        fusionPayParams.setAmount(payParams.amount);
        fusionPayParams.setExtraInfo(payParams.extraInfo);
        fusionPayParams.setIsTest(payParams.isTest);
        fusionPayParams.setRoleId(payParams.roleId); // 角色id
        fusionPayParams.setRoleLevel(payParams.roleLevel); // 角色等级
        fusionPayParams.setRoleName(payParams.roleName); // 角色名称
        fusionPayParams.setServerId(payParams.serverId); // 服务器id
        fusionPayParams.setSubject(payParams.subject);

        // PlaceOrderInfo
        fusionPayParams.setPurl(orderInfo.getPurl());
        fusionPayParams.setOrderSign(orderInfo.getOrderSign()); // 订单签名字段
        fusionPayParams.setOrderNumber(orderInfo.getOrderNumber());
        fusionPayParams.setAccessKey(orderInfo.getAccessKey());
        fusionPayParams.setProductId(orderInfo.getProductId());
        fusionPayParams.setGooglePay(orderInfo.getGooglePay());
        fusionPayParams.setMyCardPay(orderInfo.getMyCardPay());

        // Only data is set on the new result; any other fields of the original backend result are
        // not copied over.
        RequestResult<FusionPayParams> fusionPayParamsResult = new RequestResult<>();
        fusionPayParamsResult.setData(fusionPayParams);
        return fusionPayParamsResult;
    }

    @Override
    public void payCallback(Context context, String loginInfo, HttpRequestListener listener) {
        mApiRequest.payCallback(context, loginInfo, listener);
    }

    @Override
    public void googlePayCallback(Context context, String inAppData, String inAppDataAgency, String billNo, String amount, HttpRequestListener listener) {
        mApiRequest.googlePayCallback(context, inAppData, inAppDataAgency, billNo, amount, listener);
    }

    @Override
    public void getAuthCode(Context context, FusionPayParams payParams, boolean isDebug, HttpRequestListener listener) {
        mApiRequest.getAuthCode(context, payParams, isDebug, listener);
    }

    @Override
    public void mycardPayCallback(Context context, String authCode, HttpRequestListener listener) {
        mApiRequest.mycardPayCallback(context, authCode, listener);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener) {
        mApiRequest.uploadRoleInfo(context, roleInfo, listener);
    }

    @Override
    public void logout(final Context context, HttpRequestListener listener) {
        mApiRequest.logout(context, listener);
    }

    /**
     * Holder class; its static field is created only when getDefault first touches it.
     */
    private static class Holder {
        private static final CommonApiRequest INSTANCE = CommonApiRequest.createInstance();
    }

    /**
     * Holds a single backend reference; calling build without httpRequest passes null to the
     * constructor.
     */
    private static class Builder {
        private ApiRequest mApiRequest;

        public Builder httpRequest(ApiRequest httpRequest) {
            mApiRequest = httpRequest;
            return this;
        }

        public CommonApiRequest build() {
            return new CommonApiRequest(mApiRequest);
        }
    }
}
