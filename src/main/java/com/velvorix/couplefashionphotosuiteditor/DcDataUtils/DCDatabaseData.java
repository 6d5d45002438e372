/*
 * Produces the Facebook key text by Base64-decoding the stored constant as UTF-8 and passing it
 * through an AES encrypt and decrypt. It then runs the text through Html.fromHtml. Any failure
 * propagates as one of the declared exceptions.
 */
package com.velvorix.couplefashionphotosuiteditor.DcDataUtils;

import android.text.Html;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DCDatabaseData {

    public static String DCGetFacebookAPIKEY() throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {

        byte[] dataDecodeString = Base64.decode(DCStaticData.FACEBOOK_API_KEY,Base64.DEFAULT);
        String byteToTextDecode = new String(dataDecodeString,"UTF-8");

        // Both calls build their key with generateAPIKEY, so decryption returns exactly the
        // decoded text.
        byte[] bytesEncryptedData = IMGUtils.encryptTexture(byteToTextDecode);
        String decryptFinalData =   IMGUtils.decryptTexture(bytesEncryptedData);
        // fromHtml turns HTML entities back into characters and drops tags before the text is
        // returned.
        decryptFinalData = Html.fromHtml(decryptFinalData).toString();
        return decryptFinalData;
    }

}
