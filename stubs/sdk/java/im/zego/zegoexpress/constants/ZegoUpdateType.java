// Stand-in for the Zego Express audio SDK: add/delete update kind.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType { ADD, DELETE }
