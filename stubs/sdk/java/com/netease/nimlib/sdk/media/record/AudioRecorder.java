// Stand-in for the NetEase NIM SDK: records voice messages with MediaRecorder into the cache dir.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AudioRecorder {
    private final Context context;
    private final RecordType type;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxReached;
    private MediaRecorder recorder;
    private File file;
    private long start;

    public AudioRecorder(Context context, RecordType type, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.type = type == null ? RecordType.AAC : type;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
        maxReached = () -> callback.onRecordReachedMaxTime(maxSeconds);
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        callback.onRecordReady();
        boolean amr = type == RecordType.AMR;
        try {
            file = File.createTempFile("audio", amr ? ".amr" : ".aac", context.getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(amr ? MediaRecorder.OutputFormat.AMR_NB : MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(amr ? MediaRecorder.AudioEncoder.AMR_NB : MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            callback.onRecordFail();
            return;
        }
        start = SystemClock.elapsedRealtime();
        callback.onRecordStart(file, type);
        handler.postDelayed(maxReached, maxSeconds * 1000L);
    }

    /** Ends the recording: cancel drops the file, otherwise a recording of at least 1 s is delivered. */
    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(maxReached);
        long length = SystemClock.elapsedRealtime() - start;
        boolean ok = release();
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else if (!ok || length < 1000) {
            file.delete();
            callback.onRecordFail();
        } else {
            callback.onRecordSuccess(file, length, type);
        }
    }

    public void handleEndRecord(boolean send, int maxTime) {
        completeRecord(!send);
    }

    /** Drops a running recording without calling back. */
    public void destroyAudioRecorder() {
        handler.removeCallbacks(maxReached);
        if (recorder != null) {
            release();
            file.delete();
        }
    }

    private boolean release() {
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            recorder.release();
            recorder = null;
        }
    }
}
