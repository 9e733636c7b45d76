// Stand-in for the host's plug-in SDK (com.jalretro.sxpluginsdk), which is not served: the listener
// that the host hands in to hear each ad's events.
package com.jalretro.sxpluginsdk;

public interface SXADSListener {

    void onAdLoaded(String placementName);

    void onAdFailedToLoad(String placementName, String error);

    void onAdOpened(String placementName);

    void onAdClosed(String placementName);

    void onAdLeftApplication(String placementName);

    void onAdRewarded(String placementName, String type, float amount);

    void onAdCompleted(String placementName);

    void onAdStarted(String placementName);
}
