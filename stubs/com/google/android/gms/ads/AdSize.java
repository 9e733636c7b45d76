// Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
// rebuilt.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    // A width of -1 takes the width the view is offered.
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp){
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
