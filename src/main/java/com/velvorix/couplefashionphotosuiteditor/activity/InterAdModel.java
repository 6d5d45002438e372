/*
 * Plain holder for one promoted app: image string, display name and package name. It is filled
 * through setters and read by both app-grid adapters; each field stays null until its setter runs.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

public class InterAdModel {

    private String appImg, appName, appPackages;

    public String getAppImg() {
        return appImg;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackages() {
        return appPackages;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackages(String appPackages) {
        this.appPackages = appPackages;
    }
}
