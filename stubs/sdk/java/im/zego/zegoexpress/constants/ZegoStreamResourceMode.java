// Stand-in for the Zego Express audio SDK: where a played stream comes from.
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode { DEFAULT, ONLY_RTC }
