// Stand-in for the Zego Express audio SDK: room connection state.
package im.zego.zegoexpress.constants;

public enum ZegoRoomState { DISCONNECTED, CONNECTING, CONNECTED }
