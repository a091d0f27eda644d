// Stand-in for the Zego Express audio SDK: publish state.
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState { NO_PUBLISH, PUBLISH_REQUESTING, PUBLISHING }
