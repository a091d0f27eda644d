// Stand-in for the Zego Express audio SDK: an in-process engine with no device and no network.
// Every engine in this JVM shares the rooms below, so streams, custom commands and sound levels
// pass between engines. Callbacks come on the main looper; DISCONNECTED comes inside logoutRoom.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoMixerInput;
import im.zego.zegoexpress.entity.ZegoMixerOutput;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class ZegoExpressEngine {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, List<ZegoExpressEngine>> ROOMS = new HashMap<>();
    private static ZegoExpressEngine engine;

    private IZegoEventHandler handler;
    private String roomID;
    private ZegoUser user;
    private String stream;
    private final Set<String> playing = new HashSet<>();
    private final Map<String, ZegoMixerTask> mixers = new HashMap<>();
    private boolean micMuted;
    private boolean speakerMuted;
    private int captureVolume = 100;
    private Runnable levels;

    /** Another client in the same JVM (tests); the app's own engine comes from getEngine(). */
    public ZegoExpressEngine() {
    }

    public static void destroyEngine() {
        if (engine != null && engine.roomID != null) {
            engine.logoutRoom(engine.roomID);
        }
        engine = null;
    }

    /**
     * Makes an engine on the first call, whereas Zego Express's getEngine gives null until
     * createEngine has made one.
     */
    public static ZegoExpressEngine getEngine() {
        if (engine == null) {
            engine = new ZegoExpressEngine();
        }
        return engine;
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        handler = eventHandler;
    }

    public void loginRoom(String roomID, ZegoUser user) {
        if (this.roomID != null) {
            leave();
        }
        this.roomID = roomID;
        this.user = user;
        List<ZegoExpressEngine> members = ROOMS.get(roomID);
        if (members == null) {
            ROOMS.put(roomID, members = new ArrayList<>());
        }
        ArrayList<ZegoStream> streams = new ArrayList<>();
        for (ZegoExpressEngine m : members) {
            if (m.stream != null) {
                streams.add(stream(m.stream));
            }
        }
        members.add(this);
        // Goes straight to CONNECTED, whereas Zego Express first reports CONNECTING and then
        // CONNECTED.
        emit(roomID, h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject()));
        if (!streams.isEmpty()) {
            emit(roomID, h -> h.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, streams, new JSONObject()));
        }
    }

    public void logoutRoom(String roomID) {
        if (!roomID.equals(this.roomID)) {
            return;
        }
        leave();
        IZegoEventHandler h = handler;
        Runnable r = () -> {
            if (h != null) {
                h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject());
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private void leave() {
        if (levels != null) {
            MAIN.removeCallbacks(levels);
            levels = null;
        }
        unpublish();
        mixers.clear();
        playing.clear();
        ROOMS.get(roomID).remove(this);
        roomID = null;
    }

    public void startPublishingStream(String streamID) {
        if (roomID == null) {
            return;
        }
        unpublish();
        stream = streamID;
        // Goes straight to PUBLISHING, whereas Zego Express first reports PUBLISH_REQUESTING.
        emit(roomID, h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
        toOthers(ZegoUpdateType.ADD, streamID);
    }

    public void stopPublishingStream() {
        String id = stream;
        if (roomID != null && unpublish()) {
            emit(roomID, h -> h.onPublisherStateUpdate(id, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
        }
    }

    private boolean unpublish() {
        if (stream == null) {
            return false;
        }
        String id = stream;
        stream = null;
        toOthers(ZegoUpdateType.DELETE, id);
        return true;
    }

    private void toOthers(ZegoUpdateType type, String streamID) {
        String room = roomID;
        for (ZegoExpressEngine m : ROOMS.get(room)) {
            if (m != this) {
                ArrayList<ZegoStream> list = new ArrayList<>();
                list.add(stream(streamID));
                m.emit(room, h -> h.onRoomStreamUpdate(room, type, list, new JSONObject()));
            }
        }
    }

    private static ZegoStream stream(String id) {
        ZegoStream s = new ZegoStream();
        s.streamID = id;
        return s;
    }

    public void startPlayingStream(String streamID) {
        startPlayingStream(streamID, new ZegoPlayerConfig());
    }

    public void startPlayingStream(String streamID, ZegoPlayerConfig config) {
        if (roomID == null) {
            return;
        }
        playing.add(streamID);
        boolean live = publisher(streamID) != null || mixer(streamID) != null;
        // The state is fixed when playing starts. A stream that is published later leaves this
        // engine at PLAY_REQUESTING, because toOthers sends only a stream update. Zego Express
        // instead moves the player to PLAYING once the stream arrives.
        ZegoPlayerState state = live ? ZegoPlayerState.PLAYING : ZegoPlayerState.PLAY_REQUESTING;
        emit(roomID, h -> h.onPlayerStateUpdate(streamID, state, 0, new JSONObject()));
    }

    public void stopPlayingStream(String streamID) {
        if (roomID != null && playing.remove(streamID)) {
            emit(roomID, h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
        }
    }

    private ZegoExpressEngine publisher(String streamID) {
        for (ZegoExpressEngine m : ROOMS.get(roomID)) {
            if (streamID.equals(m.stream)) {
                return m;
            }
        }
        return null;
    }

    private ZegoMixerTask mixer(String output) {
        for (ZegoExpressEngine m : ROOMS.get(roomID)) {
            for (ZegoMixerTask t : m.mixers.values()) {
                for (ZegoMixerOutput o : t.outputList) {
                    if (output.equals(o.target)) {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    public void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback callback) {
        // Always reports error code 0, one main-looper post later, whereas the Zego server can
        // refuse a mixer task and report a nonzero code.
        mixers.put(task.taskID, task);
        if (callback != null) {
            MAIN.post(() -> callback.onMixerStartResult(0, new JSONObject()));
        }
    }

    public void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback callback) {
        mixers.remove(task.taskID);
        if (callback != null) {
            MAIN.post(() -> callback.onMixerStopResult(0));
        }
    }

    /** Delivers the command to the engines in the room whose user is listed (all others when null). */
    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback) {
        if (roomID.equals(this.roomID)) {
            ZegoUser from = user;
            for (ZegoExpressEngine m : ROOMS.get(roomID)) {
                if (m != this && (toUserList == null || m.isIn(toUserList))) {
                    m.emit(roomID, h -> h.onIMRecvCustomCommand(roomID, from, command));
                }
            }
        }
        if (callback != null) {
            int code = roomID.equals(this.roomID) ? 0 : 1;
            MAIN.post(() -> callback.onIMSendCustomCommandResult(code));
        }
    }

    private boolean isIn(List<ZegoUser> users) {
        for (ZegoUser u : users) {
            if (u.userID.equals(user.userID)) {
                return true;
            }
        }
        return false;
    }

    /** Every 300 ms: the local level, the levels of played streams and of played mix outputs. */
    public void startSoundLevelMonitor() {
        if (levels != null || roomID == null) {
            return;
        }
        levels = new Runnable() {
            @Override
            public void run() {
                HashMap<String, Float> remote = new HashMap<>();
                HashMap<Integer, Float> mixed = new HashMap<>();
                for (String id : playing) {
                    ZegoExpressEngine p = publisher(id);
                    if (p != null) {
                        remote.put(id, p.level());
                    }
                    ZegoMixerTask t = mixer(id);
                    if (t != null && t.soundLevel) {
                        for (ZegoMixerInput in : t.inputList) {
                            ZegoExpressEngine q = publisher(in.streamID);
                            mixed.put(in.soundLevelID, q == null ? 0f : q.level());
                        }
                    }
                }
                IZegoEventHandler h = handler;
                if (h != null) {
                    h.onCapturedSoundLevelUpdate(level());
                    if (!remote.isEmpty()) {
                        h.onRemoteSoundLevelUpdate(remote);
                    }
                    if (!mixed.isEmpty()) {
                        h.onMixerSoundLevelUpdate(mixed);
                    }
                }
                MAIN.postDelayed(this, 300);
            }
        };
        // Ticks every 300 ms, whereas Zego Express's startSoundLevelMonitor without an interval
        // calls back every 100 ms.
        MAIN.postDelayed(levels, 300);
    }

    /** The stand-in microphone hears a steady voice: its level follows the capture volume. */
    private float level() {
        return stream == null || micMuted ? 0f : captureVolume * 3 / 10f;
    }

    private void emit(String room, Consumer<IZegoEventHandler> event) {
        MAIN.post(() -> {
            if (handler != null && room.equals(roomID)) {
                event.accept(handler);
            }
        });
    }

    public void muteMicrophone(boolean mute) {
        micMuted = mute;
    }

    public void muteSpeaker(boolean mute) {
        speakerMuted = mute;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    /**
     * The empty body leaves the audio route unchanged, whereas Zego Express switches output
     * between the built-in speaker and the earpiece.
     */
    public void setBuiltInSpeakerOn(boolean enable) {
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public ZegoMediaPlayer createMediaPlayer() {
        return new ZegoMediaPlayer();
    }

    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setEventHandler(null);
        }
    }
}
