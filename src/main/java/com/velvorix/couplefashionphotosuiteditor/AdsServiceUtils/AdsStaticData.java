/*
 * Holds the string constants for the ad service: the request endpoint, form field keys, the grid
 * and list view-type codes, and the form-encoded content type header value.
 */
package com.velvorix.couplefashionphotosuiteditor.AdsServiceUtils;

public class AdsStaticData {
    public static final String GETAD_URL = "getad.php";
    public static final String KEY_ADTYPE = "adtype";
    public static final String KEY_CLICKEDPACKAGENAME = "clickedpackagename";
    public static final String KEY_FROMPACKAGENAME = "frompackagename";
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_VIEWASGRID = "1";
    public static final String KEY_VIEWASLIST = "2";
    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";
}
