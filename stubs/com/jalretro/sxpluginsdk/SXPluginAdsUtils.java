// Stand-in for the host's plug-in SDK (com.jalretro.sxpluginsdk), which is not served: helpers for
// sizing and placing ads.
package com.jalretro.sxpluginsdk;

import android.util.DisplayMetrics;
import android.view.Gravity;

public class SXPluginAdsUtils {

    /**
     * Pixels to dp by the host activity's screen density.
     */
    public static float convertPixelsToDp(float px){
        DisplayMetrics metrics = SXPluginSDK.GetActivity().getResources().getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * The host's banner position code to a FrameLayout gravity: 0 top centre, 1 bottom centre,
     * 2 top left, 3 top right, 4 bottom left, 5 bottom right, 6 centre, any other bottom centre.
     */
    public static int getLayoutGravityForPositionCode(int code){
        switch (code){
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 2:
                return Gravity.TOP | Gravity.LEFT;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case 6:
                return Gravity.CENTER;
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }
}
