/*
 * Saves a Bitmap, shares it, or sets it as the wallpaper, chosen by an option code from "1" to
 * "7". imageSetTask stores the bitmap and code in fields and starts ImageSetAsyncTask. That task
 * shows a progress dialog, runs the matching private method in the background, and turns its
 * "true"/"false" string into a fade-out confirmation dialog or a toast on the UI thread. Each
 * share method writes the bitmap to one PNG in the external cache, named after the constructor's
 * folder name, then starts a send intent. Because workers read bitImage from the field, a second
 * call before the first task runs can change the bitmap it uses.
 */
package com.cyrarix.imagetasklib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarix.R;
import com.cyrarix.imagetasklib.bitmaputils.Toaster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class ImageSet
{

    private Activity activity;
    private Bitmap bitImage;
    /**
     * Last code given to imageSetTask; the task itself receives the code as its execute argument
     * and never reads this field.
     */
    private String strOpt = "";
    /**
     * Folder under the external storage root that saveImage writes into; the constructor also uses
     * it as the cached share file's base name.
     */
    private String appFolderName = "";

    private Animation aniFadeIn, aniFadeOut;

    private View viewDialog;
    /**
     * One field for every task: onPreExecute creates it and onPostExecute dismisses whichever
     * dialog it holds at that moment.
     */
    private ProgressDialog pDialog;
    /**
     * Sent as EXTRA_TEXT next to the image in every share intent.
     */
    private String strShareText = "";
    private String strShareImageName = "";

    public ImageSet(Activity activity, String strAppFolderName, String _strShareText)
    {
        this.activity = activity;
        appFolderName = strAppFolderName;
        strShareText = _strShareText;
        // The share file is named after the folder, so the folder "MyApp" gives "MyApp.png" in the
        // external cache, and every share overwrites that one file.
        strShareImageName = appFolderName;
    }

    /**
     * SET ALL TASK RELATED TO IMAGE EDITOR SHARING AND SAVE
     *
     * @param _bitImage
     * @param _strOpt   (
     *                  1 - Save Image
     *                  2 - Share Image
     *                  3 - Set Image As wallpaper
     *                  4 - Share Image on Facebook
     *                  5 - Share Image on Messenger
     *                  6 - Share Image on Instagram
     *                  7 - Share Image on WhatsApp )
     */
    public void imageSetTask(Bitmap _bitImage, String _strOpt)
    {

        try
        {
            bitImage = _bitImage;
            strOpt = _strOpt;
            // A null bitmap starts no task and only shows a toast; an exception while starting
            // shows a generic error toast.
            if (bitImage!= null)
            {
                // Every code, "3" included, goes to the task as its argument. An unknown code
                // still runs the task, which then only shows and dismisses the progress dialog.
                if(strOpt.equalsIgnoreCase("3"))
                {
                    new ImageSetAsyncTask().execute("3");
                }
                else
                {
                    new ImageSetAsyncTask().execute(strOpt);
                }
            }
            else
            {
                Toaster.make(activity, "ImageSet else imageSetTask ");
            }
        } catch (Exception e)
        {
            Toaster.make(activity, R.string.error_went_wrong);
        }
    }

    /**
     * ASYNC TASK FOR IMAGE EDITOR SHARING & SAVE
     */
    private class ImageSetAsyncTask extends AsyncTask<String, Void, String[]>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Non-cancelable, so back presses cannot close the dialog while the background work
            // runs; onPostExecute is its only dismissal.
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String[] doInBackground(String... params)
        {
            // Index 0 repeats the option code so onPostExecute can pick the message. Index 1 holds
            // the worker's "true"/"false", or stays null for an unknown code, whose default branch
            // never reads it.
            String[] arrPos = new String[2];
            try
            {
                arrPos[0] = params[0];
                switch (params[0])
                {
                    case "1":
                        arrPos[1] = saveImage(bitImage);
                        break;
                    case "2":
                        arrPos[1] = shareImage(bitImage);
                        break;
                    case "3":
                        arrPos[1] = setWallpaperImage(bitImage);
                        break;
                    case "4":
                        arrPos[1] = shareImageFacebook(bitImage);
                        break;
                    case "5":
                        arrPos[1] = shareImageMessenger(bitImage);
                        break;
                    case "6":
                        arrPos[1] = shareImageInstagram(bitImage);
                        break;
                    case "7":
                        arrPos[1] = shareImageWhatsapp(bitImage);
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
                // Workers catch most of their own failures and return "false", so this catch
                // covers what escapes them, such as non-IO exceptions from setWallpaperImage;
                // those are also reported as "false".
                Log.d("ImageSetAsyncTask", "" + e);
                arrPos[1] = "false";
            }
            return arrPos;
        }
        @Override
        protected void onPostExecute(String[] result)
        {
            try
            {
                // Save ("1") and wallpaper ("3") show the confirmation dialog only on "true". The
                // share codes stay silent on success, since the chooser has already opened, and
                // show a toast only on "false".
                switch (result[0])
                {
                    case "1":
                        if (result[1].equalsIgnoreCase("true"))
                        {
                            funImageSetDlg(activity.getResources().getString(R.string.msg_save_image), R.drawable.iconsave);
                        } else
                        {
                            Toaster.make(activity, R.string.msg_not_saved);
                        }
                        break;
                    case "2":
                        if (result[1].equalsIgnoreCase("false"))
                        {
                            Toaster.make(activity, R.string.msg_not_shared);
                        }
                        break;
                    case "3":
                        if (result[1].equalsIgnoreCase("true"))
                        {

                            funImageSetDlg(activity.getResources().getString(R.string.msg_set_wallpaper), R.drawable.iconseet);
                        } else
                        {
                            Toaster.make(activity, R.string.msg_not_setwallpaper);
                        }
                        break;
                    case "4":
                        if (result[1].equalsIgnoreCase("false"))
                        {
                            Toaster.make(activity, R.string.msg_not_shared);
                        }
                        break;
                    case "5":
                        if (result[1].equalsIgnoreCase("false"))
                        {
                            Toaster.make(activity, R.string.msg_not_shared);
                        }
                        break;
                    case "6":
                        if (result[1].equalsIgnoreCase("false"))
                        {
                            Toaster.make(activity, R.string.msg_not_shared);
                        }
                        break;
                    case "7":
                        if (result[1].equalsIgnoreCase("false"))
                        {
                            Toaster.make(activity, R.string.msg_not_shared);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
                Toaster.make(activity, R.string.error_went_wrong);
            }
            // Outside the try, so the progress dialog still closes when showing the result message
            // throws.
            if (pDialog.isShowing())
            {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Writes the bitmap as a PNG named Image_<millis>.png under <external
     * storage>/<appFolderName>, then inserts a MediaStore row so gallery apps can list it. Returns
     * "true" on success. Returns "false" when the folder cannot be created or any step throws. An
     * OutOfMemoryError also posts an out-of-space toast, because this runs off the UI thread.
     */
    private String saveImage(Bitmap bmp)
    {
        File imageFile = null;
        if (bmp != null)
        {
            try
            {
                File dir = null;
                if (Environment.getExternalStorageState().contains(
                        Environment.MEDIA_MOUNTED))
                {
                    dir = new File(Environment.getExternalStorageDirectory() + "/" + appFolderName);
                } else
                {
                    dir = new File(Environment.getExternalStorageDirectory() + "/" + appFolderName);
                }

                // success starts true so an existing folder skips mkdirs; if mkdirs returns false,
                // nothing is written and the method returns "false".
                boolean success = true;
                if (!dir.exists())
                {
                    success = dir.mkdirs();
                }
                if (success)
                {
                    Calendar calendar = Calendar.getInstance();
                    // The millisecond timestamp keeps saves made in different milliseconds from
                    // overwriting one another.
                    imageFile = new File(dir.getAbsolutePath()
                            + File.separator + "Image_"
                            + calendar.getTimeInMillis() + ".png");

                    imageFile.createNewFile();

                    // The whole PNG is built as a byte array in memory before the file is written;
                    // PNG is lossless, so the quality value 100 has no effect.
                    ByteArrayOutputStream ostream = new ByteArrayOutputStream();

                    bmp.compress(Bitmap.CompressFormat.PNG, 100, ostream);

                    FileOutputStream fout = new FileOutputStream(imageFile);
                    try
                    {
                        fout.write(ostream.toByteArray());
                    } finally
                    {
                        fout.close();
                    }
                    ContentValues image = new ContentValues();

                    image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // DATA is the absolute path the new MediaStore row points to; the row is added
                    // only after the file is fully written and closed.
                    image.put(MediaStore.MediaColumns.DATA,
                            imageFile.getAbsolutePath());
                    activity.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                    return "true";
                }
            } catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                // A toast must be shown from the UI thread, and this method runs in
                // doInBackground, so the message is posted through runThreadToast.
                runThreadToast(R.string.error_space);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "false";
    }

    /**
     * Overwrites the cached share PNG with the bitmap, then opens a chooser for ACTION_SEND with
     * the image URI and share text. Returns "true" once the chooser is started, not when the user
     * finishes sharing, and "false" if writing the file or starting the chooser throws.
     */
    private String shareImage(Bitmap bmp)
    {
        String strFilePath = "";
        String outPath = "";

        if (bmp != null)
        {
            try
            {
                File cachePath = new File(activity.getExternalCacheDir(), strShareImageName + ".png");
                FileOutputStream stream = new FileOutputStream(cachePath); // overwrites this image every time
                try
                {
                    // The finally block closes the stream even when compress or flush throws; that
                    // exception then goes to the outer catch and the method returns "false".
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally
                {
                    stream.close();
                }

                outPath = cachePath + "";
                strFilePath = "file://" + outPath;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, strShareText);
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(strFilePath));
                activity.startActivity(Intent.createChooser(share, "Share photo"));
                return "true";
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "false";
    }

    /**
     * Same steps as shareImage for option "7", except that setPackage limits the intent to one app
     * package, so only that app is offered as a target.
     */
    private String shareImageWhatsapp(Bitmap bmp)
    {
        String strFilePath = "";
        String outPath = "";

        if (bmp != null)
        {
            try
            {
                File cachePath = new File(activity.getExternalCacheDir(), strShareImageName + ".png");
                FileOutputStream stream = new FileOutputStream(cachePath); // overwrites this image every time
                try
                {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally
                {
                    stream.close();
                }
                outPath = cachePath + "";
                strFilePath = "file://" + outPath;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // Limits which app the chooser can offer; the written file and the extras match
                // the general share.
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_TEXT, strShareText);
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(strFilePath));
                activity.startActivity(Intent.createChooser(share, "Share photo"));
                return "true";
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "false";
    }

    /**
     * Option "4" variant of shareImage; the only difference is the package passed to setPackage.
     */
    private String shareImageFacebook(Bitmap bmp)
    {
        String strFilePath = "";
        String outPath = "";

        if (bmp != null)
        {
            try
            {
                File cachePath = new File(activity.getExternalCacheDir(), strShareImageName + ".png");
                FileOutputStream stream = new FileOutputStream(cachePath); // overwrites this image every time
                try
                {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally
                {
                    stream.close();
                }
                outPath = cachePath + "";
                strFilePath = "file://" + outPath;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.setPackage("com.facebook.katana");
                share.putExtra(Intent.EXTRA_TEXT, strShareText);
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(strFilePath));
                activity.startActivity(Intent.createChooser(share, "Share photo"));
                return "true";
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "false";
    }

    /**
     * Option "6" variant of shareImage, limited by setPackage to a single app package; it writes
     * the same cache file.
     */
    private String shareImageInstagram(Bitmap bmp)
    {
        String strFilePath = "";
        String outPath = "";

        if (bmp != null)
        {
            try
            {
                File cachePath = new File(activity.getExternalCacheDir(), strShareImageName + ".png");
                FileOutputStream stream = new FileOutputStream(cachePath); // overwrites this image every time
                try
                {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally
                {
                    stream.close();
                }
                outPath = cachePath + "";
                strFilePath = "file://" + outPath;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.setPackage("com.instagram.android");
                share.putExtra(Intent.EXTRA_TEXT, strShareText);
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(strFilePath));
                activity.startActivity(Intent.createChooser(share, "Share photo"));
                return "true";
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "false";
    }

    /**
     * Option "5" variant of shareImage, limited to one app package; it also writes a debug log
     * line before building the intent.
     */
    private String shareImageMessenger(Bitmap bmp)
    {
        String strFilePath = "";
        String outPath = "";

        if (bmp != null)
        {
            try
            {
                File cachePath = new File(activity.getExternalCacheDir(), strShareImageName + ".png");
                FileOutputStream stream = new FileOutputStream(cachePath); // overwrites this image every time
                try
                {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally
                {
                    stream.close();
                }

                outPath = cachePath + "";
                strFilePath = "file://" + outPath;
                Log.e("ShareImage", "messenger");
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.setPackage("com.facebook.orca");
                share.putExtra(Intent.EXTRA_TEXT, strShareText);
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(strFilePath));
                activity.startActivity(Intent.createChooser(share, "Share photo"));
                return "true";
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "false";
    }

    /**
     * Replaces the system wallpaper with the bitmap through WallpaperManager. Only IOException is
     * caught here, so other exceptions go to doInBackground's catch, which also reports "false".
     */
    private String setWallpaperImage(Bitmap bmp)
    {
        if (bmp != null)
        {
            try
            {
                WallpaperManager wm = WallpaperManager.getInstance(activity);
                wm.setBitmap(bmp);
                return "true";
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return "false";
    }

    /**
     * Asks for confirmation, and on "Yes" runs option "3" through a new ImageSetAsyncTask using
     * whatever bitmap bitImage holds at that moment. "Cancel" or a back press only closes the
     * dialog.
     */
    private void dlgSetWallpaperImageConfirm()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Do you want to set this image as a wallpaper?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                new ImageSetAsyncTask().execute("3");
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Lets background workers such as saveImage show a toast by posting it to the activity's UI
     * thread.
     */
    private void runThreadToast(final int strMsg)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toaster.make(activity, strMsg);
            }
        });
    }

    /**
     * Shows a borderless, untitled dialog with a message and an icon. It fades in, fades out and
     * then closes by itself, so the user never has to press a button. A tap outside closes it
     * sooner.
     */
    private void funImageSetDlg(String strTitle, int imgId)
    {
        final Dialog dlgImageSet = new Dialog(activity, R.style.CustomtransparentDialog);
        dlgImageSet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // viewDialog and both animations are fields, so a second dialog opened during this one's
        // animation replaces what these listeners start animations on.
        viewDialog = mInflater.inflate(R.layout.dlg_imageset_msg, null, false);
        TextView txtTitleDlg = (TextView) viewDialog.findViewById(R.id.txtTitleDlg);
        ImageView imgIconDlg = (ImageView) viewDialog.findViewById(R.id.imgIconDlg);
        txtTitleDlg.setText(strTitle);
        imgIconDlg.setBackgroundResource(imgId);

        dlgImageSet.setCanceledOnTouchOutside(true);

        dlgImageSet.setContentView(viewDialog);
        dlgImageSet.show();

        aniFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fadein_lib);
        aniFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fadeout_lib);

        // fade in, then fade out, then close the dialog
        viewDialog.startAnimation(aniFadeIn);
        // The animation only begins on the next draw, so this listener, set just after
        // startAnimation, still receives onAnimationEnd.
        aniFadeIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The fade-out starts only after the fade-in ends, so the message stays fully
                // shown for the fade-in's length.
                viewDialog.startAnimation(aniFadeOut);
                aniFadeOut.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // Dismissal is posted 10 ms after the fade-out and checks isShowing,
                        // because a tap outside may already have closed the dialog.
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                if (dlgImageSet.isShowing())
                                {
                                    dlgImageSet.dismiss();
                                }
                            }
                        }, 10);
                    }
                });
            }
        });
    }
}
