package com.galrelor.model;

/**
 * 分享内容，由渠道 SDK 解释
 */
public class ShareInfo {
}
