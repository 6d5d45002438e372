/*
 * Shows a non-cancelable YES/CANCEL confirmation dialog built from the shared native_dialoglayout
 * and reports YES to a listener. The listener is the host activity when it implements
 * OnConfirmNativeDialogClick, or whatever setListener supplies later. It must be set before YES is
 * tapped. setConfirmNativeDialog builds a fresh dialog on every call, hides the layout's checkbox
 * and gives all three views the same margins.
 */
package com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector;

public class ConfirmationNativeDialogUtils {

    ConnectionDetector cd;
    private OnConfirmNativeDialogClick interOnConfirmNativeDialog;
    private Activity mActivity;

    public ConfirmationNativeDialogUtils(Activity _context) {
        this.mActivity = _context;
        cd = new ConnectionDetector(mActivity);
        setListener(interOnConfirmNativeDialog);
        // The listener is set only when the activity implements the interface; otherwise
        // setListener must be called before YES, or the click throws NullPointerException.
        if (mActivity instanceof OnConfirmNativeDialogClick)
            interOnConfirmNativeDialog = (OnConfirmNativeDialogClick) mActivity;

        getDeviceId();

    }

    @SuppressLint("HardwareIds")
    private String getDeviceId() {
        // Returns the Settings.Secure ANDROID_ID string; the HardwareIds lint warning for reading
        // it is suppressed.
        return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setConfirmNativeDialog() {

        AlertDialog.Builder alertbox = new AlertDialog.Builder(mActivity, R.style.AlertNativeStyle);
        View confirmDialogView = LayoutInflater.from(mActivity).inflate(R.layout.native_dialoglayout, null);

        final CheckBox checkNever = (CheckBox) confirmDialogView.findViewById(R.id.chk_deletecreation);

        TextView txtTitle = ((TextView) confirmDialogView.findViewById(R.id.txt_titleAlert));
        TextView txtMessage = ((TextView) confirmDialogView.findViewById(R.id.txt_titleMessage));

        txtTitle.setText(R.string.native_confirmationtitle);
        txtMessage.setText(R.string.native_confirmmessage);

        // GONE removes the checkbox from layout entirely, so this confirmation shows only title
        // and message.
        checkNever.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins on LayoutParams are in pixels, so the 35-pixel indent looks narrower on denser
        // screens.
        params.leftMargin = 35;
        params.topMargin = 2;
        params.bottomMargin = 2;
        txtTitle.setLayoutParams(params);
        txtMessage.setLayoutParams(params);
        checkNever.setLayoutParams(params);

        alertbox.setView(confirmDialogView);
        // Back press and outside taps do not close the dialog; only YES or CANCEL dismiss it.
        alertbox.setCancelable(false);
        alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // The listener runs before dismiss, while the dialog is still showing.
                interOnConfirmNativeDialog.onConfirmOkNativeDialogClick();
                arg0.dismiss();
            }
        });
        alertbox.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertbox.show();
    }

    /**
     * Replaces any listener taken from the host activity in the constructor.
     */
    public void setListener(OnConfirmNativeDialogClick onButtonClick) {
        this.interOnConfirmNativeDialog = onButtonClick;
    }


    public interface OnConfirmNativeDialogClick {
        void onConfirmOkNativeDialogClick();
    }

}
