/*
 * The game's identity handed to SGControlCenter.inital: context, game id, app key and channel.
 */
package com.zentavo.mobile.base;

import android.content.Context;

/**
 * Plain holder with no checks: each setter stores one of the four values, and unset fields stay
 * null.
 */
public class SGAppInfo {
    private Context ctx;
    private String appId;
    private String appKey;
    private String channelId;

    public Context getCtx() { return ctx; }
    public void setCtx(Context ctx) { this.ctx = ctx; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
}
