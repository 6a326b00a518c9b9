/*
 * Works out the channel id sent with requests, from manifest meta-data or a built-in default.
 */
package com.galrelor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;

public class Utils {

    private static final String AGENT_METADATA_NAME = "agent";

    /**
     * 渠道号，在 AndroidManifest.xml 的 meta_data 里面配置 key 为 agent，没有配置时用默认渠道
     */
    public static String getAgent(Context context) {
        String agent = MetaUtil.getApplicationMetaValue(context, AGENT_METADATA_NAME);
        // An empty value falls back to the default just as a missing one does.
        return TextUtils.isEmpty(agent) ? AppConfig.Constance.DEFAULT_AGENT : agent;
    }
}
