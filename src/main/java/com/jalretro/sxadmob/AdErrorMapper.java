package com.jalretro.sxadmob;

import com.google.android.gms.ads.AdRequest;

public class AdErrorMapper {

    /**
     * Turns a Mobile Ads SDK error code into the message that the host's listener hears.
     */
    public static String mapError(int errorCode){
        switch (errorCode){
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            default:
                return "Unknown error code " + errorCode;
        }
    }
}
