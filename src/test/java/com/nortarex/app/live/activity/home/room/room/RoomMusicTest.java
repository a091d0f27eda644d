/*
 * Exercises a room owner's background music: the song list read from the app's music directory,
 * playback control, the volume popup and a device scan that copies a song into that directory.
 * Songs are empty files of a chosen length made by song. openMusic taps the room's music button,
 * checks the started Intent and builds MusicListActivity from it. Playback state is read from the
 * MusicUtils singleton and the voice volume from a private engine field. The nested Media provider
 * answers as the phone's media library in the scan test.
 */
package com.nortarex.app.live.activity.home.room.room;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.room.music.MusicListActivity;
import com.nortarex.app.live.activity.home.room.room.music.MusicUtils;
import com.nortarex.app.live.activity.home.room.room.music.ScannerMusicActivity;
import com.nortarex.app.live.common.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;

/** Background music of a room owner: the song list, playback, volumes, adding songs from the device. */
public class RoomMusicTest extends RoomJobTest {
    /**
     * setLength makes the file exactly that many zero bytes long, truncating or extending a file
     * that already exists; the length decides how long the song plays (16000 bytes lasts about one
     * second in r36). Any I/O failure becomes an AssertionError so the test fails at its cause.
     */
    static File song(File dir, String name, int bytes) {
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, name), "rw")) {
            f.setLength(bytes);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return new File(dir, name);
    }

    ActivityController<MusicListActivity> openMusic() {
        // Fails early when the music button is hidden, as it is in another user's room while off a
        // seat.
        assertEquals(View.VISIBLE, act.findViewById(R.id.playMusic).getVisibility());
        click(act.findViewById(R.id.playMusic));
        Intent i = nextStarted(act);
        assertEquals(MusicListActivity.class.getName(), i.getComponent().getClassName());
        // Robolectric records the started Intent but does not launch it, so the Intent is replayed
        // into a new controller and run through setup (create, start, resume).
        return Robolectric.buildActivity(MusicListActivity.class, i).setup();
    }

    @Test
    public void r36_playPauseNextAndDelete() {
        enterRoom("13812360001", true);
        File a = song(Common.getAppDirMusic(), "歌一.mp3", 16000), b = song(Common.getAppDirMusic(), "歌二.mp3", 32000);
        MusicListActivity m = openMusic().get();
        View list = m.findViewById(R.id.myMusicList);
        waitFor(() -> list(list).contains("歌一.mp3") && list(list).contains("歌二.mp3"));
        tap(list, "歌一.mp3");
        // Tapping a row starts playback at once, shown by the toast and the name in the control
        // bar.
        assertEquals("播放成功!", lastToast());
        assertEquals("歌一.mp3", text(m.getWindow().getDecorView(), R.id.playMusicName));
        assertEquals(View.VISIBLE, m.findViewById(R.id.playMusicControl).getVisibility());
        // The play image toggles: the first tap pauses and the second resumes.
        click(m.findViewById(R.id.playMusicImg));
        assertFalse(MusicUtils.getInstance().isStartMusic());
        click(m.findViewById(R.id.playMusicImg));
        assertTrue(MusicUtils.getInstance().isStartMusic());
        // The first song (1 s here) ends: the room plays the next one.
        idle(1500);
        assertEquals("歌二.mp3", text(m.getWindow().getDecorView(), R.id.playMusicName));
        // Deleting the playing song plays the one after it.
        View row = find(list, "歌二.mp3");
        while (row.getParent() != list) row = (View) row.getParent();
        click(row.findViewById(R.id.musicState));
        // Deleting removes the file itself from the music directory.
        assertFalse(b.exists());
        assertEquals("歌一.mp3", text(m.getWindow().getDecorView(), R.id.playMusicName));
        assertFalse(list(list).contains("歌二.mp3"));
        assertTrue(a.exists());
        click(m.findViewById(R.id.backFinish));
        // Back starts the room screen again and finishes the music list.
        assertEquals(RoomNewActivity.class.getName(), nextStarted(m).getComponent().getClassName());
        assertTrue(m.isFinishing());
    }

    @Test
    public void r36_noMusicOffSeatInOthersRoom() {
        enterRoom("13812360002");
        assertNotEquals(View.VISIBLE, act.findViewById(R.id.playMusic).getVisibility());
    }

    @Test
    public void r37_musicAndVoiceVolume() {
        enterRoom("13812370001", true);
        song(Common.getAppDirMusic(), "歌一.mp3", 16000);
        MusicListActivity m = openMusic().get();
        View list = m.findViewById(R.id.myMusicList);
        waitFor(() -> list(list).contains("歌一.mp3"));
        tap(list, "歌一.mp3");
        click(m.findViewById(R.id.playMusicControl));
        View p = popup();
        ((SeekBar) p.findViewById(R.id.musicSeekBar)).setProgress(40);
        ((SeekBar) p.findViewById(R.id.peopleSeekBar)).setProgress(150);
        // The music bar shows its value as a percentage of 100, so 40 reads 40% and the room's
        // music volume becomes 40.
        assertEquals("40%", text(p, R.id.musicPer));
        // The voice bar's maximum is 200: 150 / 200 = 75% on screen, while the engine receives the
        // raw 150.
        assertEquals("75%", text(p, R.id.peoplePer));
        assertEquals(40, MusicUtils.getInstance().getAudioRoom().getMusicVoice());
        assertEquals(150, captureVolume());
    }

    static int captureVolume() {
        try {
            // Read by reflection from the private captureVolume field of the engine that getEngine
            // returns; a missing field fails the test with AssertionError.
            java.lang.reflect.Field f = im.zego.zegoexpress.ZegoExpressEngine.class.getDeclaredField("captureVolume");
            f.setAccessible(true);
            return f.getInt(im.zego.zegoexpress.ZegoExpressEngine.getEngine());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone's media library: one long song, one short clip (left out), one song already in the room's list. */
    public static class Media extends ContentProvider {
        static File dir;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // One row per file, with the columns the scanner reads: display name, artist, path,
            // duration and size.
            MatrixCursor c = new MatrixCursor(new String[]{AudioColumns.DISPLAY_NAME, AudioColumns.ARTIST, AudioColumns.DATA, AudioColumns.DURATION, AudioColumns.SIZE});
            // Three rows: a 900000-byte song, a 1000-byte clip that r38 expects left out, and a
            // song whose name is already in the room's list. Each query recreates the files in
            // dir, so dir must be set before the first query.
            for (String[] r : new String[][]{{"歌手甲-新歌.mp3", "900000"}, {"铃声.mp3", "1000"}, {"歌一.mp3", "900000"}})
                c.addRow(new Object[]{r[0], "某人", song(dir, r[0], Integer.parseInt(r[1])).getPath(), 200000, Integer.parseInt(r[1])});
            return c;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change
         * nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** What a scan running now finds reaches the list on the main thread, with its redraw. */
    static void scanReachesListOnMainThread(ListView list) {
        // getCount on the ListView is the count from its last layout, while the adapter's is live.
        // Both must still match after a second of waiting, so a background scan has not changed
        // the adapter's data behind the list.
        int shown = list.getCount();
        sleep(1000);
        assertEquals(shown, list.getAdapter().getCount());
    }

    @Test
    public void r38_addMusicFromDevice() {
        enterRoom("13812380001", true);
        song(Common.getAppDirMusic(), "歌一.mp3", 16000);
        // Set before the provider is registered, since every query writes its files into this
        // directory.
        Media.dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Registers Media under the "media" authority that MediaStore's content URIs use, so the
        // scanner's queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        ActivityController<MusicListActivity> mc = openMusic();
        click(mc.get().findViewById(R.id.addMusic));
        Intent i = nextStarted(mc.get());
        assertEquals(ScannerMusicActivity.class.getName(), i.getComponent().getClassName());
        // Only create runs here, so the check can run while the scan started in onCreate is still
        // working, before the rest of the lifecycle.
        ActivityController<ScannerMusicActivity> sc = Robolectric.buildActivity(ScannerMusicActivity.class, i).create();
        scanReachesListOnMainThread(sc.get().findViewById(R.id.scannerMusicList));
        ScannerMusicActivity s = sc.start().postCreate(null).resume().visible().get();
        View list = s.findViewById(R.id.scannerMusicList);
        // The row shows the part of the display name after the dash, then the artist.
        waitFor(() -> list(list).contains("新歌.mp3|歌手甲"));
        // The 1000-byte clip is left out of the list.
        assertFalse(list(list).contains("铃声"));
        View row = find(list, "新歌.mp3");
        while (row.getParent() != list) row = (View) row.getParent();
        click(row.findViewById(R.id.musicState));
        // Adding copies the file into the app's music directory under its full display name.
        assertTrue(new File(Common.getAppDirMusic(), "歌手甲-新歌.mp3").isFile());
        s.finish();
        // The list is paused and resumed so that it reads the directory again, under the same
        // main-thread check.
        mc.pause().resume();
        ListView songs = mc.get().findViewById(R.id.myMusicList);
        scanReachesListOnMainThread(songs);
        waitFor(() -> list(songs).contains("歌手甲-新歌.mp3"));
    }
}
