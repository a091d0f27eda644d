// Stand-in for the Zego Express audio SDK: play state.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState { NO_PLAY, PLAY_REQUESTING, PLAYING }
