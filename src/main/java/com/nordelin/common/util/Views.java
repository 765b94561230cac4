/*
 * Small view helpers that detach a view from its parent and tell whether an activity renders with
 * hardware acceleration.
 */
package com.nordelin.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class Views {

    public static void removeFromParent(View view) {
        // A null view, a view with no parent, or one whose parent is not a ViewGroup is left
        // alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Whether the activity's window draws with hardware acceleration, set on the window or in the manifest.
     */
    public static boolean hasHardwareAcceleration(Activity activity) {
        // The window flag is checked first; the activity's manifest entry is read only when that
        // flag is absent.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0) {
            return true;
        }
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return (info.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0;
        } catch (Exception e) {
            // Any failure looking up the activity info counts as no acceleration.
            return false;
        }
    }
}
