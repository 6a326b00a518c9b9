/*
 * Stores the application context in a static field in onCreate; getGlobalApplicationContext
 * returns null until that has run, which happens only when this class is the app's Application.
 */
package com.galrelor.common;

import android.app.Application;
import android.content.Context;

/**
 * SDK 的 Application，保存全局 Context
 */
public class EJYXApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getGlobalApplicationContext() {
        return sContext;
    }
}
