/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.nortarex.app.live.bean;

public class GlobalGiftBean {
}
