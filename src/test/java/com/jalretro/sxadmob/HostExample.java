/*
 * Drives one ad, whose type is named by system properties, through Create, LoadAds and ShowAds as
 * a host would. It prints each result and, through Host's log, each listener call, and stops where
 * the ad is not created or not ready.
 */
package com.jalretro.sxadmob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalretro.sxpluginsdk.SXInterfaceADS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, run by hand: mvn -q test -Dtest=HostExample -Dad=banner|interstitial|rewarded
 * -Dunit=AD_UNIT_ID [-Dsize=CODE|W,H] [-Dpos=CODE|X,Y] [-Dscale=1]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostExample {

    @Test
    public void run() throws Exception {
        // Sends Log output, where Host logs each call it hears, to the console.
        ShadowLog.stream = System.out;
        Host host = new Host(Float.parseFloat(System.getProperty("scale", "1")));
        String type = System.getProperty("ad", "banner");
        // The type doubles as the placement name, so calls print as onAdLoaded(banner); with no
        // -Dunit, the empty ID leaves the ad uncreated and the run ends below.
        SXInterfaceADS ad = host.ad(type, type, System.getProperty("unit", ""));

        if (type.equals("banner")) {
            // One number is a size or position code, and two are a width and height or an x and y:
            // -Dsize=320,50 gives {320, 50}.
            int[] size = numbers(System.getProperty("size", "1"));
            int[] pos = numbers(System.getProperty("pos", "1"));
            if (size.length == 2) ad.SetBannerSize(size[0], size[1]); else ad.SetBannerSize(size[0]);
            if (pos.length == 2) ad.SetBannerPos(pos[0], pos[1]); else ad.SetBannerPos(pos[0]);
        }

        ad.Create();
        System.out.println("IsCreated: " + ad.IsCreated());
        if (!ad.IsCreated()) {
            return;
        }
        ad.LoadAds();
        host.next(5000);
        System.out.println("AdsIsReady: " + ad.AdsIsReady());
        if (!ad.AdsIsReady()) {
            return;
        }
        ad.ShowAds();

        if (type.equals("banner")) {
            // Runs posted main-thread work so that the banner is added and laid out before it is
            // measured.
            shadowOf(Looper.getMainLooper()).idle();
            View adView = host.frameLayer.getChildAt(0);
            int[] screen = new int[2];
            adView.getLocationOnScreen(screen);
            System.out.println("banner: left " + screen[0] + ", top " + screen[1] + ", width " + adView.getWidth()
                    + ", height " + adView.getHeight() + ", shown " + adView.isShown());
        } else {
            // The full-screen ads are shown until they close.
            for (String call = ""; call != null && !call.startsWith("onAdClosed"); call = host.next(5000)) {
            }
        }
        // Calls still on their way are given a moment to print.
        while (host.next(500) != null) {
        }
    }

    /**
     * A part that is not an integer, such as an empty one, throws and ends the run.
     */
    private static int[] numbers(String text) {
        String[] parts = text.split(",");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
        return numbers;
    }
}
