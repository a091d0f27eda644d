/*
 * Holds the name and image address of one piece kind. It is Serializable, so it can be passed in a
 * Bundle.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * A piece (fragment) kind: name and image.
 */
public class PieceItemBean implements Serializable {
    private String name;
    private String image;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
