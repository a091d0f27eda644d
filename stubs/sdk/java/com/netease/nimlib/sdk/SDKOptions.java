// Stand-in for the NetEase NIM SDK: init options (the in-process IM needs none).
package com.netease.nimlib.sdk;

public class SDKOptions {
}
