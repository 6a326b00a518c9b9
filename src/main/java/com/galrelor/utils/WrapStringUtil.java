/*
 * Serves named string resources from the global application context, so callers need no Context;
 * args fill format specifiers such as %s.
 */
package com.galrelor.utils;

import android.content.Context;

import com.galrelor.common.EJYXApplication;
import com.galrelor.config.AppConfig;

public class WrapStringUtil {

    /**
     * 按名字读取字符串资源，并用 args 格式化
     */
    public static String getString(String name, Object... args) {
        Context context = EJYXApplication.getGlobalApplicationContext();
        return context.getString(AppConfig.resourceId(context, name, "string"), args);
    }
}
