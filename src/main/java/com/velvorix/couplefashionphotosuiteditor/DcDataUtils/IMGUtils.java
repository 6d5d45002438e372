/*
 * Holds two groups of static helpers. One decodes every file in the standImage asset folder into a
 * list of Bitmaps; the other AES-encrypts and decrypts strings. The bitmap loader keeps its
 * context, file names, descriptor and current stream in static fields, so every call shares and
 * overwrites that state. encryptTexture and decryptTexture each rebuild the same key from
 * DCStaticMethod.generateAPIKEY, so bytes from one decrypt with the other.
 */
package com.velvorix.couplefashionphotosuiteditor.DcDataUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("StaticFieldLeak")
public class IMGUtils {

    /**
     * Static, so the last opened descriptor outlives each IMGDataFrame call until the next call
     * replaces it.
     */
    private static AssetFileDescriptor fileDescriptor;
    private static FileInputStream stream;
    private static CipherInputStream cis;
    /**
     * Keeps the context from the latest IMGDataFrame call; the class-level SuppressLint silences
     * the static-context warning this field raises.
     */
    private static Context ctx;
    /**
     * Starts as an empty array and is replaced by the folder listing on each IMGDataFrame call.
     */
    private static String[] images = new String[0];
    private static ArrayList<String> listImages;

    public IMGUtils(){}


    /*
	 *
	 * Loads every image of the "standImage" assets folder as a Bitmap
	 *
	 */

    public static ArrayList<Bitmap> IMGDataFrame(Context applicationContext) throws IOException, NoSuchPaddingException {

        // Bitmaps are added in the order AssetManager.list returns the names; an empty folder
        // gives an empty list.
        ArrayList<Bitmap> arrBitmapList = new ArrayList<Bitmap>();
        Bitmap mBitmap;
        try {
            // get the Context
            ctx = applicationContext;

            // initialize the AssetManager to open files
            AssetManager mngr = ctx.getAssets();

            // list the image files saved in the Assets folder
            images = mngr.list("standImage");

            // convert it into ArrayList
            listImages = new ArrayList<>(Arrays.asList(images));
            // Logs the asset names found, for example [a.png, b.png], at error level.
            Log.e("listImages::", String.valueOf(listImages));
            // loop to decode each file
            for (int i = 0; i < images.length; i++) {

                // open the file as an file Descriptor
                fileDescriptor = mngr.openFd("standImage/"+listImages.get(i));

                // get the InputStream of opened file
                stream =
                        fileDescriptor.createInputStream();

                // decodeStream returns null for bytes it cannot decode, and that null is still
                // added, so callers may find null entries.
                mBitmap= BitmapFactory.decodeStream(stream, null, null);
                // Add Each BItmap Image in Arraylist
                arrBitmapList.add(mBitmap);
                // Close the current Stream
                stream.close();
            }
        } catch (Exception e) {
            // Any exception here, including openFd failing on an asset stored compressed, ends the
            // loop. The bitmaps decoded so far are still returned.
            e.printStackTrace();
        }

        return arrBitmapList;
    }


    public static byte[] encryptTexture(String str) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidParameterSpecException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES");
        // The key is 16 characters: 10 from GOOGLE_API_KEY (indices 10 to 20) plus 6 from
        // DEVICE_ID (indices 5 to 11). This gives a 16-byte AES key when those characters are
        // ASCII.
        SecretKeySpec sks = new SecretKeySpec(DCStaticMethod.generateAPIKEY().getBytes(), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        // The input is encoded as UTF-8, and decryptTexture decodes the output with the same
        // charset.
        return cipher.doFinal(str.getBytes("UTF-8"));
    }

    public static String decryptTexture(byte[] cipherText) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidParameterSpecException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec sks = new SecretKeySpec(DCStaticMethod.generateAPIKEY().getBytes(), "AES");
        // No IV or parameters are passed, so decryption depends only on the key matching the one
        // used for encryption.
        cipher.init(Cipher.DECRYPT_MODE, sks);
        return new String(cipher.doFinal(cipherText),"UTF-8");
    }

}
