// Stand-in for the Zego Express audio SDK: media player state.
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerState { NO_PLAY, PLAYING, PAUSING, PLAY_ENDED }
