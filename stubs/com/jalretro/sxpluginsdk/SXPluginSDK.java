// Stand-in for the host's plug-in SDK (com.jalretro.sxpluginsdk), which is not served: it holds what
// the host sets through Init for the plug-ins to read.
package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.widget.FrameLayout;

public class SXPluginSDK {

    private static Activity activity;
    private static FrameLayout frameLayer;
    private static SXADSListener adsListener;
    private static float scaleFactor;

    /**
     * scaleFactor turns the host's units into screen pixels.
     */
    public static void Init(Activity activity, FrameLayout frameLayer, SXADSListener adsListener, float scaleFactor){
        SXPluginSDK.activity = activity;
        SXPluginSDK.frameLayer = frameLayer;
        SXPluginSDK.adsListener = adsListener;
        SXPluginSDK.scaleFactor = scaleFactor;
    }

    public static Activity GetActivity(){
        return activity;
    }

    public static FrameLayout GetFrameLayer(){
        return frameLayer;
    }

    public static SXADSListener GetADSListener(){
        return adsListener;
    }

    public static float GetScaleFactor(){
        return scaleFactor;
    }
}
