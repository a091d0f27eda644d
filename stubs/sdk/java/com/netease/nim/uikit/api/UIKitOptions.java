// Stand-in for the NetEase NIM UI kit: kit options.
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

public class UIKitOptions {
    public RecordType audioRecordType = RecordType.AAC;
    public int audioRecordMaxTime = 60;
}
