// Stand-in for the Zego Express audio SDK: a media player that loads a local file and reports its
// states on the main looper. Nothing is decoded: a track lasts its size at 128 kbit/s (1 s at least).
package im.zego.zegoexpress;

import android.os.SystemClock;

import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

import java.io.File;

/**
 * Times playback on the main looper instead of decoding, posting each state change to the event
 * handler.
 */
public class ZegoMediaPlayer {
    private IZegoMediaPlayerEventHandler handler;
    private ZegoMediaPlayerState state = ZegoMediaPlayerState.NO_PLAY;
    private boolean repeat;
    private int publishVolume = 100;
    private long duration;
    private long left;
    private long startedAt;
    private final Runnable end = () -> {
        if (repeat) {
            left = duration;
            play();
        } else {
            set(ZegoMediaPlayerState.PLAY_ENDED);
        }
    };

    ZegoMediaPlayer() {
    }

    public void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        this.handler = handler;
    }

    public void enableRepeat(boolean enable) {
        repeat = enable;
    }

    /**
     * Does nothing, like muteLocal and setPlayVolume; in the Zego SDK they mix player audio into
     * the publish stream, mute local playback and set its volume.
     */
    public void enableAux(boolean enable) {
    }

    public void muteLocal(boolean mute) {
    }

    public void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback) {
        stop();
        File file = path == null ? null : new File(path);
        int code = file != null && file.isFile() ? 0 : 1;
        duration = code == 0 ? Math.max(1000, file.length() / 16) : 0;
        ZegoExpressEngine.MAIN.post(() -> callback.onLoadResourceCallback(code));
    }

    public void start() {
        stop();
        if (duration > 0) {
            left = duration;
            play();
        }
    }

    public void pause() {
        if (state == ZegoMediaPlayerState.PLAYING) {
            ZegoExpressEngine.MAIN.removeCallbacks(end);
            left -= SystemClock.uptimeMillis() - startedAt;
            set(ZegoMediaPlayerState.PAUSING);
        }
    }

    public void resume() {
        if (state == ZegoMediaPlayerState.PAUSING) {
            play();
        }
    }

    public void stop() {
        ZegoExpressEngine.MAIN.removeCallbacks(end);
        if (state != ZegoMediaPlayerState.NO_PLAY) {
            set(ZegoMediaPlayerState.NO_PLAY);
        }
    }

    public void setPlayVolume(int volume) {
    }

    public void setPublishVolume(int volume) {
        publishVolume = volume;
    }

    public int getPublishVolume() {
        return publishVolume;
    }

    private void play() {
        startedAt = SystemClock.uptimeMillis();
        ZegoExpressEngine.MAIN.postDelayed(end, Math.max(0, left));
        set(ZegoMediaPlayerState.PLAYING);
    }

    private void set(ZegoMediaPlayerState s) {
        state = s;
        ZegoExpressEngine.MAIN.post(() -> {
            if (handler != null) {
                handler.onMediaPlayerStateUpdate(this, s, 0);
            }
        });
    }
}
