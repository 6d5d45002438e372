package com.velvorix.couplefashionphotosuiteditor.DcDataUtils;

public class DCStaticMethod {
    /**
     * Returns DEVICE_ID characters 5 to 10, which is 6 characters. DEVICE_ID must hold at least 11
     * characters, or substring throws.
     */
    public static String createDeviceId(){
        String DOR = DCStaticData.DEVICE_ID.substring(Integer.parseInt(DCStaticData.SModel),Integer.parseInt(DCStaticData.SVersion));
        return DOR;
    }
    /**
     * generating API_KEY. Follow these methods and index reference variable @ DCStaticData Class
     */
    public static String generateAPIKEY(){
        String actualAPIKey;
        // fetching 10 characters from GOOGLE_API_KEY String
        String minFromAPIKey = DCStaticData.GOOGLE_API_KEY.substring(Integer.parseInt(String.valueOf(DCStaticData.SWidth)),Integer.parseInt(String.valueOf(DCStaticData.SHeight)));
        // appending 6 characters from device id "DEVICE_ID"
        actualAPIKey= minFromAPIKey+createDeviceId();
        return actualAPIKey;


    }

}
