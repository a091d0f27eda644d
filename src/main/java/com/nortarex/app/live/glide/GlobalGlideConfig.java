/*
 * Declares an empty class with no fields or methods.
 */
package com.nortarex.app.live.glide;

public class GlobalGlideConfig {
}
