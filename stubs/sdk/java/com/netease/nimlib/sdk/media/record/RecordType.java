// Stand-in for the NetEase NIM SDK: voice recording formats.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC, AMR
}
