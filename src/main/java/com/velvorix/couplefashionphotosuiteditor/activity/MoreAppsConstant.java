/*
 * Holds one public static string, MoreApps, shared across the app.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

public class MoreAppsConstant {
    public static String MoreApps = "Auxyapps";
}
