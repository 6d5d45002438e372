/*
 * Shows a non-cancelable DELETE/CANCEL dialog from native_dialoglayout, with the layout's checkbox
 * visible. On DELETE it hands that CheckBox to the listener so the receiver can read its checked
 * state. setListener is private, so the only listener source is the host activity implementing
 * OnDeleteNativeDialogClick. Every setDeleteNativeDialog call inflates and shows a new dialog.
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

public class DeleteNativeDialogUtils {

    ConnectionDetector cd;
    private OnDeleteNativeDialogClick interOnDeleteNativeDialog;
    private Activity mActivity;

    public DeleteNativeDialogUtils(Activity _context) {
        this.mActivity = _context;
        cd = new ConnectionDetector(mActivity);
        setListener(interOnDeleteNativeDialog);
        // If the activity does not implement OnDeleteNativeDialogClick the listener stays null,
        // and tapping DELETE throws NullPointerException.
        if (mActivity instanceof OnDeleteNativeDialogClick)
            interOnDeleteNativeDialog = (OnDeleteNativeDialogClick) mActivity;

        getDeviceId();

    }

    @SuppressLint("HardwareIds")
    private String getDeviceId() {
        // Returns the Settings.Secure ANDROID_ID string; the HardwareIds lint warning for reading
        // it is suppressed.
        return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setDeleteNativeDialog() {

        AlertDialog.Builder alertbox = new AlertDialog.Builder(mActivity, R.style.AlertNativeStyle);
        View saveDialogView = LayoutInflater.from(mActivity).inflate(R.layout.native_dialoglayout, null);

        final CheckBox checkNever = (CheckBox) saveDialogView.findViewById(R.id.chk_deletecreation);

        TextView txtTitle = ((TextView) saveDialogView.findViewById(R.id.txt_titleAlert));
        TextView txtMessage = ((TextView) saveDialogView.findViewById(R.id.txt_titleMessage));

        txtTitle.setText(R.string.native_confirmationtitle);
        txtMessage.setText(R.string.native_deletemessage);

        // Unlike the save and confirm dialogs, this one keeps the checkbox visible so the user can
        // tick it before deleting.
        checkNever.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 35;
        params.topMargin = 2;
        params.bottomMargin = 2;
        txtTitle.setLayoutParams(params);
        txtMessage.setLayoutParams(params);

        // The checkbox gets its own params with a 20-pixel top margin, which spaces it below the
        // message.
        LinearLayout.LayoutParams paramsChk = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsChk.leftMargin = 35;
        paramsChk.topMargin = 20;
        paramsChk.bottomMargin = 2;
        checkNever.setLayoutParams(paramsChk);

        alertbox.setView(saveDialogView);
        // Back press and outside taps do not close the dialog; only DELETE or CANCEL dismiss it.
        alertbox.setCancelable(false);
        alertbox.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // The checkbox view itself is passed, not its state, so the receiver reads
                // isChecked at click time; the dialog is dismissed right after the callback
                // returns.
                interOnDeleteNativeDialog.onDeleteOkNativeDialogClick(checkNever);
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
     * Private and called only from the constructor.
     */
    private void setListener(OnDeleteNativeDialogClick onButtonClick) {
        this.interOnDeleteNativeDialog = onButtonClick;
    }


    public interface OnDeleteNativeDialogClick {

        /**
         * Receives the dialog's checkbox at the moment DELETE is tapped.
         */
        void onDeleteOkNativeDialogClick(CheckBox m_chkbox);

    }

}
