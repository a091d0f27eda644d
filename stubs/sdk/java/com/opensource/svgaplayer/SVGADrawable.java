// Stand-in for the SVGA player: draws a parsed animation as a solid colour still of its size.
package com.opensource.svgaplayer;

import android.graphics.drawable.ColorDrawable;

public class SVGADrawable extends ColorDrawable {
    private final SVGAVideoEntity entity;

    public SVGADrawable(SVGAVideoEntity entity) {
        super(entity.color);
        this.entity = entity;
    }

    @Override
    public int getIntrinsicWidth() {
        return entity.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return entity.height;
    }
}
