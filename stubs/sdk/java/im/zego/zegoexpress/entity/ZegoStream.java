// Stand-in for the Zego Express audio SDK: a stream in a room.
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID;
}
