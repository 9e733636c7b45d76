// Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
// rebuilt. It calls its listener at once, on the calling thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context){
        super(context);
        setClickable(true);
    }

    public void setAdUnitId(String adUnitId){
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize){
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener){
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request){
        loaded = request.load(adUnitId, adListener);
    }

    public void pause(){
    }

    public void resume(){
    }

    public void destroy(){
        loaded = false;
    }

    /**
     * A click on a loaded banner opens the ad, which leaves the application and comes back.
     */
    @Override
    public boolean performClick(){
        super.performClick();
        if(loaded){
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
            adListener.onAdClosed();
        }
        return true;
    }

    /**
     * The view takes its AdSize in dp times the screen density.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.widthDp < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.widthDp * density);
        setMeasuredDimension(width, Math.round(adSize.heightDp * density));
    }
}
