/*
 * Describes one emoji: an id and name, an image resource id, an animation id, an SVGA url, extra
 * text, and a flag for whether its animation has started. String getters return "" for null.
 */
package com.nortarex.app.live.bean;

public class EmojiBean {
    private String id;
    private String name;
    private int imgId;
    private int animationId;
    private String svgaUrl;
    private String extra;

    /**
     * Starts false for each new emoji and changes only through setStartAnim.
     */
    private boolean startAnim=false;

    /**
     * Leaves animationId at 0 and extra at null, so getExtra returns "" until setExtra is called.
     */
    public EmojiBean(String id, String name, int imgId, String svgaUrl){
        this.id=id;
        this.name=name;
        this.imgId=imgId;
        this.svgaUrl=svgaUrl;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getAnimationId() {
        return animationId;
    }

    public void setAnimationId(int animationId) {
        this.animationId = animationId;
    }

    public String getSvgaUrl() {
        return svgaUrl == null ? "" : svgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isStartAnim() {
        return startAnim;
    }

    public void setStartAnim(boolean startAnim) {
        this.startAnim = startAnim;
    }

}
