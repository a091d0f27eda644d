/*
 * Holds one music file's title, singer, file path, duration, size and a boolean state, with
 * getters and setters.
 */
package com.nortarex.app.live.bean;

/**
 * A local music file.
 */
public class Song {
    private String song;
    private String singer;
    private String path;
    /**
     * Duration is an int, while size is a long so that large files fit.
     */
    private int duration;
    private long size;
    /**
     * A boolean that defaults to false; the code gives it no meaning of its own.
     */
    private boolean state;

    public String getSong() { return song; }
    public void setSong(String song) { this.song = song; }
    public String getSinger() { return singer; }
    public void setSinger(String singer) { this.singer = singer; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
}
