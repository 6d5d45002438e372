/*
 * Lists the files of a folder on external storage and pages through them, one screen-width square
 * at a time, with a page counter and buttons for share, delete and back. onCreate reads the start
 * position, path array and size from the launching intent, builds the static file list, and then
 * attaches the adapter. Each page is a Fragment_comman that loads one entry of filepath with
 * Glide. The static listFile and filepath arrays are the shared state: the adapter counts pages
 * from listFile, the fragments load from filepath, and removeView rebuilds both with the same
 * index skipped. A delete runs at once or waits for the confirm dialog's callback, depending on a
 * stored preference.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils.DeleteNativeDialogUtils;
import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the files in the app folder, with share and delete for the page on
 * screen. The file list and paths are static, so they outlive this activity and are shared by
 * every instance of it.
 */
public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener, DeleteNativeDialogUtils.OnDeleteNativeDialogClick {
    ViewPager viewPager;
    ViewPagerAdapter pagerAdapter;
    /**
     * Index of the page to show first, taken from the intent's "position" extra; it is static, so
     * the last value stays in the class after the activity ends.
     */
    private static int pagerPosition = 0;
    /**
     * Image paths passed in by the intent; pages load from this array by index, while the page
     * count and the counter's total come from listFile.
     */
    static String filepath[];

    /**
     * Bundle key under which the current page index is saved and read back.
     */
    String STATE_PAGE_NO = "pageno";
    int mCurrentPage;
    int pagerSize;

    File file;
    /**
     * Files found in the app folder; its length is the page count and the denominator of the
     * counter.
     */
    static File listFile[];
    String FilePathStrings[], FileNameStrings[];
    ImageView btnBackFG, btnDeleteFG, btnShareFG;

    TextView txtCount;
    private Toast toast;
    ConnectionDetector cd;


    DeleteNativeDialogUtils deleteNativeDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creationview);

        init();

        cd = new ConnectionDetector(this);

        deleteNativeDialogUtils = new DeleteNativeDialogUtils(this);

        Intent iget = getIntent();
        if (iget != null) {
            // A missing "position" key reads as 0, and a missing "size" extra gives the default 0.
            pagerPosition = iget.getExtras().getInt("position");
            filepath = iget.getStringArrayExtra("filepath");
            pagerSize = iget.getIntExtra("size", 0);
        }

        try {
            // The folder is opened only when external storage is mounted; otherwise the list is
            // set empty so that getCount returns 0.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG)
                        .show();
                listFile = new File[0];
            } else {
                file = new File(
                        Environment.getExternalStorageDirectory()
                                + File.separator + Constant.appFolderName);
            }

            // If storage is not mounted, file is still null at this point and the pager is empty.
            boolean success = file != null;
            if (success && !file.exists()) {
                // mkdirs can fail, in which case success stays false and listFile is not
                // reassigned here.
                success = file.mkdirs();
            }

            if (success && file.isDirectory()) {
                listFile = file.listFiles();
                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];
                // file is pointed at the start page's file; a position outside the list throws
                // here and is caught by the handler below.
                file = listFile[pagerPosition].getAbsoluteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The adapter is built after listFile is set because getCount reads it directly.
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            // Jumps to the page the caller chose, then writes the "n/total" counter for it.
            viewPager.setCurrentItem(pagerPosition);

            setViewPagerIndex();

        } catch (Exception e) {
            e.printStackTrace();
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Each page change calls Utils.showInterstitialIfNeed and then refreshes the counter,
            // which is skipped when the list is empty.
            public void onPageSelected(int position) {
                Utils.showInterstitialIfNeed(CreationViewActivity.this);
                try {
                    if (listFile.length > 0) {
                        setViewPagerIndex();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void init() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The pager is sized to a square whose side is the screen width in pixels, e.g. 1080 by
        // 1080 on a display 1080 pixels wide.
        viewPager.getLayoutParams().height = width;
        viewPager.getLayoutParams().width = width;
        viewPager.requestLayout();


        txtCount = (TextView) findViewById(R.id.lbl_count);
        btnBackFG = (ImageView) findViewById(R.id.img_backfullgallery);
        btnShareFG = (ImageView) findViewById(R.id.btn_sharefullgallery);
        btnDeleteFG = (ImageView) findViewById(R.id.btn_deletefullgallery);
        btnBackFG.setOnClickListener(this);
        btnShareFG.setOnClickListener(this);
        btnDeleteFG.setOnClickListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The page is saved only when the pager exists, so the key is absent otherwise.
        if (viewPager != null) {
            outState.putInt(STATE_PAGE_NO, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key reads as page 0.
            mCurrentPage = savedInstanceState.getInt(STATE_PAGE_NO, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backfullgallery:
                // Utils.ShowInterestialCompalsary runs before the activity finishes.
                Utils.ShowInterestialCompalsary(CreationViewActivity.this);
                finish();
                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
            case R.id.btn_deletefullgallery:
                // A stored true for PRF_DELETE_IMAGE_ALERT skips the confirmation; when it is
                // false or unset, the dialog is shown and the delete waits for
                // onDeleteOkNativeDialogClick.
                boolean checkDeletePrf = CreationActivity.getBooleanPref(getApplicationContext(), CreationActivity.PRF_DELETE_IMAGE_ALERT, false);
                if (checkDeletePrf) {
                    deleteImage();
                } else {
                    deleteNativeDialogUtils.setDeleteNativeDialog();

                }

                break;
            default:
                break;
        }

    }


    private void shareImage() {
        try {
            File fileShare = listFile[viewPager.getCurrentItem()].getAbsoluteFile();
            if (fileShare.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileShare));

                try {
                    // The chooser is started inside its own try, so a failure to launch is logged
                    // without reaching the outer handler.
                    startActivity(Intent.createChooser(share, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_img_not_found), Toast.LENGTH_SHORT)
                        .show();
                // When the file is gone, the error toast is shown and the viewer closes.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the media index row whose DATA column equals the file's path. The canonical path is
     * tried first, and the absolute path only when nothing matched and the two differ, e.g. when
     * the folder is reached through a symbolic link.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        try {
            // getCanonicalPath can throw IOException, in which case no row is deleted.
            String canonicalPath = file.getCanonicalPath();
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            // delete returns the number of rows removed, so 0 means no row matched the canonical
            // path.
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is removed through its MediaStore entry, and directly when it had none. After that
     * the page goes out of the adapter, and the activity finishes once no pages are left.
     */
    private void deleteImage() {
        try {

            File fileDelete = listFile[viewPager.getCurrentItem()].getAbsoluteFile();
            if (fileDelete.exists()) {
                deleteFileFromMediaStore(getContentResolver(), fileDelete);
                // A file with no media index row is still on disk after that.
                fileDelete.delete();
                // The index is read before removeView, because the removal changes which page is
                // current.
                int pageIndex = viewPager.getCurrentItem();

                // Drops the entry from both static arrays and rebuilds every page.
                pagerAdapter.removeView(pageIndex);
                // Any earlier toast is cancelled, so repeated deletes don't queue their messages.
                if (toast != null) {
                    toast.cancel();
                }

                toast = Toast.makeText(getApplicationContext(),
                        "Delete photo successfully", Toast.LENGTH_SHORT);

                toast.show();
                // With pages left the counter is refreshed, e.g. deleting one of 5 pages leaves a
                // total of 4.
                if (pagerAdapter.getCount() != 0) {
                    setViewPagerIndex();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_img_not_found), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the one-based current page over the file count, e.g. item 0 of 5 files reads "1/5".
     */
    private void setViewPagerIndex() {
        int intPageCount = viewPager.getCurrentItem() + 1;
        String strPagerIndex = intPageCount + "/" + listFile.length;
        txtCount.setText(strPagerIndex);
    }

    @Override
    public void onDeleteOkNativeDialogClick(CheckBox checkBox) {
        try {
            // A checked box stores true, so later deletes skip the dialog.
            if (checkBox.isChecked()) {
                CreationActivity.setBooleanPref(getApplicationContext(), CreationActivity.PRF_DELETE_IMAGE_ALERT, true);
            }
            deleteImage();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages are fragments built from the static arrays; the page count follows listFile and the
     * content follows filepath.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return listFile.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every existing page be recreated on notifyDataSetChanged, so the
            // pages after a removed index pick up their shifted paths.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its index and the whole path array, and picks out its own entry.
            return Fragment_comman.newInstance(position, filepath);
        }

        /**
         * Copies every entry except the one at position into new arrays, e.g. removing 1 from [a,
         * b, c] gives [a, c] in both; an index past the end removes nothing.
         */
        public void removeView(int position) {
            try {
                List<File> fileList = new ArrayList<File>();
                List<String> pathList = new ArrayList<String>();
                for (int i = 0; i < listFile.length; i++) {
                    if (position != i) {
                        fileList.add(listFile[i]);
                        pathList.add(filepath[i]);
                    }

                }
                listFile = fileList.toArray(new File[fileList.size()]);
                filepath = pathList.toArray(new String[pathList.size()]);
                // Makes the pager ask getCount again and, through getItemPosition, rebuild its
                // pages.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * One page: loads the path at its index with Glide into imgRow, over a square preview view.
     */
    public static class Fragment_comman extends Fragment {

        public static final String ARG_PAGE = "ARG_PAGE";
        public static final String FILE_PATH = "FILE_PATH";
        private int mPageFav;
        String filepath[];
        ImageView imgPreview;

        /**
         * The arguments go in a Bundle, so the framework can recreate the fragment with the same
         * page and paths.
         */
        public static Fragment_comman newInstance(int page, String _filepath[]) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            args.putStringArray(FILE_PATH, _filepath);
            Fragment_comman fragment = new Fragment_comman();
            fragment.setArguments(args);
            return fragment;
        }

        public Fragment_comman() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads back the arguments set in newInstance, so the fragment has to be created
            // through it.
            mPageFav = getArguments().getInt(ARG_PAGE);
            filepath = getArguments().getStringArray(FILE_PATH);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.creationview_fragment, container,
                    false);

            ImageView imgRow = (ImageView) rootView.findViewById(R.id.imgRow);
            imgPreview = (ImageView) rootView.findViewById(R.id.imgPreview);


            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // The preview view gets the same screen-width square as the pager.
            imgPreview.getLayoutParams().height = width;
            imgPreview.getLayoutParams().width = width;
            imgPreview.requestLayout();

            try {
                // With no path array nothing is loaded and the page stays blank.
                if (filepath != null) {
                    Glide.with(getActivity()).load(filepath[mPageFav]).crossFade().
                            listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model,
                                                           Target<GlideDrawable> target,
                                                           boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure in its usual
                                    // way.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource,
                                                               String model, Target<GlideDrawable> target,
                                                               boolean isFromMemoryCache,
                                                               boolean isFirstResource) {
                                    // Once the image is ready, the preview's bitmap is cleared so
                                    // that only imgRow shows the picture; returning false still
                                    // lets Glide set the drawable on the target.
                                    imgPreview.setImageBitmap(null);

                                    return false;
                                }
                            })
                            .into(imgRow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return rootView;
        }
    }


    @Override
    public void onBackPressed() {
        // Back calls super and then Utils.ShowInterestialCompalsary before finishing, the same
        // steps as the on-screen back button.
        super.onBackPressed();
        Utils.ShowInterestialCompalsary(CreationViewActivity.this);
        finish();
    }


}
