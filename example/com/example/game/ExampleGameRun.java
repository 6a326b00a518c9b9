/*
 * Runs the example game under Robolectric against the SDK server named by -Dsdk.host (the
 * stand-in in stubs/). With -Dchannel_sdk_class_name it names a channel SDK, as the game's
 * manifest meta-data would. It prints each SDK screen that opens; on the login screen it acts as
 * a new player and registers an account.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String channel = System.getProperty("channel_sdk_class_name", "");
        if (!channel.isEmpty()) {
            ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            info.metaData = info.metaData == null ? new Bundle() : info.metaData;
            info.metaData.putString("channel_sdk_class_name", channel);
        }
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        for (int i = 0; i < 1000 && game.loginResult == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent screen = shadowOf(app).getNextStartedActivity();
            if (screen != null) {
                ExampleGameActivity.print("SDK screen opened: " + screen.getComponent().getClassName());
                if (screen.getComponent().getClassName().equals(EjLoginActivity.class.getName())) {
                    registerNewPlayer(screen);
                }
            }
            Thread.sleep(10);
        }
        ExampleGameActivity.print(game.loginResult == null ? "no login answer" : "logged in: " + AppConfig.isLoginSuccess());
    }

    /** Types a new user name and password into the login screen and taps register. */
    private static void registerNewPlayer(Intent screen) {
        ActivityController<EjLoginActivity> login = Robolectric.buildActivity(EjLoginActivity.class, screen).setup();
        Activity activity = login.get();
        String user = "player" + System.currentTimeMillis() % 100000;
        ((EditText) activity.findViewById(id(activity, "sy_edit_user"))).setText(user);
        ((EditText) activity.findViewById(id(activity, "sy_edit_pwd"))).setText("secret123");
        ExampleGameActivity.print("player registers as " + user);
        activity.findViewById(id(activity, "sy_userregister")).performClick();
    }

    private static int id(Activity activity, String name) {
        return AppConfig.resourceId(activity, name, "id");
    }
}
