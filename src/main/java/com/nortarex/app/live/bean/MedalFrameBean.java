/*
 * Describes a medal or frame decoration: an id, medal text and color, a privilege name and two
 * image strings. Every string getter returns "" for null, so views can show the values without
 * null checks.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

public class MedalFrameBean implements Serializable {
    /**
     * These five fields are package-private while medal_color is private, so classes in this
     * package can read them directly and bypass the null-to-empty mapping.
     */
    int id;
    String medal_text;
    String privilege_name;
    String image2;
    String image;
    private String medal_color;

    public String getMedal_color() {
        return medal_color == null ? "" : medal_color;
    }

    public void setMedal_color(String medal_color) {
        this.medal_color = medal_color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMedal_text() {
        return medal_text == null ? "" : medal_text;
    }

    public void setMedal_text(String medal_text) {
        this.medal_text = medal_text;
    }

    public String getPrivilege_name() {
        return privilege_name == null ? "" : privilege_name;
    }

    public void setPrivilege_name(String privilege_name) {
        this.privilege_name = privilege_name;
    }

    public String getImage2() {
        return image2 == null ? "" : image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
