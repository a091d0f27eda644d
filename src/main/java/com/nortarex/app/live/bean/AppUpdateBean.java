/*
 * Holds the answer to an update check: a flag for whether a newer version exists, a title and a
 * download address, each with a plain getter and setter.
 */
package com.nortarex.app.live.bean;

/**
 * Answer of the update check.
 */
public class AppUpdateBean {
    /**
     * Defaults to false, so an answer without this value reads as no update.
     */
    private boolean new_version;
    private String title;
    private String download_url;

    public boolean isNew_version() { return new_version; }
    public void setNew_version(boolean new_version) { this.new_version = new_version; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDownload_url() { return download_url; }
    public void setDownload_url(String download_url) { this.download_url = download_url; }
}
