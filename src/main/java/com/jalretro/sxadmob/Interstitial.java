/*
 * Loads and shows one AdMob interstitial and forwards its events to the plugin's ads listener.
 * SetOtherParam must come before Init, which builds the request with test devices and captures the
 * activity and listener. Create then builds the ad on the UI thread, LoadAds requests it, and
 * ShowAds shows it once it has loaded. The volatile adLoaded flag is set on the UI thread when
 * loading finishes; it backs AdsIsReady and gates ShowAds. The banner position, size, hide and
 * force-position methods of the shared interface do nothing here.
 */
package com.jalretro.sxadmob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public class Interstitial implements SXInterfaceADS {

    private InterstitialAd interstitialAd;
    /**
     * Set by Create on the caller's thread, before the ad exists; cleared by Destory's posted
     * task.
     */
    private boolean created;
    private String placementName;
    private String adUnitId;
    private AdRequest.Builder requestBuilder;
    private JSONObject otherParams;
    /**
     * volatile so a value written on the UI thread is seen when AdsIsReady reads it on another
     * thread.
     */
    private volatile boolean adLoaded;
    private Activity activity;
    private SXADSListener adsListener;

    @Override
    public Integer GetSDKID() {
        return AdmobSDK.SDKID;
    }

    @Override
    public void Init(String placementName, String adUnitId) {
        this.placementName = placementName;
        this.adUnitId = adUnitId;

        requestBuilder = new AdRequest.Builder();

        // Init reads otherParams here, so SetOtherParam must come first for these ids to be added.
        if(otherParams != null && !otherParams.isNull("TestDevice")){
            JSONArray testDevice = otherParams.optJSONArray("TestDevice");
            for(int i=0;i<testDevice.length();i++){
                requestBuilder.addTestDevice(testDevice.optString(i));
            }
        }

        // The fixed ids below are added to every request, in addition to any from TestDevice.
        requestBuilder.addTestDevice("FA26A8E0F8DBFCAA8AF323F7A3F7D34F");

        requestBuilder.addTestDevice("783F5973361F9DC222A15EF3DDEFC2B6");
        requestBuilder.addTestDevice("57D981A62670DC1B39B9CFD0100D44E5");
        requestBuilder.addTestDevice("30FC56A5B68F44314C59E5C28EC907E7");
        requestBuilder.addTestDevice("7EB891D0B81A7EE8C5B9A3D3FA9F6BA6");
        requestBuilder.addTestDevice("D0F01FEA4E51E4BC2A592EBA4AD6279D");

        // Every posted task uses this activity, so Init must run before Create, LoadAds or
        // ShowAds.
        activity = SXPluginSDK.GetActivity();
        adsListener = SXPluginSDK.GetADSListener();
    }

    @Override
    public void SetOtherParam(JSONObject param) {
        otherParams = param;
    }

    /**
     * Banner positioning and sizing do not apply here; this overload and the three that follow
     * ignore their arguments.
     */
    @Override
    public void SetBannerPos(int pos) {

    }

    @Override
    public void SetBannerPos(int x, int y) {

    }

    @Override
    public void SetBannerSize(int size) {

    }

    @Override
    public void SetBannerSize(int width, int height) {

    }

    @Override
    public void Create() {
        // Cleared before the id check, so even a Create with an empty id makes AdsIsReady false.
        adLoaded = false;

        // adUnitId is null until Init runs; with an empty id no ad is built, and if none was built
        // earlier, LoadAds and ShowAds find no ad and return.
        if(adUnitId.isEmpty()){
            return;
        }

        created = true;
        createInterstitialOnUiThread();
    }

    @Override
    public void LoadAds() {
        // Built on the caller's thread; the posted task drops it if the ad has not been created or
        // has been released.
        AdRequest adRequest = requestBuilder.build();
        loadAdOnUiThread(adRequest);
    }

    @Override
    public void ShowAds() {
        showAdOnUiThread();
    }

    /**
     * HideAds has no effect on an interstitial in this class.
     */
    @Override
    public void HideAds() {

    }

    @Override
    public void Destory() {
        releaseAd();
    }

    @Override
    public boolean AdsIsReady() {
        // adLoaded is written on the UI thread and read here on the caller's thread. It turns true
        // only in onAdLoaded, and false on Create, ShowAds or Destory.
        return adLoaded;
    }

    @Override
    public boolean IsCreated() {
        return created;
    }

    @Override
    public void ForceUpdatePosition(int x, int y) {

    }

    private void createInterstitialOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each Create builds a new ad object; any earlier one is only replaced, not
                // cleaned up.
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adUnitId);

                // Each callback starts a new thread, so adsListener runs off the UI thread and
                // events may reach it in any order; unlike Banner, a thread starts even when no
                // listener was set.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(adsListener != null){
                                    adsListener.onAdClosed(placementName);
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onAdFailedToLoad(final int error) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(adsListener != null){
                                    adsListener.onAdFailedToLoad(placementName, AdErrorMapper.mapError(error));
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(adsListener != null){
                                    adsListener.onAdLeftApplication(placementName);
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onAdLoaded() {
                        // Set on the UI thread before the listener's thread starts, so AdsIsReady
                        // already reads true when onAdLoaded reaches the listener.
                        adLoaded = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(adsListener != null){
                                    adsListener.onAdLoaded(placementName);
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onAdOpened() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(adsListener != null){
                                    adsListener.onAdOpened(placementName);
                                }
                            }
                        }).start();
                    }
                });
            }
        });
    }

    private void loadAdOnUiThread(final AdRequest request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null until Create's task has run with a non-empty id, and again after Destory's
                // task.
                if (interstitialAd == null) {
                    return;
                }
                interstitialAd.loadAd(request);
            }
        });
    }

    /**
     * Only the reference is dropped, and created and adLoaded become false once this posted task
     * runs.
     */
    private void releaseAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd = null;
                created = false;
                adLoaded = false;
            }
        });
    }

    private void showAdOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd == null) {
                    return;
                }

                // adLoaded is cleared before showing, so one load allows one show; a second
                // ShowAds only logs until the next onAdLoaded.
                if (adLoaded) {
                    adLoaded = false;

                    // The SDK's own isLoaded is checked as well; if it says no, nothing is shown
                    // and the flag stays cleared.
                    if(interstitialAd.isLoaded()){
                        interstitialAd.show();
                    }
                } else {
                    Log.d("AdsUnity", "Interstitial was not ready to be shown.");
                }
            }
        });
    }
}
