package com.nortarex.app.live.utils;

/**
 * Declares no members and no supertype, so it adds no behaviour.
 */
public class Glide4Engine   {

}
