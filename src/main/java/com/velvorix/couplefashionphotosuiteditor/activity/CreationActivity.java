/*
 * Lists the files in the app's folder on external storage as a thumbnail grid. A tap opens
 * CreationViewActivity at that file, and a long press switches to a selection toolbar where taps
 * toggle rows. Delete removes the selected files from the media index, the disk and the grid,
 * after a confirmation dialog unless a stored preference skips it. Each onResume reloads the
 * adapter's path list in an AsyncTask and rebuilds the listFile and FilePathStrings arrays.
 * Selected grid positions index those arrays directly, so both must hold the same files in the
 * same order.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils.DeleteNativeDialogUtils;
import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreationActivity extends RuntimePermissionsActivity implements View.OnClickListener, DeleteNativeDialogUtils.OnDeleteNativeDialogClick {

    /**
     * Preference key; once stored as true, delete runs at once without the confirmation dialog.
     */
    public static final String PRF_DELETE_IMAGE_ALERT = "delete_image_alert";
    /**
     * Request code handed to requestAppPermissions; the grant and deny callbacks below take no
     * action on it.
     */
    private static final int GALLERY_WORK_REQUEST_PERMISSIONS = 777;

    private GalleryAdapter galleryAdapter;
    private RecyclerView recyclerView;
    TextView txtNoImageSaved;

    AsyncTaskLoadFiles myAsyncTaskLoadFiles;
    File file;
    /**
     * listFile, FilePathStrings and FileNameStrings are parallel: index i in each describes the
     * same file, and is the grid position of that file.
     */
    File[] listFile;
    String[] FilePathStrings;
    String[] FileNameStrings;

    RelativeLayout layoutDefaultToolbar, layoutSelectionToolbar;
    ImageView imgBackDT, imgBackST, imgDeleteST;
    TextView txtSelectedST;
    /**
     * True while the selection toolbar is shown; it turns a row tap from opening a preview into
     * toggling its selection.
     */
    boolean isLongPressTap = false;

    DeleteNativeDialogUtils deleteNativeDialogUtils;

    ConnectionDetector cd;

    //save a boolean preference
    public static void setBooleanPref(Context c, String pref, boolean val) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new value.
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(c).edit();
        e.putBoolean(pref, val);
        e.apply();
    }

    // read a boolean preference
    public static boolean getBooleanPref(Context c, String pref, boolean val) {
        // val is returned when the key has never been stored, so the delete alert reads false
        // until the box is ticked.
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(pref, val);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        // Views must be found first, because the setup below and the click handlers use them.
        init();

        cd = new ConnectionDetector(CreationActivity.this);
        deleteNativeDialogUtils = new DeleteNativeDialogUtils(CreationActivity.this);

        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getApplicationContext(), "No SDCARD Found!", Toast.LENGTH_LONG).show();
            } else {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + Constant.appFolderName);
            }

            // file stays null when storage is not mounted; the folder is then skipped and the
            // grid is still set up, empty.
            boolean success = file != null;
            // A false result from mkdirs leaves success false, so the arrays stay unset until a
            // later setDataToFile succeeds.
            if (success && !file.exists())
                success = file.mkdirs();

            if (success)
                setDataToFile();

            // The adapter starts empty; AsyncTaskLoadFiles fills it on onResume, which follows
            // onCreate.
            galleryAdapter = new GalleryAdapter();
            setRecycleOrientation();
            recyclerView.setAdapter(galleryAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Asks for both storage permissions through the inherited requestAppPermissions, with
            // the request code above.
            requestAppPermissions(new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE}
                    , GALLERY_WORK_REQUEST_PERMISSIONS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves selection mode and stays on this screen. Otherwise
        // it opens StartingMainActivity and finishes this one.
        Utils.ShowInterestialCompalsary(CreationActivity.this);
        if (layoutSelectionToolbar.getVisibility() == View.VISIBLE) {
            galleryAdapter.clearSelections();
            layoutSelectionToolbar.setVisibility(View.GONE);
            layoutDefaultToolbar.setVisibility(View.VISIBLE);
            isLongPressTap = false;
        } else {
            Intent intent = new Intent(this, StartingMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void init() {
        recyclerView = findViewById(R.id.recycler_view);
        txtNoImageSaved = findViewById(R.id.txtNoImageSaved);
        layoutDefaultToolbar = findViewById(R.id.layout_defaulttoolbar);
        layoutSelectionToolbar = findViewById(R.id.layout_selectiontoolbar);
        imgBackDT = findViewById(R.id.img_backDT);
        imgBackST = findViewById(R.id.img_backST);
        txtSelectedST = findViewById(R.id.txt_selectedST);
        imgDeleteST = findViewById(R.id.img_deleteST);

        // All three buttons route to the onClick(View) switch below.
        imgBackDT.setOnClickListener(this);
        imgBackST.setOnClickListener(this);
        imgDeleteST.setOnClickListener(this);
    }

    /**
     * Swaps the grid for the "no image saved" text when the adapter holds no paths. It runs after
     * loading and after deleting.
     */
    private void isAdapterEmpty() {
        if (galleryAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            txtNoImageSaved.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoImageSaved.setVisibility(View.GONE);
        }
    }

    private void setRecycleOrientation() {
        RecyclerView.LayoutManager mLayoutManager;
        // Portrait uses 3 columns; landscape or an undefined orientation uses 4.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        } else {
            mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        }
        recyclerView.setLayoutManager(mLayoutManager);
    }

    //load all files from specific directory to an array
    private void setDataToFile() {
        try {
            // If file is null or listFiles returns null, the resulting exception is caught and the
            // arrays keep their previous contents.
            if (file.isDirectory()) {
                listFile = file.listFiles();
                // Arrays are rebuilt at the new size, so after deleting 2 of 5 files they hold 3
                // entries, in the order listFiles returns.
                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];

                for (int i = 0; i < listFile.length; i++) {
                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                    FileNameStrings[i] = listFile[i].getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }// setDataToFile()

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Same effect as back in default mode: go to StartingMainActivity and close this
            // screen.
            case R.id.img_backDT: {
                Utils.ShowInterestialCompalsary(CreationActivity.this);
                Intent intent = new Intent(this, StartingMainActivity.class);
                startActivity(intent);
                finish();
            }
            break;

            // Leaves selection mode without deleting and clears the highlighted rows.
            case R.id.img_backST: {
                Utils.showInterstitialIfNeed(CreationActivity.this);
                layoutSelectionToolbar.setVisibility(View.GONE);
                layoutDefaultToolbar.setVisibility(View.VISIBLE);
                galleryAdapter.clearSelections();
                isLongPressTap = false;
            }
            break;

            case R.id.img_deleteST: {
                Utils.showInterstitialIfNeed(CreationActivity.this);
                removeItemFromList();
            }
            break;
        }
    }//onClick()


    //check if any image is selected or not  then  delete it from gallery
    private void removeItemFromList() {
        try {
            // Nothing happens without a selection except the toast. With one, the stored
            // preference decides between deleting now and showing the dialog, whose OK comes back
            // through onDeleteOkNativeDialogClick.
            if (galleryAdapter.getSelectedItemCount() != 0) {
                //check preference value
                boolean checkDeletePrf = getBooleanPref(getApplicationContext(), PRF_DELETE_IMAGE_ALERT, false);
                if (checkDeletePrf)
                    setRemoveImageAndList();
                else
                    deleteNativeDialogUtils.setDeleteNativeDialog();
            } else
                Toast.makeText(getApplicationContext(), "No Image Selected", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }


    // set image to delete and position in gallery
    private void setRemoveImageAndList() {
        try {
            // Positions come back in ascending order, because SparseBooleanArray keeps its keys
            // sorted.
            List<Integer> selectedItemPositions = galleryAdapter.getSelectedItems();

            int selectedSize = selectedItemPositions.size();
            boolean allFound = true;

            // Walks from the highest position down, because removeData shifts every later row up
            // by one. With selected positions 1 and 4, removing 4 first keeps 1 valid. Removing 1
            // first would move the old row 4 to position 3. listFile is not changed in the loop,
            // so it keeps the original indexes.
            for (int i = selectedSize - 1; i >= 0; i--) {
                int currPos = selectedItemPositions.get(i);
                File fileDelete = listFile[currPos].getAbsoluteFile();

                if (fileDelete.exists()) {
                    // Clears the media index row before the file itself is deleted.
                    deleteFileFromMediaStore(getApplicationContext().getContentResolver(), fileDelete);
                    // A file with no media index row is still on disk after that.
                    fileDelete.delete();
                    galleryAdapter.removeData(currPos);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error_img_not_found, Toast.LENGTH_SHORT).show();
                    // The missing file leaves the grid too, so the grid stays in step with the
                    // re-read listFile, and the loop goes on to the lower positions.
                    galleryAdapter.removeData(currPos);
                    allFound = false;
                }
            }


            String strPhoto = "photo";
            // One selected file gives "Delete photo successfully"; three give "Delete photos
            // successfully".
            if (selectedSize > 1)
                strPhoto += "s";

            String strDeleteMsg = "Delete " + strPhoto + " successfully";

            // A missing file keeps its "not found" message instead.
            if (allFound)
                Toast.makeText(getApplicationContext(), strDeleteMsg, Toast.LENGTH_SHORT).show();

            // Re-reads the folder so listFile and FilePathStrings match the rows left in the grid
            // for later taps and deletes.
            setDataToFile();

            isAdapterEmpty();

            // Selection keys still refer to positions from before the removals, so they are
            // cleared along with the selection toolbar.
            refreshRemoveSelectedItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//setRemoveing image from gallery


    //reset to the default tool bar
    private void refreshRemoveSelectedItem() {
        try {
            isLongPressTap = false;
            layoutDefaultToolbar.setVisibility(View.VISIBLE);
            layoutSelectionToolbar.setVisibility(View.GONE);
            galleryAdapter.clearSelections();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//clear selected item


    // Toggle the selection state of an item.
    private void myToggleSelection(int idx) {
        // The toolbar title is rebuilt from R.string.selected_count with the new count after each
        // toggle.
        galleryAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, galleryAdapter.getSelectedItemCount());
        txtSelectedST.setText(title);
    }


    //delete file from mobile gallery
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        try {
            String canonicalPath;
            try {
                // The canonical path is tried first; if resolving it fails, the absolute path is
                // used instead.
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            // Only the media index row is deleted here; the caller removes a file that had none.
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            // When no row matched and the two paths differ, for example when the path passes
            // through a symbolic link, the delete is retried with the absolute path.
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }


    //adapter for gallery recycler view
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        /**
         * dataset holds absolute file paths. In selectedItems, each key is a selected position
         * mapped to true.
         */
        List<String> dataset = new ArrayList<>();
        private SparseBooleanArray selectedItems = new SparseBooleanArray();

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.creation_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Activation is set on every bind because row views are recycled; an unselected
            // position must clear a highlight left from earlier use.
            holder.itemView.setActivated(selectedItems.get(position, false));

            File f = new File(dataset.get(position));
            String path = f.getAbsolutePath();

            Glide.with(getApplicationContext())
                    .load("file://" + path)
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.drawable.preview_creation)
                    .into(holder.thumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!isLongPressTap) {
                            Intent iPreview = new Intent(getApplicationContext(), CreationViewActivity.class);
                            // The preview gets the whole FilePathStrings array and the tapped
                            // index. holder.getAdapterPosition() gives the current position even
                            // after removals shift rows that have not been rebound.
                            iPreview.putExtra("filepath", FilePathStrings);
                            iPreview.putExtra("size", dataset.size());
                            iPreview.putExtra("position", holder.getAdapterPosition());
                            startActivity(iPreview);
                        } else {
                            int idx = recyclerView.getChildAdapterPosition(v);
                            myToggleSelection(idx);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A long press enters selection mode and selects the pressed row at once. Returning
            // true consumes the press, so the click listener does not also fire.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    isLongPressTap = true;
                    layoutDefaultToolbar.setVisibility(View.GONE);
                    layoutSelectionToolbar.setVisibility(View.VISIBLE);

                    int idx = recyclerView.getChildAdapterPosition(v);
                    myToggleSelection(idx);

                    return true;
                }//onLongClick()
            });
        }

        void add(String path) {
            dataset.add(path);
        }

        void clear() {
            dataset.clear();
        }

        /**
         * notifyItemRemoved animates the removal and shifts later positions. Keys in selectedItems
         * are not shifted, which is why callers clear selections afterwards.
         */
        public void removeData(int position) {
            dataset.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public int getItemCount() {
            return dataset.size();
        }


        public void toggleSelection(int pos) {
            // Entries are deleted rather than set to false, so size() always equals the number of
            // selected rows.
            if (selectedItems.get(pos, false)) {
                selectedItems.delete(pos);
            } else {
                selectedItems.put(pos, true);
            }
            // Rebinds that one row so its activated state follows the new selection.
            notifyItemChanged(pos);
        }

        public void clearSelections() {
            selectedItems.clear();
            // Rebinds every row so no row stays highlighted.
            notifyDataSetChanged();
        }

        public int getSelectedItemCount() {
            return selectedItems.size();
        }

        public List<Integer> getSelectedItems() {
            // Copies the keys in index order, which is ascending position order.
            List<Integer> items = new ArrayList<>(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public MyViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img_rowgallery);
            }
        }

    }


    //async task for loading specific gallery data
    public class AsyncTaskLoadFiles extends AsyncTask<Void, String, Void> {
        /**
         * Adapter to refill, and the folder to read, resolved fresh in onPreExecute.
         */
        GalleryAdapter myTaskAdapter;
        File targetDirector;

        public AsyncTaskLoadFiles(GalleryAdapter adapter) {
            myTaskAdapter = adapter;
        }

        @Override
        protected void onPreExecute() {

            String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String targetPath = ExternalStorageDirectoryPath + "/" + Constant.appFolderName + "/";
            targetDirector = new File(targetPath);

            // Runs on the main thread before the background work, so each reload starts from an
            // empty list instead of appending to the last one.
            myTaskAdapter.clear();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A null result, such as a missing folder, publishes nothing; the adapter stays empty
            // and the no-image text shows after loading.
            File[] files = targetDirector.listFiles();
            if (files != null)
                for (File file : files) {
                    publishProgress(file.getAbsolutePath());
                    // Cancellation is checked after each path, so a cancelled load stops partway.
                    if (isCancelled())
                        return null;
                }

            return null;
        }//doInBackground()

        @Override
        protected void onProgressUpdate(String... values) {
            // Paths are added on the main thread one by one, but the grid is redrawn only once, in
            // onPostExecute.
            myTaskAdapter.add(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Redraws the grid with all loaded paths, then toggles the empty-state text.
            myTaskAdapter.notifyDataSetChanged();

            isAdapterEmpty();
            super.onPostExecute(result);
        }
    }//AsyncTaskLoadFiles


    private void loadGalleryData() {
        // A new task is created each time because an AsyncTask can run only once. setDataToFile
        // runs on this thread beside it to refresh the arrays.
        myAsyncTaskLoadFiles = new AsyncTaskLoadFiles(galleryAdapter);
        myAsyncTaskLoadFiles.execute();
        setDataToFile();
    }//loadGalleryData()


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up files changed while another screen was showing.
        loadGalleryData();
    }


    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }


    @Override
    public void onDeleteOkNativeDialogClick(CheckBox checkBox) {
        try {
            // Ticking the box stores the preference, so later deletes skip this dialog; the delete
            // then goes ahead either way.
            if (checkBox.isChecked())
                //set preference set that user do not alert dialog again to delete image
                setBooleanPref(getApplicationContext(), PRF_DELETE_IMAGE_ALERT, true);

            setRemoveImageAndList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
