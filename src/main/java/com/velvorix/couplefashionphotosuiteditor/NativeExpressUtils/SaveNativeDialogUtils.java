/*
 * Shows a non-cancelable SAVE/CANCEL dialog from native_dialoglayout with the checkbox hidden. On
 * SAVE it calls the listener, closes the dialog and schedules a switch to CreationActivity. The
 * listener is the host activity when it implements OnSaveNativeDialogClick, or whatever
 * setListener supplies, and it must be set before SAVE is tapped. The switch fires 4000 ms after
 * the tap on the thread that handled the click. It starts CreationActivity and finishes the
 * current activity, unless that activity is already finishing.
 */
package com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.activity.CreationActivity;
import com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector;

public class SaveNativeDialogUtils {

    ConnectionDetector cd;
    private OnSaveNativeDialogClick interOnSaveNativeDialog;
    private Activity mActivity;

    public SaveNativeDialogUtils(Activity _context) {
        this.mActivity = _context;
        cd = new ConnectionDetector(mActivity);
        setListener(interOnSaveNativeDialog);
        // Without this match or a later setListener call, the listener stays null and tapping SAVE
        // throws NullPointerException.
        if (mActivity instanceof OnSaveNativeDialogClick)
            interOnSaveNativeDialog = (OnSaveNativeDialogClick) mActivity;

        getDeviceId();

    }

    @SuppressLint("HardwareIds")
    private String getDeviceId() {
        // Returns the Settings.Secure ANDROID_ID string; the HardwareIds lint warning for reading
        // it is suppressed.
        return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setSaveNativeDialog() {

        AlertDialog.Builder alertSaveBox = new AlertDialog.Builder(mActivity, R.style.AlertNativeStyle);
        View saveDialogView = LayoutInflater.from(mActivity).inflate(R.layout.native_dialoglayout, null);

        final CheckBox checkNever = (CheckBox) saveDialogView.findViewById(R.id.chk_deletecreation);

        TextView txtTitle = ((TextView) saveDialogView.findViewById(R.id.txt_titleAlert));
        TextView txtMessage = ((TextView) saveDialogView.findViewById(R.id.txt_titleMessage));

        txtTitle.setText(R.string.native_confirmationtitle);
        txtMessage.setText(R.string.native_savemessage);

        checkNever.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 35;
        params.topMargin = 2;
        params.bottomMargin = 2;
        txtTitle.setLayoutParams(params);
        txtMessage.setLayoutParams(params);

        alertSaveBox.setView(saveDialogView);
        // Back press and outside taps do not close the dialog; only SAVE or CANCEL dismiss it.
        alertSaveBox.setCancelable(false);
        alertSaveBox.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // The listener runs synchronously first, so its work starts before dismissal and
                // well before the 4000 ms screen switch.
                interOnSaveNativeDialog.onSaveOkNativeDialogClick();
                arg0.dismiss();

                // create a handler to handle the requested callback
                Handler handler = new Handler();

                // instantiate the runnable anonymously
                Runnable r = new Runnable()
                {
                    // Runs on the main thread, because the Handler is created inside onClick and
                    // so takes the main Looper.
                    @Override
                    public void run()
                    {
                        // Runs 4000 ms after SAVE; nothing opens if the Activity was closed in
                        // the meantime.
                        if (mActivity.isFinishing()) return;
                        Intent i = new Intent(mActivity, CreationActivity.class);
                        mActivity.startActivity(i);
                        // Finishing after the start removes this activity from the back stack, so
                        // Back from CreationActivity does not return here.
                        mActivity.finish();

                    }
                };

                // introduce delay to the runnable of 4000 ms
                handler.postDelayed(r, 4000);

            }
        });
        alertSaveBox.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertSaveBox.show();
    }

    /**
     * Replaces any listener taken from the host activity in the constructor.
     */
    public void setListener(OnSaveNativeDialogClick onButtonClick)
    {
        this.interOnSaveNativeDialog = onButtonClick;
    }


    public interface OnSaveNativeDialogClick
    {
        void onSaveOkNativeDialogClick();
    }

}
