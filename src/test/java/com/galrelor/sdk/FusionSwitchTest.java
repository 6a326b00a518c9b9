/*
 * Checks that an init answer carrying changesdk 1 moves FusionSdk off a named channel SDK: init
 * still reports success to the game, the recording channel SDK gets no calls, and login then opens
 * the official login screen.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galrelor.TestEnv;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A channel SDK is named, and the server's init answer hands FusionSdk over to the official SDK. */
@RunWith(RobolectricTestRunner.class)
public class FusionSwitchTest {

    @Test
    public void changeSdkOneRunsTheOfficialSdk() throws Exception {
        TestEnv.startServer();
        // The recording channel SDK is named so that any call routed to it would show up in its
        // CALLS list.
        TestEnv.nameChannelSdk(FusionModeTest.RecordingChannelSdk.class.getName());
        TestEnv.answer("/Api/Common/SdkInit", true, "ok", "{\"changesdk\":\"1\"}");
        TestEnv.answer("/Api/Common/SdkUpdate", true, "ok", "{\"newversion\":false}");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.sdkInitParams(game, "1001", "key");
        TestEnv.Callbacks callbacks = new TestEnv.Callbacks();

        FusionSdk.getInstance().init(game, callbacks);
        assertEquals("success", callbacks.next());
        // Two recorded SdkInit requests are consumed here.
        TestEnv.take("/Api/Common/SdkInit");
        TestEnv.take("/Api/Common/SdkInit");
        assertTrue(FusionModeTest.RecordingChannelSdk.CALLS.isEmpty());

        FusionSdk.getInstance().login(game, callbacks);
        // Login starting EjLoginActivity shows that the official SDK now handles calls.
        assertEquals(EjLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
