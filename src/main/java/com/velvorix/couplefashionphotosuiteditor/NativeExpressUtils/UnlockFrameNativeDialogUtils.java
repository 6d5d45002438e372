/*
 * Holds an unlock listener together with a ConnectionDetector and an ANDROID_ID helper. The
 * listener is the host activity when it implements OnUnlockNativeDialogClick, or whatever
 * setListener supplies.
 */
package com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.provider.Settings;

import com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector;

public class UnlockFrameNativeDialogUtils
{
    ConnectionDetector cd;
    private OnUnlockNativeDialogClick interOnUnlockNativeDialog;
    private Activity mActivity;

    public UnlockFrameNativeDialogUtils(Activity _context)
    {
        this.mActivity = _context;
        cd = new ConnectionDetector(mActivity);
        setListener(interOnUnlockNativeDialog);
        // If the activity does not implement the interface, the listener stays null until
        // setListener is called.
        if (mActivity instanceof OnUnlockNativeDialogClick)
            interOnUnlockNativeDialog = (OnUnlockNativeDialogClick) mActivity;

        getDeviceId();

    }

    @SuppressLint("HardwareIds")
    private String getDeviceId()
    {
        // Returns the Settings.Secure ANDROID_ID string; the HardwareIds lint warning is
        // suppressed.
        return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Replaces any listener taken from the host activity in the constructor.
     */
    public void setListener(OnUnlockNativeDialogClick onButtonClick)
    {
        this.interOnUnlockNativeDialog = onButtonClick;
    }



    public interface OnUnlockNativeDialogClick
    {
        void onUnlockOkNativeDialogClick();
    }

}
