/*
 * Reads a single application meta-data entry from the manifest and returns it as text.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaUtil {

    /**
     * @return AndroidManifest.xml 中 application 的 meta-data 值，没有时返回 null
     */
    public static String getApplicationMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Non-string entries come back through toString; for example, an integer 5 gives "5"
            // and a boolean gives "true".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
