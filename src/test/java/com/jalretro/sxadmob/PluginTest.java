/*
 * Drives banner, interstitial and rewarded video ads through a Host, asserting the listener calls
 * each step produces and, for banners, where the view lands in the frame layer. The ad unit ID
 * decides the outcome: UNIT has the ca-app-pub-digits/digits form that AdRequest.fills accepts,
 * "malformed" fails to load, and an empty ID creates nothing.
 */
package com.jalretro.sxadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.jalretro.sxpluginsdk.SXInterfaceADS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Each job driven as the host drives it, on an xhdpi screen (2 pixels a dp) of 720 by 1280 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginTest {

    private static final String UNIT = "ca-app-pub-1234567890123456/1234567890";

    /**
     * JUnit builds a fresh instance for each test, so each test starts with its own Host at scale
     * 1; replacing the Host calls SXPluginSDK.Init again with the new scale.
     */
    private Host host = new Host(1);

    /**
     * The next count calls as a set: listener calls come on threads of their own, in any order.
     */
    private Set<String> next(int count) throws InterruptedException {
        // A call that does not come within 5 seconds goes in as null, so a missing call fails the
        // comparison instead of hanging.
        Set<String> calls = new HashSet<>();
        for (int i = 0; i < count; i++) {
            calls.add(host.next(5000));
        }
        return calls;
    }

    private static Set<String> calls(String... calls) {
        return new HashSet<>(Arrays.asList(calls));
    }

    private View shownBanner() {
        // Idles the main looper so that posted view work has run before the first child, the
        // banner, is read.
        shadowOf(Looper.getMainLooper()).idle();
        View adView = host.frameLayer.getChildAt(0);
        assertEquals(View.VISIBLE, adView.getVisibility());
        return adView;
    }

    @Test
    public void bannerLoadsShowsAtItsCodeHidesAndIsDestroyed() throws Exception {
        SXInterfaceADS banner = host.ad("banner", "top", UNIT);
        banner.SetBannerSize(1);
        banner.SetBannerPos(0);
        banner.Create();
        banner.LoadAds();
        assertEquals("onAdLoaded(top)", host.next(5000));
        banner.ShowAds();

        // 640 by 100 pixels is a 320 by 50 dp banner at 2 pixels a dp; centred across the
        // 720-pixel width, it starts at (720 - 640) / 2 = 40.
        View adView = shownBanner();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        assertEquals(40, adView.getLeft());
        assertEquals(0, adView.getTop());
        assertEquals(640, adView.getWidth());
        assertEquals(100, adView.getHeight());

        banner.HideAds();
        assertEquals(View.GONE, adView.getVisibility());
        banner.Destory();
        assertEquals(0, host.frameLayer.getChildCount());
        assertFalse(banner.IsCreated());
    }

    @Test
    public void bannerIsCentredOnItsCoordinatesAndMovesUntilACodeClearsTheMargins() throws Exception {
        host = new Host(1.5f);
        SXInterfaceADS banner = host.ad("banner", "free", UNIT);
        // 101 by 33 host units are 151 by 49 pixels, rounded to 76 by 25 dp.
        banner.SetBannerSize(101, 33);
        banner.SetBannerPos(400, 300);
        banner.Create();
        banner.LoadAds();
        banner.ShowAds();

        View adView = shownBanner();
        assertEquals(152, adView.getWidth());
        assertEquals(50, adView.getHeight());
        // The view is centred on the point: its left and top lie half of its 152 by 50 pixels, 76
        // and 25, before x = 400 and y = 300.
        assertEquals(400 - 76, adView.getLeft());
        assertEquals(300 - 25, adView.getTop());

        banner.ForceUpdatePosition(100, 1000);
        adView = shownBanner();
        assertEquals(100 - 76, adView.getLeft());
        assertEquals(1000 - 25, adView.getTop());

        // After code 2, top left, the hidden banner is shown again and sits at 0, 0, so the
        // earlier point leaves no offset behind.
        banner.SetBannerPos(2);
        banner.HideAds();
        banner.ShowAds();
        adView = shownBanner();
        assertEquals(0, adView.getLeft());
        assertEquals(0, adView.getTop());
    }

    @Test
    public void interstitialShowsOncePerLoad() throws Exception {
        SXInterfaceADS interstitial = host.ad("interstitial", "level", UNIT);
        interstitial.Create();
        interstitial.LoadAds();
        assertTrue(interstitial.AdsIsReady());
        assertEquals("onAdLoaded(level)", host.next(5000));

        interstitial.ShowAds();
        assertEquals(calls("onAdOpened(level)", "onAdClosed(level)"), next(2));
        // Showing uses up the load, so the second ShowAds produces no call within half a second.
        assertFalse(interstitial.AdsIsReady());

        interstitial.ShowAds();
        assertNull(host.next(500));
    }

    @Test
    public void rewardedVideoPlaysThroughAndRewards() throws Exception {
        SXInterfaceADS video = host.ad("rewarded", "coins", UNIT);
        video.Create();
        video.LoadAds();
        assertTrue(video.AdsIsReady());
        assertEquals("onAdLoaded(coins)", host.next(5000));

        video.ShowAds();
        // The reward reaches the listener as type complete with amount 0.0; only the set of calls
        // is checked, not their order.
        assertEquals(calls("onAdOpened(coins)", "onAdStarted(coins)", "onAdCompleted(coins)",
                "onAdRewarded(coins, complete, 0.0)", "onAdClosed(coins)"), next(5));
    }

    @Test
    public void aFailedLoadReachesTheListenerWithItsMessage() throws Exception {
        for (String type : new String[]{"banner", "interstitial", "rewarded"}) {
            // "malformed" lacks the ca-app-pub-digits/digits form, so each type's load reports
            // ERROR_CODE_INVALID_REQUEST, which mapError turns into Invalid request.
            SXInterfaceADS ad = host.ad(type, type, "malformed");
            ad.Create();
            ad.LoadAds();
            assertEquals("onAdFailedToLoad(" + type + ", Invalid request)", host.next(5000));
        }
        assertEquals("Internal error", AdErrorMapper.mapError(AdRequest.ERROR_CODE_INTERNAL_ERROR));
        assertEquals("Invalid request", AdErrorMapper.mapError(AdRequest.ERROR_CODE_INVALID_REQUEST));
        assertEquals("Network error", AdErrorMapper.mapError(AdRequest.ERROR_CODE_NETWORK_ERROR));
        assertEquals("No fill", AdErrorMapper.mapError(AdRequest.ERROR_CODE_NO_FILL));
        // 9 matches no case, so the default names the code.
        assertEquals("Unknown error code 9", AdErrorMapper.mapError(9));
    }

    @Test
    public void anEmptyAdUnitIdCreatesNothing() throws Exception {
        for (String type : new String[]{"banner", "interstitial", "rewarded"}) {
            SXInterfaceADS ad = host.ad(type, type, "");
            ad.Create();
            ad.LoadAds();
            // A banner is checked by the frame layer staying empty and the full-screen ads by not
            // being ready; no listener call comes for any type.
            assertFalse(type, ad.IsCreated());
            assertFalse(type, type.equals("banner") ? host.frameLayer.getChildCount() > 0 : ad.AdsIsReady());
        }
        assertNull(host.next(500));
    }
}
