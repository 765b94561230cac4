/*
 * Asks the window manager's default display for its size.
 */
package com.nordelin.common.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DeviceUtils {

    /**
     * The size of the whole display in pixels.
     */
    public static Point getDeviceDimensions(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes system areas such as the navigation bar, unlike getSize.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
