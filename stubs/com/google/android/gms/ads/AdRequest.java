// Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
// rebuilt.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * The stand-in's whole decision: an ad unit ID of the form ca-app-pub-digits/digits loads, any
     * other is an invalid request. Public only so that the reward package can use it.
     */
    public boolean fills(String adUnitId){
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
    }

    /**
     * Tells the listener whether the ad unit loaded, and returns that.
     */
    boolean load(String adUnitId, AdListener listener){
        boolean loaded = fills(adUnitId);
        if(loaded){
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
        return loaded;
    }

    public static class Builder {

        /**
         * The stand-in serves test devices and others alike, so the ID changes nothing.
         */
        public Builder addTestDevice(String deviceId){
            return this;
        }

        public AdRequest build(){
            return new AdRequest();
        }
    }
}
