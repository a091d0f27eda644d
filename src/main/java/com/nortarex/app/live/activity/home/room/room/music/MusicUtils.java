/*
 * Holds, for the whole process, the music state that screens share: the song list, the audio room
 * that plays music, the current song and whether music is started. Access is through plain getters
 * and setters with no locking, and getInstance creates the single instance lazily.
 */
package com.nortarex.app.live.activity.home.room.room.music;

import com.nortarex.app.live.bean.Song;
import com.nortarex.app.live.liveRoom.ZegoRoom;

import java.util.ArrayList;
import java.util.List;

public class MusicUtils {

    private static MusicUtils musicUtils;

    public List<Song> getSongs() {
        // A null list yields a new empty list that is not stored, so anything added to it does not
        // persist.
        if (songs == null) {
            return new ArrayList<>();
        }
        return songs;
    }

    public static MusicUtils getInstance() {
        if (musicUtils == null) {
            synchronized (MusicUtils.class) {
                if (musicUtils == null) {
                    musicUtils = new MusicUtils();
                }
            }
        }
        return musicUtils;
    }

    private List<Song> songs = new ArrayList<>();

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    private ZegoRoom audioRoom;

    /**
     * Returns null until setAudioRoom has been called.
     */
    public ZegoRoom getAudioRoom() {
        return audioRoom;
    }

    public void setAudioRoom(ZegoRoom audioRoom) {
        this.audioRoom = audioRoom;
    }

    private Song song;

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    private boolean isStartMusic = false;

    public boolean isStartMusic() {
        return isStartMusic;
    }

    public void setStartMusic(boolean startMusic) {
        isStartMusic = startMusic;
    }
}
