/*
 * The game's part of the example: sets its app id and key, starts the SDK, logs in once init
 * succeeds, forwards its lifecycle to FusionSdk and prints every callback it gets.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrelor.config.AppConfig;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;

/**
 * Example game screen driven by ExampleGameRun: it configures the SDK, starts it and chains login
 * onto a successful init, then hands every later lifecycle event to the FusionSdk singleton after
 * the platform's own handling.
 */
public class ExampleGameActivity extends Activity {

    static final String APP_ID = "1001";
    /**
     * SdkServer checks each signed request against its -Dappkey value, whose default is this same
     * string.
     */
    static final String APP_KEY = "demo_key";

    /** The last login callback, read by the example's runner. */
    volatile String loginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.sdkInitParams(this, APP_ID, APP_KEY);
        FusionSdk.getInstance().onCreate(this);
        // Login starts only from init's onSuccess, so after a failed init loginResult stays null
        // and ExampleGameRun prints "no login answer" once its 1000 polling passes run out.
        FusionSdk.getInstance().init(this, new SdkInitCallback() {
            @Override
            public void onSuccess() {
                print("init onSuccess (customer service QQ from the server: " + AppConfig.getCustomerServiceQq() + ")");
                FusionSdk.getInstance().login(ExampleGameActivity.this, new SdkLoginCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Each of the three login outcomes sets loginResult before printing,
                        // because a non-null value is what ends the runner's polling loop.
                        loginResult = "login onSuccess: uid " + AppConfig.getUid() + ", user " + AppConfig.getUserName();
                        print(loginResult);
                    }

                    @Override
                    public void onFailure(String message) {
                        loginResult = "login onFailure: " + message;
                        print(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        loginResult = "login onCancel";
                        print(loginResult);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                print("init onFailure: " + message);
            }
        });
    }

    /**
     * ExampleGameRun prints through this as well, so the runner's lines carry the same prefix as
     * the game's.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Each lifecycle override calls super first and then forwards the same event to the SDK;
     * onNewIntent hands on only the intent, while onActivityResult passes the activity along with
     * the three values unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FusionSdk.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FusionSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FusionSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FusionSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FusionSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FusionSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FusionSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
