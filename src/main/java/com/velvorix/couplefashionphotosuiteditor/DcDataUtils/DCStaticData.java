package com.velvorix.couplefashionphotosuiteditor.DcDataUtils;

/**
 * Index values are kept as strings and parsed with Integer.parseInt where they are used.
 */
public class DCStaticData {

    public static String GOOGLE_API_KEY ="YOUR_GOOGLE_API_KEY_HERE";
    public static String DEVICE_ID = "lkjgi4gm4h3ljuhob92kk2ctvfmlp8ii";
    public static String FACEBOOK_API_KEY = "aHR6xChgZ23lpzz0u7Wib9RtiI6vj4XdC5mbM10eO9M0pBOpY3Bap6JiebepCP8=";

    // Following are static references of Array Index
    // each variable content same values as their array index those use in process to generate key with generateAPIKEY() method
    public static String SWidth = "10";
    /**
     * SWidth and SHeight bound a 10-character slice, and SModel and SVersion bound a 6-character
     * slice.
     */
    public static String SHeight = "20";
    public static String SModel = "5";
    public static String SVersion = "11";

}
