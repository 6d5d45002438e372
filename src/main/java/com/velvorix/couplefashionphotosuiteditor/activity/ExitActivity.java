/*
 * Shows the exit screen: a banner ad, a four-column grid of promoted apps taken from
 * StartingMainActivity.list, and buttons to rate the app, return to StartingMainActivity, or quit.
 * onCreate starts loading an interstitial through requestFullScreenAd before anything else, so the
 * ad may be ready by the time the quit button or the back key reads mInterstitialAd. The quit
 * button shows that ad only if it has already loaded, then closes the task's activities. The back
 * key opens a dialog with the same three choices. If an ad was ready, the dialog appears after the
 * ad closes; otherwise it appears straight away.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector;

import java.util.ArrayList;

public class ExitActivity extends AppCompatActivity {

    /**
     * Number of grid columns; ten apps, for example, fill rows of four, four and two.
     */
    private static final int INTER_AD_APP_LIST_SPAN = 4;
    /**
     * Same list object as StartingMainActivity.list; it must be non-null before this activity
     * starts, since the adapter reads its size.
     */
    ArrayList<InterAdModel> interAdModelArrayList;
    ExitInterAdAppAdapter interAdAppAdapter;
    ImageView btnRate, btnyes;
    TextView areyousuretext;
    ImageView btnno;
    TextView exitheading;
    private RecyclerView trandingAppRecyclerView;
    private GridLayoutManager gridLayoutManager;

    /**
     * Created in requestFullScreenAd during onCreate and read by the quit button and
     * onBackPressed, which both need it to exist.
     */
    InterstitialAd mInterstitialAd;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the window is set up ahead of
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must exist before the findViewById calls below, and before the banner lookup
        // in requestForBannerAd.
        setContentView(R.layout.activity_exit);
        // Load Full Screen Ad
        requestFullScreenAd();

        cd = new ConnectionDetector(ExitActivity.this);
        final Typeface font = Typeface.createFromAsset(getAssets(), "exitfont.ttf");
        final Typeface fonttrending = Typeface.createFromAsset(getAssets(), "cargoframedemo.otf");
        exitheading = (TextView) findViewById(R.id.exitheading);
        requestForBannerAd();
        exitheading.setTypeface(font);

        areyousuretext = (TextView) findViewById(R.id.textView3);
        areyousuretext.setTypeface(fonttrending);
        // List trending app

        interAdModelArrayList = StartingMainActivity.list;
        trandingAppRecyclerView = (RecyclerView) findViewById(R.id.rectrenapps);

        // The adapter keeps this same list reference, so the grid shows whatever the shared list
        // holds when rows are bound.
        interAdAppAdapter = new ExitInterAdAppAdapter(ExitActivity.this, interAdModelArrayList);
        gridLayoutManager = new GridLayoutManager(ExitActivity.this, INTER_AD_APP_LIST_SPAN);
        trandingAppRecyclerView.setLayoutManager(gridLayoutManager);
        trandingAppRecyclerView.setItemAnimator(new DefaultItemAnimator());
        trandingAppRecyclerView.setAdapter(interAdAppAdapter);


        btnRate = (ImageView) findViewById(R.id.btnrate);
        btnyes = (ImageView) findViewById(R.id.btnyes);
        btnno = (ImageView) findViewById(R.id.btnno);

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here removes the exit screen from the back stack, so pressing back
                // from the start screen does not return to it.
                Intent i = new Intent(ExitActivity.this, StartingMainActivity.class);
                startActivity(i);
                finish();
            }
        });

        btnyes.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 16)
            @Override
            public void onClick(View view) {
                // The ad is shown only if its load has already completed; otherwise the app quits
                // without it.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity; it needs API 16, hence the annotation.
                finishAffinity();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's own Play Store page, built from getPackageName, through a
                // chooser so the user picks the handling app.
                Intent new_intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                        + getPackageName())), "Share via");
                new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(new_intent);
            }
        });
    }

    /**
     * Creates the interstitial, starts its first load, and sets a listener that requests a new ad
     * whenever one is closed, so the next show has a loaded ad.
     */
    public void requestFullScreenAd() {
        // Prepare an Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTRESTITIAL_AD_PUB_ID));

        // Buat permintaan menerima konten mobile tambahan untuk menerima iklan
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }


    /**
     * Builds a request that marks the listed device IDs as test devices and loads it into
     * mInterstitialAd; isLoaded becomes true only after this load completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The default back behavior is never called, so the exit screen stays until one of the
     * dialog's buttons is chosen.
     */
    @Override
    public void onBackPressed() {
        // One Handler carries the delayed dialog post; the dialog's rate button clears its pending
        // callbacks before leaving.
        final Handler handler = new Handler();
        // With a ready ad, the dialog waits for the ad to close; without one, it is posted after
        // 10 ms straight away.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // This listener replaces the one from requestFullScreenAd, so it must reload the ad
            // itself, which it does before posting the dialog.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    requestNewInterstitial();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Builds the exit dialog from R.layout.custom. Continue returns to
                            // StartingMainActivity, cancel closes the task's activities, and ok
                            // opens the Play Store page.
                            final Dialog dialog = new Dialog(ExitActivity.this);
                            dialog.setContentView(R.layout.custom);
                            dialog.setTitle(R.string.app_name);
                            TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtoncontinue);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts the start screen without finishing this activity, so
                                    // the exit screen stays in the back stack beneath it.
                                    Intent i = new Intent(ExitActivity.this, StartingMainActivity.class);
                                    startActivity(i);
                                    dialog.dismiss();
                                }
                            });
                            TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogbtncancel);
                            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                                @RequiresApi(api = 16)
                                @Override
                                public void onClick(View v) {
                                    finishAffinity();
                                    dialog.dismiss();
                                }
                            });
                            TextView dialogButtonOk = (TextView) dialog.findViewById(R.id.dialogbtnok);
                            dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent new_intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                            + getPackageName())), "Share via");
                                    new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Drops any callbacks still queued on this handler before
                                    // leaving for the store.
                                    handler.removeCallbacksAndMessages(null);
                                    startActivity(new_intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        }
                    }, 10);
                }
            });
        } else {
            // No ad is ready, so the same dialog is posted after 10 ms without waiting on an ad.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Dialog dialog = new Dialog(ExitActivity.this);
                    dialog.setContentView(R.layout.custom);
                    dialog.setTitle(R.string.app_name);
                    TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtoncontinue);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(ExitActivity.this, StartingMainActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                    TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogbtncancel);
                    dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                            dialog.dismiss();
                        }
                    });
                    TextView dialogButtonOk = (TextView) dialog.findViewById(R.id.dialogbtnok);
                    dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent new_intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())), "Share via");
                            new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            handler.removeCallbacksAndMessages(null);
                            startActivity(new_intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }, 10);
        }
    }

    /**
     * Initializes Google Mobile Ads with the BANNER_TYPE string and loads a plain request into the
     * adView0 banner, so the layout must already be set.
     */
    private void requestForBannerAd() {
        MobileAds.initialize(this, getResources().getString(R.string.BANNER_TYPE));
        AdView mAdView = findViewById(R.id.adView0);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
