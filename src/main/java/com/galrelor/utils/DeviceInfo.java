/*
 * Collects device and app identifiers from the application-wide Context and from Build constants.
 * A lazily created single instance exposes one getter per value. Each getter passes its read to
 * safe(), so a null result or any Exception, including a SecurityException when a permission is
 * missing, becomes an empty string rather than reaching the caller. Every value is read afresh on
 * each call and nothing is cached.
 */
package com.galrelor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galrelor.common.EJYXApplication;

/**
 * 设备信息，取自全局 Context 和 Build；系统拒绝（没有权限）的值返回空串
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    // Lets each getter pass its read as a lambda that may throw checked exceptions, which a plain
    // Supplier would not allow.
    private interface Reader {
        Object read() throws Exception;
    }

    // Holder idiom: the JVM creates INSTANCE the first time getInstance runs, thread-safely and
    // without locking.
    private static class Holder {
        private static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return Holder.INSTANCE;
    }

    private DeviceInfo() {
    }

    private static String safe(Reader reader) {
        try {
            Object value = reader.read();
            // toString covers non-string results such as numbers, so every getter returns text.
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // If the global context is not yet set, the resulting NullPointerException inside a getter is
    // caught by safe, and the getter returns an empty string.
    private Context context() {
        return EJYXApplication.getGlobalApplicationContext();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getUuid() {
        return safe(() -> Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getImei() {
        return safe(() -> telephony().getDeviceId());
    }

    public String getDeviceScreen() {
        return safe(() -> {
            DisplayMetrics metrics = context().getResources().getDisplayMetrics();
            // Gives width*height in pixels for the current orientation, for example 1080*1920 on a
            // portrait phone and 1920*1080 in landscape.
            return metrics.widthPixels + "*" + metrics.heightPixels;
        });
    }

    public String getSerialId() {
        // Build.getSerial exists from API 26 on; older versions read the SERIAL constant instead.
        return safe(() -> Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL);
    }

    public String getNativePhoneNumber() {
        return safe(() -> telephony().getLine1Number());
    }

    public String getSystemInfo() {
        return safe(() -> Build.BRAND + " " + Build.MODEL);
    }

    public String getSystemVer() {
        return safe(() -> Build.VERSION.RELEASE);
    }

    public String getAppVersion() {
        // A NameNotFoundException from the package lookup is caught by safe and yields an empty
        // string.
        return safe(() -> context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName);
    }

    public String getModel() {
        return safe(() -> Build.MODEL);
    }

    public String getImsi() {
        return safe(() -> telephony().getSubscriberId());
    }

    public String getMac() {
        // A null WifiManager or connection info throws NullPointerException inside the lambda,
        // which also ends as an empty string.
        return safe(() -> ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
    }
}
