/*
 * Finds audio for the music screens in two ways and returns the results through OnScannerListener
 * on a worker thread started by ThreadUtils.runInThread. getMusicList lists the plain files in the
 * app's own music directory and reads artist and duration from each with MediaMetadataRetriever.
 * getMusicData queries the device's MediaStore audio table, keeps only larger files and drops
 * entries whose names repeat. copyFile and delFile add or remove a file of the same name in that
 * app directory, which is the directory getMusicList reads. One instance is shared through
 * getInstance.
 */
package com.nortarex.app.live.activity.home.room.room.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.bean.Song;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MusicFileUtils {

    private static MusicFileUtils musicFileUtils;

    /**
     * Double-checked locking takes the lock only while the instance is still null, so later calls
     * return the stored instance without synchronizing.
     */
    public static MusicFileUtils getInstance() {
        if (musicFileUtils == null) {
            synchronized (MusicFileUtils.class) {
                if (musicFileUtils == null) {
                    musicFileUtils = new MusicFileUtils();
                }
            }
        }
        return musicFileUtils;
    }

    /**
     * 获取音乐文件
     */
    public void getMusicList(OnScannerListener onScannerListener) {
        ThreadUtils.runInThread(() -> {
            File filesFile = Common.getAppDirMusic();
            // When the path is missing or is not a directory, only its name is printed and the
            // listener is never called.
            if (!filesFile.isDirectory()) {
                System.out.println(filesFile.getName());
            } else {
                File[] files = filesFile.listFiles();
                List<File> musics = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    // Subdirectories are skipped, so only entries at the top level are scanned.
                    if (files[i].isDirectory()) {
                    } else {
                        System.out.println(files[i].getName());
                        musics.add(files[i]);
                    }
                }
                List<Song> songs = new ArrayList<>();

                for (File file : musics) {
                    // Zero-length files are left out of the result and marked to be deleted when
                    // the JVM exits.
                    if (file.length() == 0) {
                        file.deleteOnExit();
                    } else {
                        Uri uri = Uri.fromFile(file);
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                        // A file the retriever cannot read throws a RuntimeException, which is
                        // printed, and the file is skipped. release runs in either case.
                        mmr.setDataSource(MyApplication.getContext(), uri);

                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                        String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                        Song song = new Song();
                        // The shown name is the full file name, extension included. The singer is
                        // null when the file has no artist tag.
                        song.setSong(file.getName());
                        song.setDuration(BaseUtils.Str2Num(duration));
                        song.setPath(file.getPath());
                        song.setSinger(artist);
                        songs.add(song);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                mmr.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                onScannerListener.onScannerListener(songs);
            }
        });
    }

    /**
     * 获取本地所有歌曲
     */
    public void getMusicData(OnScannerListener onScannerListener) {
        ThreadUtils.runInThread(() -> {
            List<Song> songs = new ArrayList<>();
            ContentResolver contentResolver = MyApplication.getContext().getContentResolver();
            // With no projection and no selection, every audio row comes back, sorted by the
            // IS_MUSIC column.
            Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.IS_MUSIC);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Song song = new Song();
                    song.setSong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME)));
                    song.setSinger(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)));
                    song.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
                    song.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)));
                    song.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE)));
                    // Only entries larger than 800,000 bytes are kept.
                    if (song.getSize() > 1000 * 800) {
                        // A name such as "Singer-Title.mp3" is split at its dashes into singer
                        // "Singer" and song "Title.mp3". When there are more dashes, only the
                        // first two pieces are used.
                        if (song.getSong().contains("-")) {
                            String[] str = song.getSong().split("-");
                            song.setSinger(str[0]);
                            song.setSong(str[1]);
                        }
                        songs.add(song);
                    }
                }
                cursor.close();
            }
            // The result arrives through onScannerAllListener on the worker thread, not on the
            // main thread.
            onScannerListener.onScannerAllListener(removeRepeatList(songs));
        });
    }

    /**
     * 根据歌曲的名称去除重复的歌曲,只保留一个
     *
     * @param songs 歌曲列表
     */
    private List<Song> removeRepeatList(List<Song> songs) {
        // Song names are the keys of an insertion-ordered map. A repeated name keeps the slot of
        // its first occurrence, but the later song replaces the value, so [A1, B, A2] becomes [A2,
        // B].
        Map<String, Song> songMap = new LinkedHashMap<>();
        for (Song song : songs) {
            songMap.put(song.getSong(), song);
        }
        List<Song> list = new ArrayList<>();
        for (Map.Entry<String, Song> prev : songMap.entrySet()) {
            list.add(prev.getValue());
        }
        return list;
    }

    /**
     * 拷贝文件到APP里面
     */
    void copyFile(String path) {
        File file = new File(path);//源文件
        // The copy goes into the app music directory under the source's file name and replaces any
        // file already there with that name.
        File file2 = new File(Common.getAppDirMusic() + "/" + file.getName());
        if (file2.exists()) {
            file2.delete();
        }
        try {
            // A failure here is only printed, because opening the output stream below can still
            // create the file.
            file2.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(file).getChannel();
            outChannel = new FileOutputStream(file2).getChannel();
            // Copies from offset 0 for the full source size. If opening or transferring fails, the
            // opened channels are closed and the method returns.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            closeChannel(inChannel);
            closeChannel(outChannel);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            closeChannel(inChannel);
            closeChannel(outChannel);
            return;
        }
        // On success both channels are closed here. The error paths above close them through
        // closeChannel and return early.
        try {
            inChannel.close();
            outChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a channel that may never have been opened: null is ignored and close errors are
     * printed.
     */
    private static void closeChannel(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把文件从APP里面删除
     */
    void delFile(String path) {
        File file = new File(path);//源文件
        // Only the file with the same name in the app directory is deleted, not the file at path.
        File file2 = new File(Common.getAppDirMusic() + "/" + file.getName());
        if (file2.exists()) {
            file2.delete();
        }
    }

    /**
     * 歌曲扫描完成的回掉接口
     */
    public interface OnScannerListener {
        /**
         * 获取到APP目录中歌曲的回调
         *
         * @param songList APP目录中的歌曲列表
         */
        void onScannerListener(List<Song> songList);

        /**
         * 获取到所有歌曲的回调
         *
         * @param songList 获取到的所有歌曲列表
         */
        void onScannerAllListener(List<Song> songList);
    }
}
