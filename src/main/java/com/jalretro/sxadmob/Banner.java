/*
 * Shows one AdMob banner view inside the plugin's frame layer and reports its events to the
 * plugin's ads listener. The code needs SetOtherParam before Init, Init before everything else,
 * and SetBannerSize before Create, followed by LoadAds and ShowAds. Init captures the activity,
 * layer and listener that every later step uses. Each view change is posted with runOnUiThread, so
 * the public methods may be called from any thread, while fields such as created and layoutDirty
 * are set at once on the caller's thread. Position changes only mark layoutDirty; the layout
 * params are rebuilt when ShowAds makes the view visible or when ForceUpdatePosition asks for it.
 */
package com.jalretro.sxadmob;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public class Banner implements SXInterfaceADS {

    private AdView adView;
    /**
     * Set on the caller's thread as soon as Create passes its check, before the view exists;
     * cleared on the UI thread when the destroy task runs.
     */
    private boolean created;
    /**
     * True while a position has been set but not yet written to the view's layout params.
     */
    private boolean layoutDirty;
    private String placementName;
    private String adUnitId;
    /**
     * Read by createAdView, so a SetBannerSize overload must run before Create.
     */
    private AdSize adSize;
    private AdRequest.Builder requestBuilder;
    private JSONObject otherParams;
    /**
     * Banner size in scaled pixels, set only by SetBannerSize(width, height); applyLayoutParams
     * halves it to centre the banner on posX and posY.
     */
    private int bannerWidth;
    private int bannerHeight;
    /**
     * A position code passed to SXPluginAdsUtils, or -1 when posX and posY give the banner's
     * centre in pixels.
     */
    private int bannerPosCode;
    private int posX;
    private int posY;
    private Activity activity;
    private FrameLayout frameLayout;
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

        // Init reads otherParams here, so SetOtherParam must come first for the TestDevice entries
        // to be added; each entry is read as a string.
        if(otherParams != null && !otherParams.isNull("TestDevice")){
            JSONArray testDevice = otherParams.optJSONArray("TestDevice");
            for(int i=0;i<testDevice.length();i++){
                requestBuilder.addTestDevice(testDevice.optString(i));
            }
        }

        // These fixed ids are added to every request built from this builder, in addition to any
        // from TestDevice.
        requestBuilder.addTestDevice("FA26A8E0F8DBFCAA8AF323F7A3F7D34F");

        requestBuilder.addTestDevice("783F5973361F9DC222A15EF3DDEFC2B6");
        requestBuilder.addTestDevice("57D981A62670DC1B39B9CFD0100D44E5");
        requestBuilder.addTestDevice("30FC56A5B68F44314C59E5C28EC907E7");
        requestBuilder.addTestDevice("7EB891D0B81A7EE8C5B9A3D3FA9F6BA6");
        requestBuilder.addTestDevice("D0F01FEA4E51E4BC2A592EBA4AD6279D");

        // Captured once here; Create and all the posted tasks use them, so Init must run before
        // any of those.
        activity = SXPluginSDK.GetActivity();
        frameLayout = SXPluginSDK.GetFrameLayer();
        adsListener = SXPluginSDK.GetADSListener();
    }

    @Override
    public void SetOtherParam(JSONObject param) {
        otherParams = param;
    }

    @Override
    public void SetBannerPos(int pos) {
        bannerPosCode = pos;
        layoutDirty = true;
    }

    @Override
    public void SetBannerPos(int x, int y) {
        bannerPosCode = -1;
        posX = x;
        posY = y;
        layoutDirty = true;
    }

    @Override
    public void SetBannerSize(int size) {
        // Codes 1, 2 and 3 pick fixed sizes; any other value, such as 0 or -1, gives a smart
        // banner.
        switch (size){
            case 1:
                adSize = AdSize.BANNER;
                break;
            case 2:
                adSize = AdSize.LEADERBOARD;
                break;
            case 3:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            default:
                adSize = AdSize.SMART_BANNER;
                break;
        }
    }

    @Override
    public void SetBannerSize(int width, int height) {
        // The sizes are scaled by the plugin's scale factor and kept in pixels for centring, then
        // converted to dp for the ad size.
        bannerWidth = (int) (width * SXPluginSDK.GetScaleFactor());
        bannerHeight = (int) (height * SXPluginSDK.GetScaleFactor());
        // Adding 0.5 before the int cast rounds to the nearest dp: a conversion giving 49.6
        // becomes 50.1 and then 50.
        float widthDp = 0.5f + SXPluginAdsUtils.convertPixelsToDp(bannerWidth);
        float heightDp = 0.5f + SXPluginAdsUtils.convertPixelsToDp(bannerHeight);
        adSize = new AdSize((int)widthDp,(int)heightDp);
    }

    @Override
    public void Create() {
        // adUnitId is null until Init runs; with an empty id no view is built and created keeps
        // its earlier value.
        if(adUnitId.isEmpty()){
            return;
        }

        created = true;
        createAdViewOnUiThread();
    }

    @Override
    public void LoadAds() {
        // The request is built on the caller's thread; the posted task drops it if no view exists
        // by the time it runs.
        AdRequest request = requestBuilder.build();
        loadAdOnUiThread(request);
    }

    @Override
    public void ShowAds() {
        showAdView();
    }

    @Override
    public void HideAds() {
        hideAdView();
    }

    @Override
    public void Destory() {
        destroyAdView();
    }

    @Override
    public boolean AdsIsReady() {
        // A banner has no separate ready state here, so this reports true even before any ad has
        // loaded.
        return true;
    }

    @Override
    public boolean IsCreated() {
        return created;
    }

    @Override
    public void ForceUpdatePosition(int x, int y) {
        // Works like SetBannerPos(x, y), but the layout is applied straight away, even when the
        // banner is already visible and showAdView would skip it.
        bannerPosCode = -1;
        posX = x;
        posY = y;
        layoutDirty = true;
        updatePositionOnUiThread();
    }

    private void createAdViewOnUiThread() {
        // runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise, so a Create followed by LoadAds from the same thread builds the view before
        // loading.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdView();
            }
        });
    }

    private void loadAdOnUiThread(final AdRequest request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Null when Create was skipped for an empty id, or after Destory's task has run.
                if (adView == null) {
                    return;
                }

                Log.d("AdsUnity" , "Calling loadAd() on Android");

                adView.loadAd(request);
            }
        });
    }

    private void createAdView(){
        // A banner from an earlier Create is taken off the layout and destroyed first.
        if (adView != null) {
            frameLayout.removeView(adView);
            adView.destroy();
        }

        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        // Each SDK callback is handed to adsListener on a new thread, so the listener never runs
        // on the UI thread, and the order in which it sees events is not fixed.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // The outer null check avoids starting a thread when Init found no listener.
                if(adsListener != null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(adsListener != null){
                                adsListener.onAdClosed(placementName);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onAdFailedToLoad(final int error) {
                if(adsListener != null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(adsListener != null){
                                // The SDK's int error code goes through AdErrorMapper.mapError
                                // before it is passed on.
                                adsListener.onAdFailedToLoad(placementName, AdErrorMapper.mapError(error));
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if(adsListener != null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(adsListener != null){
                                adsListener.onAdLeftApplication(placementName);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onAdLoaded() {
                if(adsListener != null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(adsListener != null){
                                adsListener.onAdLoaded(placementName);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onAdOpened() {
                if(adsListener != null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(adsListener != null){
                                adsListener.onAdOpened(placementName);
                            }
                        }
                    }).start();
                }
            }
        });

        // The view is added hidden; ShowAds applies any pending position and makes it visible.
        frameLayout.addView(adView);
        adView.setVisibility(View.GONE);
    }

    private void destroyAdView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AdsUnity" , "Calling destroy() on Android");

                if (adView != null) {
                    // The view is detached from whatever parent holds it, not only frameLayout,
                    // before it is destroyed.
                    ViewParent parent = adView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(adView);
                    }

                    adView.destroy();
                }

                // created is cleared even when no view existed, and IsCreated keeps returning true
                // until this task runs.
                adView = null;
                created = false;
            }
        });
    }

    private void updatePositionOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyLayoutParams();
            }
        });
    }

    private void hideAdView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Returns when there is no view or it is already hidden, so repeated HideAds calls
                // pause it only once.
                if (adView == null || adView.getVisibility() == View.GONE) {
                    return;
                }

                Log.d("AdsUnity" , "Calling hide() on Android");

                adView.setVisibility(View.GONE);
                adView.pause();
            }
        });
    }

    private void showAdView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An already visible view is skipped, so a pending position waits for
                // ForceUpdatePosition or a hide and show.
                if (adView == null || adView.getVisibility() == View.VISIBLE) {
                    return;
                }

                Log.d("AdsUnity" , "Calling show() on Android");

                // Layout is applied before setVisibility so the view appears with the pending
                // position already set; resume undoes the pause from hideAdView.
                applyLayoutParams();
                adView.setVisibility(View.VISIBLE);
                adView.resume();
            }
        });
    }

    private void applyLayoutParams() {
        // The flag is cleared before rebuilding so the same change is not applied twice.
        if (adView == null || !layoutDirty) {
            return;
        }

        layoutDirty = false;

        int gravity;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (bannerPosCode == -1) {
            // With bannerWidth 640 and posX 540, leftMargin is 540 - 320 = 220, which puts the
            // banner's centre at x 540; an odd width such as 641 rounds its half up to 321.
            layoutParams.leftMargin = posX - Math.round(bannerWidth * 0.5f);
            layoutParams.topMargin = posY - Math.round(bannerHeight * 0.5f);
            gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            // Margins are reset so an earlier absolute position does not offset the gravity
            // placement.
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            gravity = SXPluginAdsUtils.getLayoutGravityForPositionCode(bannerPosCode);
        }

        layoutParams.gravity = gravity;
        adView.setLayoutParams(layoutParams);
    }
}
