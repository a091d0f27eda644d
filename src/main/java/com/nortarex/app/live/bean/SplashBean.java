/*
 * Holds an activity entry: a click link, an icon link, start, end and activity times, and whether
 * it can be clicked. Every string getter returns "" in place of null, so callers never get a null
 * string; can_click is false until set.
 */
package com.nortarex.app.live.bean;

public class SplashBean {
    /***
     * 点击跳转链接
     */
    private String click_url;
    /***
     * 图标链接
     */
    private String icon_url;
    /***
     * 结束时间
     */
    private String end_time;
    /***
     * 活动时间
     *
     */
    private String activity_time;
    /***
     * 是否能跳转
     */
    private boolean can_click;
    /***
     * 活动开始时间
     */
    private String start_time;

    /**
     * False unless set, since a boolean field starts false; nothing here links this flag to
     * click_url being non-empty.
     */
    public boolean isCan_click() {
        return can_click;
    }

    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }

    public String getIcon_url() {
        if(null==icon_url){
            return "";
        }
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getClick_url() {
        if(null==click_url){
            return "";
        }
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    /**
     * Times are kept as plain strings with no parsing or format check, so any comparison of start
     * and end is left to the caller.
     */
    public String getStart_time() {
        if(null==start_time){
            return "";
        }
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        if(null==end_time){
            return "";
        }
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getActivity_time() {
        if(null==activity_time){
            return "";
        }
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }
}
