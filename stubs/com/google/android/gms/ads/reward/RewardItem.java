// Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
// rebuilt. Nothing reads the reward's type or amount.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
