// Stand-in for the SVGA player: a parsed animation, here a still of one colour and a size.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final int width;
    final int height;
    final int color;

    SVGAVideoEntity(int width, int height, int color) {
        this.width = width;
        this.height = height;
        this.color = color;
    }
}
