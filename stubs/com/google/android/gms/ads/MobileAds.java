// Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
// rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context){
        Log.i("Ads", "Mobile Ads SDK initialized (stand-in)");
    }

    /**
     * Every caller shares one RewardedVideoAd.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context){
        if(rewardedVideoAd == null){
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
