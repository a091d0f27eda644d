// Stand-in for the Zego Express audio SDK: mixer input content.
package im.zego.zegoexpress.constants;

public enum ZegoMixerInputContentType { AUDIO, VIDEO }
