/*
 * Plain data that Gson fills from the backend's JSON: one placement id per network and ad format,
 * plus the flag that picks the network. Keys absent from the JSON stay null; a flag-only object,
 * as the tests build, has every id null.
 */
package com.evdanor.autobackgroundremove.model;

/**
 * The ad settings that the backend's ads/objectremoveads.php answers. A flag of "2" selects
 * AdMob, any other value Facebook.
 */
public class Advertise {
    private String flag;
    private String facebookIntertial;
    private String facebookSmall;
    private String facebookBanner;
    private String facebookNative;
    private String admobIntertial;
    private String admobBanner;
    private String admobNative;

    public String getFlag() {
        return flag;
    }

    public String getFacebookIntertial() {
        return facebookIntertial;
    }

    public String getFacebookSmall() {
        return facebookSmall;
    }

    public String getFacebookBanner() {
        return facebookBanner;
    }

    public String getFacebookNative() {
        return facebookNative;
    }

    public String getAdmobIntertial() {
        return admobIntertial;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobNative() {
        return admobNative;
    }
}
