// Stand-in for Alibaba Cloud real-person verification (RPVerify). There is no camera or cloud here,
// so no face can be scanned: every start ends, on the main looper, with "not completed".
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static void start(Context context, String verifyToken, RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(RPResult.AUDIT_NOT, "-1", "无法进行人脸识别"));
    }
}
