// Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
// rebuilt. It calls its listener at once, on the calling thread.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context){
    }

    public void setAdUnitId(String adUnitId){
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener){
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request){
        loaded = request.load(adUnitId, adListener);
    }

    public boolean isLoaded(){
        return loaded;
    }

    /**
     * A loaded ad opens and is closed at once, and must be loaded again before it shows again.
     */
    public void show(){
        if(!loaded){
            return;
        }
        loaded = false;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
