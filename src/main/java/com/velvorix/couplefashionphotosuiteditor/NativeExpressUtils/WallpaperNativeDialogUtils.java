/*
 * Shows a confirmation dialog that cannot be cancelled and has SET and CANCEL buttons, and passes
 * a SET press to an OnWallpaperNativeDialogClick listener. The constructor makes the host Activity
 * that listener when the Activity implements the interface, and setListener can replace it later.
 * Each call to setWallpaperNativeDialog builds and shows a new dialog from the native_dialoglayout
 * layout.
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

public class WallpaperNativeDialogUtils {
	private Activity mActivity;
	ConnectionDetector cd;
	/**
	 * Called from the SET button, so it must be non-null by the time the user presses SET.
	 */
	private OnWallpaperNativeDialogClick interOnWallapaperNativeDialog;

	public interface OnWallpaperNativeDialogClick {
		public void onWallpaperOkNativeDialogClick();
	}

	public  WallpaperNativeDialogUtils(Activity _context) {
		mActivity = _context;
		cd = new ConnectionDetector(mActivity);
		setListener(interOnWallapaperNativeDialog);
		// An Activity that does not implement the interface leaves the listener null, so
		// setListener must be called before the dialog's SET button is used.
		if (mActivity instanceof OnWallpaperNativeDialogClick) {
			interOnWallapaperNativeDialog = (OnWallpaperNativeDialogClick) mActivity;
		}
		getDeviceId();

	}

	@SuppressLint("HardwareIds")
	private String getDeviceId() {
		// Reads the device's ANDROID_ID secure setting, which is why the HardwareIds lint warning
		// is suppressed.
		return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}



	public void setWallpaperNativeDialog() {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(mActivity, R.style.AlertNativeStyle);
		View confirmDialogView = LayoutInflater.from(mActivity).inflate(R.layout.native_dialoglayout, null);
		CheckBox checkNever = (CheckBox) confirmDialogView.findViewById(R.id.chk_deletecreation);
		TextView txtTitle = (TextView) confirmDialogView.findViewById(R.id.txt_titleAlert);
		TextView txtMessage = (TextView) confirmDialogView.findViewById(R.id.txt_titleMessage);
		txtTitle.setText(R.string.native_confirmationtitle);
		txtMessage.setText(R.string.native_wallpapermessage);

		// The layout's checkbox is hidden, so the dialog shows only the title and the message.
		checkNever.setVisibility(View.GONE);
		// One LayoutParams object is shared by all three views, giving each full width, a 35 px
		// left margin and 2 px top and bottom margins; the values are raw pixels, not dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 35;
		params.topMargin = 2;
		params.bottomMargin = 2;

		txtTitle.setLayoutParams(params); // causes layout update

		txtMessage.setLayoutParams(params); // causes layout update

		checkNever.setLayoutParams(params); // causes layout update

		alertbox.setView(confirmDialogView);
		// Back presses and touches outside the dialog do not close it, so only SET or CANCEL can
		// dismiss it.
		alertbox.setCancelable(false);
		
		alertbox.setPositiveButton("SET", new DialogInterface.OnClickListener() {

			// do something when the button is clicked

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				// The listener runs before the dialog is dismissed.
				interOnWallapaperNativeDialog.onWallpaperOkNativeDialogClick();
				arg0.dismiss();

			}

		});
		alertbox.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

						// do something when the button is clicked

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
				});

		alertbox.show();

	}

	/**
	 * Replaces any listener the constructor picked up from the Activity.
	 */
	public void setListener(OnWallpaperNativeDialogClick onButtonClick) {
		this.interOnWallapaperNativeDialog = onButtonClick;
	}
}
