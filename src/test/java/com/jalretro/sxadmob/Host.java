package com.jalretro.sxadmob;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part for the example and the tests: an activity whose content view is the frame
 * layer, handed with this listener and the scale factor to SXPluginSDK.Init. The listener logs each
 * call it hears and keeps it for next().
 */
class Host implements SXADSListener {

    final FrameLayout frameLayer;
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

    Host(float scaleFactor) {
        // A full-screen activity, so that the frame layer covers the screen as a game's does.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        Activity activity = controller.setup().get();
        frameLayer = new FrameLayout(activity);
        activity.setContentView(frameLayer);
        SXPluginSDK.Init(activity, frameLayer, this, scaleFactor);
        AdmobSDK.ActivityOnCreate();
    }

    /**
     * Creates the ad named banner, interstitial or rewarded, given a test device and initialised
     * with the placement name and ad unit ID.
     */
    SXInterfaceADS ad(String type, String placementName, String adUnitId) throws Exception {
        SXInterfaceADS ad = type.equals("banner") ? new Banner()
                : type.equals("interstitial") ? new Interstitial() : new RewardBasedVideo();
        ad.SetOtherParam(new JSONObject().put("TestDevice", new JSONArray().put("HOST-TEST-DEVICE")));
        ad.Init(placementName, adUnitId);
        return ad;
    }

    /**
     * The next call heard, waiting up to the given milliseconds for it, or null.
     */
    String next(long millis) throws InterruptedException {
        return heard.poll(millis, TimeUnit.MILLISECONDS);
    }

    private void hear(String call) {
        Log.i("Host", call);
        heard.add(call);
    }

    @Override
    public void onAdLoaded(String placementName) {
        hear("onAdLoaded(" + placementName + ")");
    }

    @Override
    public void onAdFailedToLoad(String placementName, String error) {
        hear("onAdFailedToLoad(" + placementName + ", " + error + ")");
    }

    @Override
    public void onAdOpened(String placementName) {
        hear("onAdOpened(" + placementName + ")");
    }

    @Override
    public void onAdClosed(String placementName) {
        hear("onAdClosed(" + placementName + ")");
    }

    @Override
    public void onAdLeftApplication(String placementName) {
        hear("onAdLeftApplication(" + placementName + ")");
    }

    @Override
    public void onAdRewarded(String placementName, String type, float amount) {
        hear("onAdRewarded(" + placementName + ", " + type + ", " + amount + ")");
    }

    @Override
    public void onAdCompleted(String placementName) {
        hear("onAdCompleted(" + placementName + ")");
    }

    @Override
    public void onAdStarted(String placementName) {
        hear("onAdStarted(" + placementName + ")");
    }
}
