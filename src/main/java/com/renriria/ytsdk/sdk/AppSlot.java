package com.renriria.ytsdk.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.valvavia.sly.androidtv.util.MD5;

/**
 * The app's registration with the ad service. AdManager sends it with the config request and
 * checks the answer's pid and package against it.
 */
public class AppSlot {
    private Context context;
    private String appId = "";
    private String appName = "";
    private String packageName = "";
    private String pid = "";

    private AppSlot() {
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPid() {
        return pid;
    }

    /**
     * The installed package's version name, or "" when the package is not installed.
     */
    public String getVer() {
        try {
            String ver = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return ver == null ? "" : ver;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The MD5 (hex) of the installed package's first signing certificate, or "" when there is none.
     */
    public String getSign() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return MD5.INSTANCE.getSign(signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    public static class Builder {
        private final AppSlot slot = new AppSlot();

        public Builder setContext(Context context) {
            slot.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            slot.appId = appId;
            return this;
        }

        public Builder setName(String name) {
            slot.appName = name;
            return this;
        }

        public Builder setPackageName(String packageName) {
            slot.packageName = packageName;
            return this;
        }

        public Builder setPid(String pid) {
            slot.pid = pid;
            return this;
        }

        public AppSlot build() {
            return slot;
        }
    }
}
