/*
 * Process-wide registry whose holder class creates the single instance on the first getInstance
 * call. addPlatform keeps the list free of duplicates by equals, and one platform can be marked as
 * the one used for login.
 */
package com.galrelor.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * 已初始化的登录平台，以及本次登录使用的平台
 */
public class PlatformManager {

    private final List<Platform> mPlatforms = new ArrayList<>();
    private Platform mLoginPlatform;

    private static class Holder {
        private static final PlatformManager INSTANCE = new PlatformManager();
    }

    public static PlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    private PlatformManager() {
    }

    public void addPlatform(Platform platform) {
        if (!mPlatforms.contains(platform)) {
            mPlatforms.add(platform);
        }
    }

    public List<Platform> getPlatforms() {
        return mPlatforms;
    }

    public void setLoginPlatform(Platform platform) {
        mLoginPlatform = platform;
    }
}
