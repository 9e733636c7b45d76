/*
 * Loads and shows an AdMob rewarded video and forwards its events, including reward, completion
 * and start, to the plugin's ads listener. The call order matches the other ad classes:
 * SetOtherParam, Init, Create, LoadAds, then ShowAds once AdsIsReady is true, with UI work posted
 * through runOnUiThread. The ad object comes from MobileAds rather than a constructor, and the
 * unit id is passed with every load instead of being set on the ad. Reward and close events go
 * through one static executor thread shared by all instances, while each other event starts its
 * own thread.
 */
package com.jalretro.sxadmob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RewardBasedVideo implements SXInterfaceADS {

    // Reward and close reach adsListener on this one thread, in the order the SDK gives them.
    private static final Executor rewardAndCloseThread = Executors.newSingleThreadExecutor();

    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by Create on the caller's thread before the ad exists; cleared by Destory's posted task.
     */
    private boolean created;
    private String adUnitId;
    private String placementName;
    private AdRequest.Builder requestBuilder;
    /**
     * volatile so the UI thread's write in onRewardedVideoAdLoaded is seen when AdsIsReady reads
     * it on the caller's thread.
     */
    private volatile boolean adLoaded;
    private Activity activity;
    private SXADSListener adsListener;
    private JSONObject otherParams;

    @Override
    public Integer GetSDKID() {
        return AdmobSDK.SDKID;
    }

    @Override
    public void Init(String placementName, String adUnitId) {
        this.adUnitId = adUnitId;
        this.placementName = placementName;

        requestBuilder = new AdRequest.Builder();

        // Init reads otherParams, so SetOtherParam must come first for these ids to be added.
        if(otherParams != null && !otherParams.isNull("TestDevice")){
            JSONArray testDevice = otherParams.optJSONArray("TestDevice");
            for(int i=0;i<testDevice.length();i++){
                requestBuilder.addTestDevice(testDevice.optString(i));
            }
        }

        // The fixed ids are added to each request in addition to any from TestDevice.
        requestBuilder.addTestDevice("FA26A8E0F8DBFCAA8AF323F7A3F7D34F");

        requestBuilder.addTestDevice("783F5973361F9DC222A15EF3DDEFC2B6");
        requestBuilder.addTestDevice("57D981A62670DC1B39B9CFD0100D44E5");
        requestBuilder.addTestDevice("30FC56A5B68F44314C59E5C28EC907E7");
        requestBuilder.addTestDevice("7EB891D0B81A7EE8C5B9A3D3FA9F6BA6");
        requestBuilder.addTestDevice("D0F01FEA4E51E4BC2A592EBA4AD6279D");

        // Every posted task uses this activity, so Init must run before Create, LoadAds and
        // ShowAds.
        activity = SXPluginSDK.GetActivity();
        adsListener = SXPluginSDK.GetADSListener();
    }

    @Override
    public void SetOtherParam(JSONObject param) {
        otherParams = param;
    }

    /**
     * These banner overloads, HideAds and ForceUpdatePosition do nothing for a rewarded video.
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
        // Cleared first, so even a Create skipped for an empty id makes AdsIsReady false.
        adLoaded = false;

        // adUnitId is null before Init; with an empty id nothing is built and created keeps its
        // earlier value.
        if(adUnitId.isEmpty()){
            return;
        }

        created = true;
        // create() posts the ad setup to the UI thread; because it is public, calling it directly
        // skips this id check and leaves created unchanged.
        create();
    }

    @Override
    public void LoadAds() {
        // Built on the caller's thread; loadAdOnUiThread drops it when no ad object exists yet or
        // after Destory.
        AdRequest adRequest = requestBuilder.build();
        loadAdOnUiThread(adRequest);
    }

    @Override
    public void ShowAds() {
        showAdOnUiThread();
    }

    @Override
    public void HideAds() {

    }

    @Override
    public void Destory() {
        releaseAd();
    }

    @Override
    public boolean AdsIsReady() {
        // This becomes true only in onRewardedVideoAdLoaded on the UI thread, and is cleared by
        // Create, ShowAds and Destory.
        return adLoaded;
    }

    @Override
    public boolean IsCreated() {
        return created;
    }

    @Override
    public void ForceUpdatePosition(int x, int y) {

    }

    private void releaseAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the reference is dropped, and IsCreated and AdsIsReady return as before
                // until this posted task runs.
                rewardedVideoAd = null;
                created = false;
                adLoaded = false;
            }
        });
    }

    private void loadAdOnUiThread(final AdRequest request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd == null) {
                    return;
                }
                // Unlike the interstitial, the rewarded ad takes its unit id with each load, so
                // the id stored by Init is passed here.
                rewardedVideoAd.loadAd(adUnitId, request);
            }
        });
    }

    private void showAdOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd == null) {
                    return;
                }

                // The flag is cleared before showing, so one load permits one show; a second
                // ShowAds only logs a warning until the next load finishes.
                if (adLoaded) {
                    adLoaded = false;
                    // If the SDK reports the ad is not loaded, nothing is shown and the flag stays
                    // cleared, so a new LoadAds is needed.
                    if(rewardedVideoAd.isLoaded()){
                        rewardedVideoAd.show();
                    }
                } else {
                    Log.w("AdsUnity", "Reward based video ad is not ready to be shown.");
                }
            }
        });
    }

    public void create(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener set on this instance forwards each event with this object's
                // placement name.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener(){
                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        Log.d("SXAdmob", "激励视频奖励");
                        // Each event reaches adsListener off the UI thread. Reward and close share
                        // one thread, so the reward comes first; the others start their own.
                        if(adsListener != null) {
                            rewardAndCloseThread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (adsListener != null) {
                                        // The reward is always reported with the fixed type
                                        // "complete" and amount 0.0; the RewardItem's own values
                                        // are not passed on.
                                        adsListener.onAdRewarded(placementName, "complete", 0.0f);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        Log.d("SXAdmob", "激励视频关闭");
                        if(adsListener != null) {
                            // The executor is static, so a close from any instance queues behind
                            // rewards still being delivered for others.
                            rewardAndCloseThread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (adsListener != null) {
                                        adsListener.onAdClosed(placementName);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(final int error) {
                        // A load failure starts its own thread and passes the SDK's int code
                        // through AdErrorMapper.mapError.
                        if(adsListener != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adsListener != null) {
                                        adsListener.onAdFailedToLoad(placementName, AdErrorMapper.mapError(error));
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        if(adsListener != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adsListener != null) {
                                        adsListener.onAdLeftApplication(placementName);
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // Set on the UI thread before the listener's thread starts, so AdsIsReady
                        // already reads true when onAdLoaded reaches the listener.
                        adLoaded = true;
                        if(adsListener != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adsListener != null) {
                                        adsListener.onAdLoaded(placementName);
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        if(adsListener != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adsListener != null) {
                                        adsListener.onAdOpened(placementName);
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        Log.d("SXAdmob", "激励视频播放完成");
                        if(adsListener != null) {
                            // Completion runs on its own thread, so it has no fixed order relative
                            // to the reward and close events.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adsListener != null) {
                                        adsListener.onAdCompleted(placementName);
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        if(adsListener != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adsListener != null) {
                                        adsListener.onAdStarted(placementName);
                                    }
                                }
                            }).start();
                        }
                    }
                });
            }
        });
    }
}
