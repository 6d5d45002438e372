package com.velvorix.couplefashionphotosuiteditor.AdsServiceUtils;

/**
 * One app of the ad grid: its icon address and its name.
 */
public class AdsDataGetSet {
    private String app_icon;
    private String app_name;

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_name() {
        return app_name;
    }
}
