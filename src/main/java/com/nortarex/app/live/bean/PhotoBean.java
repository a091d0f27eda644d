/*
 * Holds one photo-wall entry as a URL, a numeric id and a media type, built through one of two
 * constructors.
 */
package com.nortarex.app.live.bean;

/**
 * Describe : 照片墙实体类
 */
public class PhotoBean {

    private String url;
    private int id;
    private String media_type;

    /**
     * Leaves id at 0 and media_type null, so getMedia_type reports "image" for objects built this
     * way.
     */
    public PhotoBean(String url) {
        this.url = url;
    }

    /**
     * Returns "" rather than null when url is unset, for example after new PhotoBean(null).
     */
    public String getUrl() {
        if (url == null) {
            return "";
        } else {
            return url;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PhotoBean(String url, int id, String media_type) {
        this.url = url;
        this.id = id;
        this.media_type = media_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMedia_type() {
        if (media_type == null) {
            return "image";
        } else {
            return media_type;
        }
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }
}
