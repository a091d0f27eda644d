// Stand-in for the Zego Express audio SDK: player media events (none is raised here).
package im.zego.zegoexpress.constants;

public enum ZegoPlayerMediaEvent { }
