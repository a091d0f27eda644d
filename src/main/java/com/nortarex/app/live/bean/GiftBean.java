/*
 * Describes a gift: its id, name, icon and resource addresses, animation kind and value, plus a
 * selection flag. It is Serializable, so it can be passed between screens in a Bundle.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * A gift; chose marks the one picked in the gift panel.
 */
public class GiftBean implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String url;
    /**
     * GiftAnimBean sets this to "svga" when it wraps a bare SVGA address in an otherwise empty
     * GiftBean.
     */
    private String animate_type;
    /**
     * An integer value; it is 0 when unset.
     */
    private int value;
    /**
     * A UI state that defaults to false, kept on the same object as the gift data.
     */
    private boolean chose;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getAnimate_type() { return animate_type; }
    public void setAnimate_type(String animate_type) { this.animate_type = animate_type; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public boolean isChose() { return chose; }
    public void setChose(boolean chose) { this.chose = chose; }
}
