/*
 * Adapts the Zego Express engine to a live audio room: it logs into a room, publishes this user's
 * microphone stream while on a seat, and chooses which remote streams to pull. The engine event
 * handler is where most state changes: room connect and disconnect reports start and stop the
 * session, stream add and delete reports update the set of remote publishers, and from that set
 * the code either plays each publisher directly or, for a listener with more than one publisher,
 * only the combined mix stream. After this user goes on a seat, a mixer task that merges every
 * publisher plus this user is started at most once. Background music runs through a lazily created
 * media player that counts remaining plays. Volume levels from the engine are turned into integer
 * maps keyed by user number and passed to the AudioRoomInterface listener.
 */
package com.nortarex.app.live.liveRoom;

import android.content.Context;
import android.graphics.Rect;

import com.nortarex.app.live.bean.UserBean;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoMixerInputContentType;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoMixerInput;
import im.zego.zegoexpress.entity.ZegoMixerOutput;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ZegoRoom extends LiveRoomBase {
    private final ZegoExpressEngine engine;
    private final String zegoRoomId;
    private final String zegoUserId;
    private final int userId;

    /**
     * Created on the first startMusic and released by destroyMediaPlayer, so it is null whenever
     * no music session exists.
     */
    private ZegoMediaPlayer mediaPlayer;

    private boolean roomLoggedIn = false;
    private boolean isLive = false;
    /**
     * Starts muted; onPublisherStateUpdate re-applies this value each time publishing begins, so a
     * mute set before the stream is live still takes effect.
     */
    private boolean micMuted = true;
    /**
     * Set true only when changeUserRole switches this client onto a seat, and cleared by
     * createMixingTask on its first attempt, which limits mixer creation to one try per switch.
     */
    private boolean requireUpdateMixerTask = false;

    /**
     * Stream IDs this client is currently pulling, possibly including the room's mix stream;
     * togglePlayingStream keeps it in step with the engine.
     */
    private Set<String> playingStreams = new HashSet<>();
    /**
     * Remote stream IDs collected from room stream add and delete reports.
     */
    private Set<String> liveUserStreams = new HashSet<>();
    private boolean isPlayingMixingStream = false;
    /**
     * True when the remote publishers plus this user (if live) number more than one.
     */
    private boolean hasMixingStream = false;
    private boolean roomStreamsReceived = false;

    private boolean publishStreamReady = false;
    /**
     * Time publishing began, in milliseconds; createMixingTask gives up once 10 seconds have
     * passed since then.
     */
    private long publishStreamReadyTs = 0;

    /**
     * 播音乐的次数
     */
    private int musicCycle = 1;


    /**
     * @param context    上下文
     * @param roomId     传给父类的参数
     * @param zegoRoomId 即构房间ID
     * @param userBean   用户信息
     */
    public ZegoRoom(Context context, int roomId, String zegoRoomId, UserBean userBean, AudioRoomInterface listener) {
        // The field initializer that sets audioRoomInterface to null runs before this constructor
        // body, so the listener assigned below is kept.
        super(context, roomId);
        this.userId = userBean.getId();
        this.zegoRoomId = zegoRoomId;
        this.zegoUserId = userBean.getProfile().getZego_id();
        this.audioRoomInterface = listener;
        engine = ZegoExpressEngine.getEngine();
    }

    /**
     * 音频房间实现类
     */
    private AudioRoomInterface audioRoomInterface = null;

    @Override
    void enter() {
        // The handler is installed before login so the first room state reports reach it.
        engine.setEventHandler(handler);
        engine.loginRoom(this.zegoRoomId, new ZegoUser(this.zegoUserId));
    }

    @Override
    void leave() {
        // Session cleanup and the leave callback run in the handler's DISCONNECTED branch, not
        // here.
        engine.logoutRoom(this.zegoRoomId);
    }

    public void setAudioRoomInterface(AudioRoomInterface listener) {
        this.audioRoomInterface = listener;
    }

    private IZegoMediaPlayerEventHandler playerEventHandler = new IZegoMediaPlayerEventHandler() {
        @Override
        public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
            // Example with cycle 3: musicCycle starts at 2, and successive end reports bring it to
            // 1, 0 and -1; only at -1 is the player stopped and the listener told. Any error is
            // reported at once with its code, whatever the count.
            if (errorCode != 0 || state == ZegoMediaPlayerState.PLAY_ENDED) {
                musicCycle -= 1;
                if (musicCycle < 0) {
                    mediaPlayer.stop();
                }
                if (musicCycle < 0 || errorCode != 0) {
                    audioRoomInterface.onAudioRoomMusicOver(errorCode);
                }
            }
        }
    };

    /**
     * 事件回调设置
     */
    private IZegoEventHandler handler = new IZegoEventHandler() {
        /**
         * 房间连接状态更新
         */
        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
            // The roomLoggedIn guard keeps repeated CONNECTED or DISCONNECTED reports from firing
            // the callbacks twice; other states are ignored.
            if (state == ZegoRoomState.CONNECTED && !roomLoggedIn) {
                roomLoggedIn = true;
                // Applies a role chosen before login: changeUserRole returned -1 then but stored
                // isLive, and since the value is unchanged here requireUpdateMixerTask keeps what
                // that earlier call set.
                changeUserRole(isLive); // Just notify, ignore return value
                engine.startSoundLevelMonitor();
                audioRoomInterface.onAudioRoomEnterSuccess(zegoRoomId, userId, 0);
            } else if (state == ZegoRoomState.DISCONNECTED && roomLoggedIn) {
                roomLoggedIn = false;
                destroyMediaPlayer();
                audioRoomInterface.onAudioRoomLeave();  // 启动退出房间回调

                // 清除回调引用
                engine.setEventHandler(null);
            }
        }

        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {

        }

        @Override
        public void onRoomOnlineUserCountUpdate(String roomID, int count) {

        }

        @Override
        public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {
            // Any member may mute (the app mutes each joiner and each user leaving a seat), but
            // only the user himself unmutes his mic; the app sends no mute_off to another user.
            if (command.equals("mute_on")) {
                muteMic(true);
            } else if (command.equals("mute_off") && fromUser.userID.equals(zegoUserId)) {
                muteMic(false);
            }
        }

        /**
         * 流新增、删除回调
         */
        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
            for (ZegoStream stream : streamList) {
                if (updateType == ZegoUpdateType.ADD) {
                    liveUserStreams.add(stream.streamID);
                } else if (updateType == ZegoUpdateType.DELETE) {
                    liveUserStreams.remove(stream.streamID);
                }
            }
            // Example: two remote publishers and a listener give 2 + 0 > 1, so the listener
            // switches to the mix stream; one remote publisher and a listener give 1 > 1, false,
            // so it is pulled directly.
            hasMixingStream = liveUserStreams.size() + (isLive ? 1 : 0) > 1;
            if (liveUserStreams.size() == 0 && isLive) {
                // With no remote publishers left, a live user has nothing to mix, so the task
                // started under the same ID is stopped.
                engine.stopMixerTask(new ZegoMixerTask(zegoRoomId + "_mixer"), null);
            }
            // Marks that a stream report has arrived, which createMixingTask requires before it
            // builds inputs from liveUserStreams.
            roomStreamsReceived = true;
            createMixingTask();
            togglePlayingStream();  // 有用户推流或停止推流时，开始或停止拉该用户的流
        }

        @Override
        public void onDeviceError(int errorCode, String deviceName) {

        }

        /**
         * 推流状态更新，此处监听主播推流状态来变更是否开麦。
         */
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            if (state == ZegoPublisherState.PUBLISHING) {
                // Publishing has just begun, so the stored mute state is pushed to the engine.
                engine.muteMicrophone(micMuted);
                // Only a pending switch to a seat records the publish time and tries the mixer; a
                // plain republish leaves the mixer alone.
                if (requireUpdateMixerTask) {
                    publishStreamReady = true;
                    publishStreamReadyTs = System.currentTimeMillis();
                    if (requireUpdateMixerTask) {
                        createMixingTask();
                    }
                }
            }
        }

        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {

        }

        @Override
        public void onPublisherCapturedAudioFirstFrame() {

        }

        /**
         * 发送音量大小
         */
        @Override
        public void onMixerSoundLevelUpdate(HashMap<Integer, Float> soundLevels) {
            HashMap<Integer, Integer> volumeMap = new HashMap<>();
            for (Map.Entry<Integer, Float> item : soundLevels.entrySet()) {
                // Values are truncated to int; keys are the sound level IDs given to the mixer
                // inputs in createMixingTask.
                volumeMap.put(item.getKey(), item.getValue().intValue());
            }
            audioRoomInterface.onVolumeIndication(volumeMap);
        }

        @Override
        public void onCapturedSoundLevelUpdate(float soundLevel) {
            // The local microphone level is always reported under key 0.
            Map<Integer, Integer> volumeMap = Collections.singletonMap(0, (int) soundLevel);
            audioRoomInterface.onVolumeIndication(volumeMap);
        }

        @Override
        public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {
            HashMap<Integer, Integer> volumeMap = new HashMap<>();
            // Example: a stream ID of the form letters, digits, underscore, letters, digits, such
            // as "room12_u34", yields group 2 = "34", used as the key. IDs that do not fit the
            // pattern are left out, and a digit run beyond int range makes parseInt throw.
            Pattern streamIdPattern = Pattern.compile("^[^0-9_]*([0-9]+)_[^0-9_]*([0-9]+)$");
            for (Map.Entry<String, Float> item : soundLevels.entrySet()) {
                Matcher matcher = streamIdPattern.matcher(item.getKey());
                if (matcher.find()) {
                    if (matcher.groupCount() >= 2) {
                        volumeMap.put(Integer.parseInt(matcher.group(2)), item.getValue().intValue());
                    }
                }
            }
            audioRoomInterface.onVolumeIndication(volumeMap);
        }

        @Override
        public void onPlayerMediaEvent(String streamID, ZegoPlayerMediaEvent event) {

        }
    };


    /**
     * 根据当前状态，确定需要拉取哪些流，停止拉取哪些流
     */
    private void togglePlayingStream() {
        Iterator iter = playingStreams.iterator();

        // A listener facing several publishers pulls only the single mix stream instead of each
        // publisher.
        if (!isLive && hasMixingStream) {
            // 只拉取混流。说明不是主播。只拉取混流也肯定是听众
            while (iter.hasNext()) {
                String streamID = (String) iter.next();
                // Keeps only IDs ending in "mix", which matches the mix stream named below, and
                // stops and drops all others.
                if (streamID.length() <= 3 || !streamID.substring(streamID.length() - 3).equals("mix")) {
                    engine.stopPlayingStream(streamID);
                    iter.remove();
                }
            }
            // The flag stops the mix stream from being started again on every stream update.
            if (!isPlayingMixingStream) {
                String mixStreamID = zegoRoomId + "_mix";
                engine.startPlayingStream(mixStreamID);
                playingStreams.add(mixStreamID);
                isPlayingMixingStream = true;
            }
        } else {
            while (iter.hasNext()) {
                String streamID = (String) iter.next();
                // Stops anything not currently published by a remote user, which also drops the
                // mix stream when leaving listener mode.
                if (!liveUserStreams.contains(streamID)) {
                    engine.stopPlayingStream(streamID);
                    iter.remove();
                }
            }
            ZegoPlayerConfig playConfig = new ZegoPlayerConfig();
            // Direct pulls are limited to RTC resources.
            playConfig.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
            for (String streamID : liveUserStreams) {
                if (!playingStreams.contains(streamID)) {
                    engine.startPlayingStream(streamID, playConfig);
                    playingStreams.add(streamID);
                }
            }
            // Cleared so a later return to listener mode starts the mix stream again.
            isPlayingMixingStream = false;
        }
    }

    /**
     * 创建混流，一定要在 Publish / Play 分别启动成回调后再调用
     */
    private void createMixingTask() {
        // 如果超过 10 秒没有开始混流，就认为不需要开始混流了。这是因为开始 publish 或 play 可能会花一定的时间，
        // 而从用户响应角度考虑，超过 10s 再开始推流没有意义
        long curTs = System.currentTimeMillis();
        // All three conditions must hold: a pending switch to a seat, this user's stream
        // publishing, and at least one stream report received. The second and third arrive in
        // either order, which is why both callbacks call this method.
        if (requireUpdateMixerTask && publishStreamReady && roomStreamsReceived) {
            if (curTs - publishStreamReadyTs <= (10 * 1000) && liveUserStreams.size() != 0) {
                ZegoMixerTask task = new ZegoMixerTask(zegoRoomId + "_mixer");
                task.enableSoundLevel(true);    // Enable mixer sound level callback
                ZegoMixerOutput output = new ZegoMixerOutput(zegoRoomId + "_mix");
                ArrayList<ZegoMixerOutput> outputList = new ArrayList<>();
                outputList.add(output);
                task.setOutputList(outputList);
                ArrayList<ZegoMixerInput> inputList = new ArrayList<>();
                // A 1 by 1 rectangle is used because every input is audio only.
                Rect rect = new Rect(0, 0, 1, 1);
                Pattern streamIdPattern = Pattern.compile("^[^0-9_]*([0-9]+)_[^0-9_]*([0-9]+)$");
                for (String streamID : liveUserStreams) {
                    Matcher matcher = streamIdPattern.matcher(streamID);
                    if (matcher.find()) {
                        if (matcher.groupCount() >= 2) {  // 只混合符合命名规则的流
                            // The numeric suffix of each stream ID becomes that input's sound
                            // level ID, which is the key seen later in onMixerSoundLevelUpdate.
                            inputList.add(new ZegoMixerInput(streamID, ZegoMixerInputContentType.AUDIO, rect, Integer.parseInt(matcher.group(2))));
                        }
                    }
                }
                // This user's own stream is added with the same ID used in changeUserRole for
                // publishing, and its sound level is keyed by userId.
                inputList.add(new ZegoMixerInput(zegoRoomId + "_" + zegoUserId, ZegoMixerInputContentType.AUDIO, rect, userId));
                task.setInputList(inputList);
                engine.startMixerTask(task, new IZegoMixerStartCallback() {
                    @Override
                    public void onMixerStartResult(int errorCode, JSONObject extendedData) {
                    }
                });
                requireUpdateMixerTask = false;
            } else {
                // A late or empty attempt still clears the request, so no mixer is created until
                // the next switch to a seat.
                requireUpdateMixerTask = false;
            }
        }
    }

    /**
     * 设置扬声器
     */
    public void setSpeaker(boolean enable) {
        engine.setBuiltInSpeakerOn(enable);
    }

    /**
     * 上麦
     */
    public void setSelfRoom(int uid) {
        // Unmutes the given uid (locally if it is this user, otherwise by command), then puts this
        // client on a seat and starts publishing.
        muteIntoRoomUser(false, uid);
        changeUserRole(true);
    }

    /**
     * 禁麦&解禁
     */
    public void muteIntoRoomUser(boolean mute, int uid) {
        if (uid == this.userId) {
            muteMic(mute);
        } else {
            // Send command
            ArrayList<ZegoUser> users = new ArrayList<>();
            // The target's engine user ID is built from a fixed prefix plus the numeric uid.
            users.add(new ZegoUser("xinzuo" + uid));
            // The receiving handler accepts mute_on from anyone but mute_off only when the
            // sender's ID equals its own, so a mute_off sent to another user is not acted on
            // there.
            engine.sendCustomCommand(zegoRoomId, mute ? "mute_on" : "mute_off", users, null);
        }
    }

    /**
     * 修改角色（观众 -&gt; 主播，主播 -&gt; 观众）
     */
    public int changeUserRole(boolean isLive) {
        if (this.isLive != isLive) {
            // Only a real role change updates the mixer request: going live sets it, going off a
            // seat clears it.
            this.requireUpdateMixerTask = isLive;
        }
        this.isLive = isLive;
        if (!roomLoggedIn) {
            // The role is remembered even when not logged in, and the CONNECTED handler applies it
            // later.
            return -1;
        }
        if (isLive) {
            // The stream ID is the room ID and engine user ID joined by an underscore, the same ID
            // added as this user's mixer input.
            engine.startPublishingStream(zegoRoomId + "_" + zegoUserId);
        } else {
            // Leaving a seat ends any music, since the player is fed into the published stream.
            destroyMediaPlayer();
            engine.stopPublishingStream();
        }
        togglePlayingStream(); // Toggle playing streams
        return 0;
    }

    // Destroy media player
    private void destroyMediaPlayer() {
        if (mediaPlayer != null) {
            // The player is stopped before it is destroyed, and the field is cleared so startMusic
            // creates a fresh one.
            mediaPlayer.stop();
            engine.destroyMediaPlayer(mediaPlayer);
            mediaPlayer = null;
        }
    }

    /**
     * 关闭直播间音量
     */
    public void closeRoomVideo(boolean enable) {
        // Passing true mutes all playback of room audio on this device.
        engine.muteSpeaker(enable);
    }

    /**
     * @return 状态
     */
    public boolean isSpeakerMuted() {
        return engine.isSpeakerMuted();
    }

    /**
     * 播放音乐
     *
     * @param musicPath 音乐路径
     * @param cycle     播放的循环次数
     * @return 固定返回 0
     */
    public int startMusic(String musicPath, int cycle) {
        if (this.mediaPlayer == null) {
            mediaPlayer = engine.createMediaPlayer();
            mediaPlayer.setEventHandler(playerEventHandler);
        }
        // Repeat is enabled only for more than one play; playerEventHandler counts the passes and
        // stops the player.
        mediaPlayer.enableRepeat(cycle > 1);
        // Aux mode mixes the music into the published stream, while muteLocal(false) also plays it
        // on this device.
        mediaPlayer.enableAux(true);
        mediaPlayer.muteLocal(false);
        // Reset before loading so the count from any earlier song does not carry over.
        musicCycle = cycle - 1;
        mediaPlayer.loadResource(musicPath, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                if (errorCode != 0) {
                    audioRoomInterface.onAudioRoomMusicOver(errorCode); // 加载失败也按播放结束回调
                } else if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
        // Loading is asynchronous; a failure arrives later through onAudioRoomMusicOver, not
        // through this return value.
        return 0;
    }

    /**
     * @return 停止播放音乐
     */
    public int stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        return 0;
    }

    /**
     * @return 暂停播放音乐
     */
    public int pauseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        return 0;
    }

    /**
     * @return 重新播放音乐
     */
    public int rePlayMusic() {
        if (mediaPlayer != null) {
            // Returns -1 only when no player exists; a player present but not paused still returns
            // 0.
            mediaPlayer.resume();
            return 0;
        }
        return -1;
    }

    /**
     * 静音麦克风
     */
    public void muteMic(boolean isMute) {
        micMuted = isMute;
        engine.muteMicrophone(isMute);
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /**
     * 设置音乐声音大小
     *
     * @param musicVoice 声音大小
     * @return 修改结果
     */
    public int setMusicVoice(int musicVoice) {
        if (mediaPlayer != null) {
            // The same value is set for local playback and for the volume published to the room.
            mediaPlayer.setPlayVolume(musicVoice);
            mediaPlayer.setPublishVolume(musicVoice);
            return 0;
        }
        return -1;
    }

    public int getMusicVoice() {
        if (mediaPlayer != null) {
            return mediaPlayer.getPublishVolume();
        }
        // 100 is returned when no player exists.
        return 100;
    }

    /**
     * 设置麦克风声音大小
     *
     * @param singerVoice 声音大小
     * @return 修改结果
     */
    public int setSingerVoice(int singerVoice) {
        // Sets the microphone capture volume in the engine and always returns 0.
        engine.setCaptureVolume(singerVoice);
        return 0;
    }

    public void getNewToken() {

    }
}
