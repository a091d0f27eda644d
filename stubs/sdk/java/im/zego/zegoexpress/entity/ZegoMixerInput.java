// Stand-in for the Zego Express audio SDK: a mixer input stream.
package im.zego.zegoexpress.entity;

import android.graphics.Rect;

import im.zego.zegoexpress.constants.ZegoMixerInputContentType;

public class ZegoMixerInput {
    public String streamID;
    public ZegoMixerInputContentType contentType;
    public Rect layout;
    public int soundLevelID;

    public ZegoMixerInput(String streamID, ZegoMixerInputContentType contentType, Rect layout, int soundLevelID) {
        this.streamID = streamID;
        this.contentType = contentType;
        this.layout = layout;
        this.soundLevelID = soundLevelID;
    }
}
