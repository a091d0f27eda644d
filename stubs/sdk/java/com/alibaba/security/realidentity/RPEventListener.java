// Stand-in for Alibaba Cloud real-person verification (RPVerify): the end-of-verification listener.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult auditResult, String code, String msg);
}
