package com.nortarex.app.live.bean;

/**
 * A post of the user.
 */
public class PostBean {

}
