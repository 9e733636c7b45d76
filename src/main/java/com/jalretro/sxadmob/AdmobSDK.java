/*
 * Holds the SDK id that each ad class here returns, and starts Mobile Ads with the host activity.
 */
package com.jalretro.sxadmob;

import com.google.android.gms.ads.MobileAds;
import com.jalretro.sxpluginsdk.SXPluginSDK;

public class AdmobSDK {

    public final static int SDKID = 10;

    public static void ActivityOnCreate(){
        MobileAds.initialize(SXPluginSDK.GetActivity());
    }
}
