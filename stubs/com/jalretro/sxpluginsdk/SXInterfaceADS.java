// Stand-in for the host's plug-in SDK (com.jalretro.sxpluginsdk), which is not served: the interface
// that each ad type implements and through which the host drives it.
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

public interface SXInterfaceADS {

    Integer GetSDKID();

    void Init(String placementName, String adUnitId);

    void SetOtherParam(JSONObject param);

    void SetBannerPos(int pos);

    void SetBannerPos(int x, int y);

    void SetBannerSize(int size);

    void SetBannerSize(int width, int height);

    void Create();

    void LoadAds();

    void ShowAds();

    void HideAds();

    void Destory();

    boolean AdsIsReady();

    boolean IsCreated();

    void ForceUpdatePosition(int x, int y);
}
