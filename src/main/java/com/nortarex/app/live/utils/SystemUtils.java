/*
 * Reads the app's own package info for version name and code, and builds a JSON string describing
 * the device and install. getSystemJsonStr asks helper classes for MAC, IPv4, IPv6 and IMEI, adds
 * the channel, version, platform and package name, and serializes the result with fastjson.
 */
package com.nortarex.app.live.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.utils.system.GetIPv6Address;
import com.nortarex.app.live.utils.system.IMEI;
import com.nortarex.app.live.utils.system.IPV4Utils;
import com.nortarex.app.live.utils.system.SystemMac;

public class SystemUtils {
    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private static PackageInfo getPackageInfo() {
        // If the lookup throws, the exception is only printed and null is returned to the caller.
        PackageInfo pi = null;
        try {
            PackageManager pm = MyApplication.getContext().getPackageManager();
            pi = pm.getPackageInfo(MyApplication.getContext().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getSystemJsonStr() {
        JSONObject systemJsonObject = new JSONObject();
        systemJsonObject.put("mac", SystemMac.getMac());
        systemJsonObject.put("ipv4", IPV4Utils.getIpv4Address(MyApplication.getContext()));
        systemJsonObject.put("ipv6", GetIPv6Address.getLocalIpV6());
        // Only the IMEI read is guarded: if it throws, the message is logged, "imei" is left out,
        // and the remaining fields are still written.
        try {
            systemJsonObject.put("imei", IMEI.getDeviceIMEI());
        } catch (Exception e) {
            LogUtils.Loge(e.getMessage());
        }
        systemJsonObject.put("channel", UMENG_COMMON.UMENG_CHANNEL);
        systemJsonObject.put("client_version", getVersionName());
        systemJsonObject.put("platform", "android");
        systemJsonObject.put("application_id", MyApplication.getContext().getPackageName());
        return systemJsonObject.toJSONString();
    }
}
