/*
 * Static helpers for layout code: screen width in pixels from the default display, a themed color
 * attribute lookup, and dp-to-pixel conversion.
 */
package com.nortarex.app.live.BottomNav.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

public class Utils {


  public static final int NO_COLOR = 0;

  private Utils() {
  }

  public static int getScreenWidth(Context context) {

    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Point size = new Point();
    wm.getDefaultDisplay().getSize(size);
    return size.x;
  }

  /**
   * Returns NO_COLOR when the attribute resolves to no color, and recycles the TypedArray before
   * returning.
   */
  public static int fetchContextColor(Context context, int colorAttr) {
    TypedValue typedValue = new TypedValue();
    TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[] { colorAttr });
    int color = typedArray.getColor(0, NO_COLOR);
    typedArray.recycle();

    return color;
  }

  /**
   * Scales by display density and rounds to the nearest pixel, e.g. 16 dp at density 2.0 gives 32
   * px.
   */
  public static int dp2px(Context context, float dpValue) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
        context.getResources().getDisplayMetrics()));
  }

}
