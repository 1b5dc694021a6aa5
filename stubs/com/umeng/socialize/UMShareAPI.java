/*
 * Plain stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), written from the app's
 * calls. It plays the platforms' own login apps: QQ answers the listener at once with the account of
 * this device and app; WeChat answers the way the WeChat app does, by starting the app's
 * .wxapi.WXEntryActivity with a SendAuth.Resp (errCode 0 and a code) of the served WeChat SDK.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action a getPlatformInfo answer reports: the user info was fetched. */
    private static final int ACTION_GET_INFO = 2;

    private static UMShareAPI instance;

    private final Context context;
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == SHARE_MEDIA.QQ) {
            Map<String, String> data = new HashMap<>();
            data.put("accessToken", account("qq", PlatformConfig.qqAppId));
            listener.onComplete(platform, ACTION_GET_INFO, data);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = account("wx", PlatformConfig.weixinAppId);
            Bundle answer = new Bundle();
            resp.toBundle(answer);
            String pkg = activity.getPackageName();
            activity.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(answer));
        }
    }

    /** The login apps answer through the callback activity, not through this result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    /**
     * The platform account of this device and app registration: the platform name and an MD5 of the
     * app id, the package and the device's ANDROID_ID.
     */
    private String account(String platform, String appId) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = appId + "|" + context.getPackageName() + "|" + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(platform).append('_');
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return platform + "_" + seed.hashCode();
        }
    }
}
