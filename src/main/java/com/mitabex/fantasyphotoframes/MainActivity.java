/*
 * Runs the photo-frame app's home screen: it sizes its layout from the screen's pixel size,
 * settles storage permission on Marshmallow and later, and only then wires the four home buttons
 * and, when online at startup, loads a native banner ad and a banner ad. The camera and gallery
 * buttons launch other apps for a result. onActivityResult decodes the returned picture into the
 * static FramesFragment.previewBitmap, scaling large gallery photos down, and opens
 * Frames_Alubums_Activity to use it. State is shared through statics: appContext, targetWidth and
 * targetHeight are set here, and FramesFragment.outputFile is the capture file named in onCreate,
 * saved across recreation and deleted in onResume. Back shows a sized, animated exit dialog when
 * online.
 */
package com.mitabex.fantasyphotoframes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick handles the four home-screen views. They are
 * given this listener only after storage permission is settled.
 */
public class MainActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Plain file Uri of the capture target, set each time openCamera runs.
     */
    Uri cameraOutputUri;
    View verticalLine;
    DisplayMetrics displayMetrics;
    /**
     * Screen size in pixels, copied in onCreate and read by the gallery decode in onActivityResult
     * to choose a sample size; being static, each onCreate overwrites it.
     */
    public static int targetWidth;
    public static int targetHeight;
    Dialog exitDialog;
    int delayMillis = 3000;
    /**
     * A single repeating scale animation shared by all six pulsing icons in the exit dialog. It is
     * built at the end of onCreate, so exit() relies on onCreate having finished.
     */
    private Animation pulseAnimation;
    public int screenWidth;
    public int screenHeight;
    ConnectionDetector connectivityChecker;
    /**
     * Connectivity sampled once in onCreate and not refreshed later. It gates ad loading, the exit
     * dialog, the rate button and the more-apps search.
     */
    boolean isOnline;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private NativeBannerAd nativeBannerAd;



// ===========Variable initialization========================
    public static Context appContext;
    RelativeLayout buttonsLayout;
    RelativeLayout buttonsCard;
    ImageView createImage;
    ImageView moreAppsImage;
    ImageView galleryImage;
    ImageView albumImage;
    View horizontalLine;

    /**
     * Request codes: 120 tags the storage permission request, 654 the camera capture and 566 the
     * gallery pick. onRequestPermissionsResult and onActivityResult branch on these values, so
     * they must stay distinct.
     */
    public final int permissionRequestCode = 120;
    int sdkVersion;
    int createButtonWidth;
    int createButtonHeight;
    boolean permissionRequested = false;
    int cameraRequestCode = 654;
    int galleryRequestCode = 566;
    boolean returnedFromSettings = false;
    public static boolean storageSettingsOpened;

    public static int unusedIntS;
    public static int unusedIntQ;

    /**
     * Resolves a content Uri to a file path by reading the DATA column of the first row, querying
     * through the static appContext, so onCreate must have run. A null cursor falls back to the
     * Uri's own path, which suits file Uris. An empty result or absent column makes the read
     * throw, and the gallery branch of onActivityResult catches that and moves to its fallback
     * decodes.
     */
    private static String getFilePathFromUri(Uri uri) {
        Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            return path;
        }
    }

    /**
     * Shown when storage permission is denied, from onRequestPermissionsResult and again from
     * onResume while it stays denied. It cannot be cancelled, so the user must pick Ok, which
     * opens this app's settings page, or Exit, which finishes the activity. From Lollipop on it
     * uses the Material alert theme; older releases get the default.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alertDialogBuilder = (new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert));
        }
        else
        {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("App requires Storage permissions to work perfectly..!");
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This flag makes onResume recheck the permission after the user comes back from
                // the settings screen. onResume resets it once the permission is granted, so the
                // setup runs once.
                returnedFromSettings = true;
                dialog.dismiss();
                // Opens the system details page for this package, where the permission can be
                // switched on by hand; NEW_TASK launches it in its own task.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        alertDialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Runs once storage is settled: from checkPermission when already granted, from
     * onRequestPermissionsResult on a grant, from onResume after a grant in settings, or straight
     * from onCreate below Marshmallow. Until it runs, the four home buttons have no listeners and
     * do nothing. Ads load only when isOnline was true at startup.
     */
    private void setupClickListenersAndAds() {
        moreAppsImage.setOnClickListener(this);
        albumImage.setOnClickListener(this);
        createImage.setOnClickListener(this);
        galleryImage.setOnClickListener(this);

        if(isOnline){
            loadNativeBannerAd();
            loadBannerAd();
        }
    }

    /**
     * Creates a native banner ad from the placement id in string resources and loads it
     * asynchronously. The listener fills the layout only when loading succeeds; errors are only
     * logged, leaving the container empty.
     */
    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(MainActivity.this, getResources().getString(R.string.nativebanner));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("NativeAd", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("NativeAd", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("NativeAd", "Native ad is loaded and ready to be displayed!");
                // Ignores callbacks for any ad other than the one currently held in
                // nativeBannerAd.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Drops any earlier view registration before the freshly inflated views are
                // registered below.
                nativeBannerAd.unregisterView();
                nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // Add the ad view to your activity layout
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
                // Inflated with attachToRoot false so it takes the container's layout params
                // without being attached, then added here once.
                nativeAdContainer.addView(nativeAdView);
                // Add the AdOptionsView
                RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeBannerAd, nativeAdContainer);
                // The choices container is emptied first so that a single options view, at index
                // 0, is shown.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                // Create native UI using the ad metadata.
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdSponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the row when the ad has
                // no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button become clickable; the icon view
                // receives the ad's icon.
                nativeBannerAd.registerViewForInteraction(
                        nativeAdView,
                        nativeAdIconView,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("NativeAd", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("NativeAd", "Native ad impression logged!");
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Adds a 50dp-high banner into the banner FrameLayout and starts loading it. Any exception
     * while building or attaching it is swallowed, so an ad failure does not stop the rest of the
     * home screen setup.
     */
    private void loadBannerAd() {
        try {
            AdView mBannerAdview = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
            ((FrameLayout) findViewById(R.id.banner)).addView(mBannerAdview);
            AdSettings.addTestDevice("f2e83437-ffb2-4a71-a5b2-bdfb6a747df7");
            mBannerAdview.loadAd();
        }
        catch (Exception ignored){}
    }

    /**
     * Returns true and wires the screen when WRITE_EXTERNAL_STORAGE is already granted. Otherwise
     * it asks with code 120 and returns false. The answer arrives later in
     * onRequestPermissionsResult, which does the setup or shows the denial dialog. onCreate calls
     * it only on Marshmallow and later.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            return false;
        }
        setupClickListenersAndAds();
        return true;
    }

    /**
     * Builds the exit dialog, sizing each part from the screen. For a 1080 by 1920 screen, w is
     * 1080 - 108 = 972 and h is 1920 - 80 = 1840. Each app icon is then 972/3 - 20 = 304 square
     * and each button 243 by 162. The inner block is h/8*6 = 230*6 = 1380, since the integer
     * division runs before the multiply. The dialog cannot be cancelled, so only Cancel, Rate and
     * Exit close it; the icons open store pages and leave it showing.
     */
    public void exit()
    {
        exitDialog = new Dialog(MainActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);

        int w = screenWidth - screenWidth / 10;
        int h = screenHeight - screenHeight / 24;

        LinearLayout exitLinear =  (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        exitLinear.getLayoutParams().height = h;

        LinearLayout linear2 = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        linear2.getLayoutParams().width = w;
        linear2.getLayoutParams().height =(int)((h)/1.5f);

        LinearLayout linear = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        linear.getLayoutParams().width = w;
        linear.getLayoutParams().height = h/8*6;

        LinearLayout linear1 = (LinearLayout) exitDialog.findViewById(R.id.real12);
        // (h / 6) is an integer division before the double multiply: 1840/6 = 306, times 1.8 =
        // 550.8, cast to 550. The next row copies this height.
        linear1.getLayoutParams().height = (int) ((h / 6) *1.8);

        LinearLayout linear22 =  (LinearLayout) exitDialog.findViewById(R.id.real22);
        linear22.getLayoutParams().height = linear1.getLayoutParams().height;

        View view2 = exitDialog.findViewById(R.id.view2);
        view2.getLayoutParams().width = w;
        view2.getLayoutParams().height = h/11;

        ImageView imageView1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
        imageView1.getLayoutParams().width = w/3-20;
        imageView1.getLayoutParams().height = w/3-20;

        ImageView imageView2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
        imageView2.getLayoutParams().width = w/3-20;
        imageView2.getLayoutParams().height = w/3-20;

        ImageView imageView3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        imageView3.getLayoutParams().width = w/3-20;
        imageView3.getLayoutParams().height = w/3-20;

        ImageView imageView4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        imageView4.getLayoutParams().width = w/3-20;
        imageView4.getLayoutParams().height = w/3-20;

        ImageView imageView5 = (ImageView) exitDialog.findViewById(R.id.fifthImage);
        imageView5.getLayoutParams().width = w/3-20;
        imageView5.getLayoutParams().height = w/3-20;

        ImageView imageView6 = (ImageView) exitDialog.findViewById(R.id.sixthImage);
        imageView6.getLayoutParams().width = w/3-20;
        imageView6.getLayoutParams().height = w/3-20;


        Button exitImage = (Button) exitDialog.findViewById(R.id.exitImage);
        exitImage.getLayoutParams().width = w/4;
        exitImage.getLayoutParams().height = w/6;

        Button cancelImage = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelImage.getLayoutParams().width = w/4;
        cancelImage.getLayoutParams().height = w/6;

        Button rateImage = (Button) exitDialog.findViewById(R.id.rateImage);
        rateImage.getLayoutParams().width = w/4;
        rateImage.getLayoutParams().height = w/6;

        // All six icons run the same ScaleAnimation instance, pulsing between full and 90 percent
        // size about their centres.
        imageView1.startAnimation(pulseAnimation);
        imageView2.startAnimation(pulseAnimation);
        imageView3.startAnimation(pulseAnimation);
        imageView4.startAnimation(pulseAnimation);
        imageView5.startAnimation(pulseAnimation);
        imageView6.startAnimation(pulseAnimation);

        exitDialog.findViewById(R.id.firstText);
        exitDialog.findViewById(R.id.secondText);
        exitDialog.findViewById(R.id.thirdText);
        exitDialog.findViewById(R.id.fourthText);

        // Each icon opens a fixed store page address with ACTION_VIEW, handled by whichever
        // installed app claims it.
        imageView1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.lordshivalivewallpaper")));
            }
        });

        imageView2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ayyappalivewallpaper")));
            }
        });

        imageView3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.hanumanlivewallpaper")));
            }
        });

        imageView4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.satyasaibabalivewallpaper")));
            }
        });

        imageView5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.radhakrishnalivewallpaper")));
            }
        });

        imageView6.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.saibabalivewallpaper")));
            }
        });

        cancelImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        rateImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before launching. The rate link uses the market scheme
                // with this app's own package name; offline, only a toast appears.
                exitDialog.dismiss();
                if (isOnline)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        exitImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog's window from staying attached to a
                // finishing activity.
                exitDialog.dismiss();
                finish();
            }
        });

        exitDialog.setCancelable(false);
        exitDialog.show();
    }


    /**
     * Plain two-button notice used by the more-apps button when offline; both buttons only dismiss
     * it.
     */
    public void no_Internet_Dialouge()
    {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alertDialogBuilder = (new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert));
        }
        else
        {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setMessage(" Internet not available, please try again later");
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Both request codes end by starting Frames_Alubums_Activity with the chosen picture left in
     * FramesFragment.previewBitmap. The system delivers this result before onResume, so the camera
     * file is decoded here before onResume deletes it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled captures and picks are ignored.
        if ((requestCode == cameraRequestCode) && (resultCode == RESULT_OK)) {
            // The camera wrote to FramesFragment.outputFile through the FileProvider Uri given in
            // openCamera, so the picture is read back through its plain file Uri.
            Uri capturedImage = Uri.fromFile(FramesFragment.outputFile);
            try {
                FramesFragment.previewBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), capturedImage);
            } catch (Exception e) {
                // On any other exception, previewBitmap keeps its earlier value and the album
                // screen still opens.
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // Too large to decode whole: one quarter size, as the gallery's last attempt.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                FramesFragment.previewBitmap = BitmapFactory.decodeFile(FramesFragment.outputFile.getPath(), options);
            }
            FrameSelection.selectedImageUri = capturedImage;
            Intent intent = new Intent(appContext, Frames_Alubums_Activity.class);
            // CLEAR_TOP: if a Frames_Alubums_Activity is already in this task, the activities
            // above it are cleared rather than a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
        else if ((requestCode == galleryRequestCode) && (resultCode == RESULT_OK)) {

            try{
                BitmapFactory.Options bitmapfactoryOptions = new BitmapFactory.Options();
                // First pass with inJustDecodeBounds: decodeFile returns null and only fills
                // outWidth and outHeight, so no pixels are allocated yet.
                bitmapfactoryOptions.inJustDecodeBounds = true;
                Uri intentURI = data.getData();
                FramesFragment.previewBitmap = BitmapFactory.decodeFile(getFilePathFromUri(intentURI), bitmapfactoryOptions);

                int target_Width = MainActivity.targetWidth;
                // The target height leaves a tenth of the screen free: on a 1920-pixel screen it
                // is 1920 - 192 = 1728.
                int target_Height = MainActivity.targetHeight - MainActivity.targetHeight / 10;
                int photoHeight = bitmapfactoryOptions.outHeight;
                int photoWidth = bitmapfactoryOptions.outWidth;

                int scaleFactor = 1;

                //noinspection SuspiciousNameCombination
                if ((photoHeight > target_Height) || (photoWidth > target_Width)) {
                    int heightRatio = Math.round((float) photoHeight / (float) target_Height);
                    int widthRatio = Math.round((float) photoWidth / (float) target_Width);

                    scaleFactor = heightRatio < widthRatio ? heightRatio : widthRatio;
                }
                bitmapfactoryOptions.inSampleSize = scaleFactor;
                bitmapfactoryOptions.inJustDecodeBounds = false;

                // Second pass decodes real pixels with the chosen sample size.
                FramesFragment.previewBitmap = BitmapFactory.decodeFile(getFilePathFromUri(intentURI), bitmapfactoryOptions);

                Log.e("   samplesize  ", "  samplesize   " + scaleFactor);

                if (FramesFragment.previewBitmap!= null) {
                    // From a sample size of 3 up, the result is resized to exactly the target
                    // width and height whatever its proportions. A 3000 by 6000 photo gives ratios
                    // 3 and 3 and ends at 1080 by 1728.
                    if (scaleFactor >= 3) {
                        FramesFragment.previewBitmap = Bitmap.createScaledBitmap(FramesFragment.previewBitmap, MainActivity.targetWidth, MainActivity.targetHeight - MainActivity.targetHeight / 10, true);
                    }
                } else {
                    // An item with no file path, or an undecodable file, falls back as below.
                    throw new FileNotFoundException("No file to decode for " + intentURI);
                }
            }
            catch (Exception e1)
            {
                try
                {
                    // First fallback: decodes the full-size picture through the content resolver,
                    // which needs no file path.
                    Uri intentURI = data.getData();
                    FramesFragment.previewBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), intentURI);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 3;
                    FramesFragment.previewBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), data.getData());
                    Log.e("error in::::", "bitmap creation from uri");
                    e1.printStackTrace();
                }
                catch (Exception e2)
                {
                    try
                    {
                        // Last fallback: a decode from the file path at a quarter of the width and
                        // height. If that also fails, previewBitmap keeps its old value and the
                        // album screen still opens.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        FramesFragment.previewBitmap = BitmapFactory.decodeFile(getFilePathFromUri(data.getData()), options);
                        Log.e("error in::::", "bitmap creation from uri");
                        e1.printStackTrace();
                    }
                    catch (Exception e3)
                    {
                    }
                }
            }
            Intent intent = new Intent(appContext, Frames_Alubums_Activity.class);
            startActivity(intent);

        }
    }

    /**
     * Online, back shows the exit dialog; offline, the activity finishes at once. isOnline is the
     * value taken in onCreate.
     */
    public void onBackPressed()
    {
        if (isOnline) {
            exit();
        }
        else{
            finish();
        }
    }




        /**
         * Dispatches by view id. Only the four home views get this listener, in
         * setupClickListenersAndAds.
         */
        public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.create_image:

                // For a 1080 by 1920 screen these are 1080 - 135 = 945 and 1920 - 640 = 1280.
                createButtonWidth = screenWidth - (screenWidth/8);
                createButtonHeight = screenHeight - (screenHeight/3);
                openCamera();
                break;

            case R.id.moreapps_image:
                if (isOnline) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                    startActivity(intent);
                }
                else {
                    no_Internet_Dialouge();
                }
                break;

            case R.id.gallery_image:
                // ACTION_PICK over external images; the pick returns with code 566 and is decoded
                // in onActivityResult.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, galleryRequestCode);
                break;

            case R.id.album_image:

                // Albums open directly with no capture or pick, so previewBitmap is not set on
                // this path.
                startActivity(new Intent(this, Frames_Alubums_Activity.class));
                break;


            default:
                break;
        }
    }

    /**
     * Order matters. appContext and the static screen size come first because onActivityResult and
     * getFilePathFromUri read them. The capture file is named before any button can open the
     * camera. Listeners and ads are set up only once permission allows.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        appContext = this;

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight= displayMetrics.heightPixels;
        targetWidth = screenWidth;
        targetHeight = screenHeight;

        // The folder sits at the top of external storage under a name from string resources.
        // mkdirs makes sure it exists before the capture file is named inside it.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);

        if (mediaStorageDir.exists()) {
            mediaStorageDir.delete();
        }
        mediaStorageDir.mkdirs();

        // A new timestamped file name is chosen once per onCreate, and each capture reuses it. A
        // screen recreated while the camera is open keeps the name the camera was given.
        FramesFragment.outputFile = new File(mediaStorageDir, String.valueOf(System.currentTimeMillis()) + "frames" + ".jpg");
        if (savedInstanceState != null) {
            FramesFragment.outputFile = new File(savedInstanceState.getString("outputFile"));
        }

        connectivityChecker = new ConnectionDetector(this);
        isOnline = connectivityChecker.isConnectingToInternet();

        buttonsLayout = (RelativeLayout) findViewById(R.id.buttons_layout);
        // Sized from the screen width: on a 1080-wide screen the button area is 540 high, the card
        // 945 wide and each icon 154 square.
        buttonsLayout.getLayoutParams().height = screenWidth-(screenWidth/2);

        buttonsCard = (RelativeLayout) findViewById(R.id.buttons_card);
        buttonsCard.getLayoutParams().width = screenWidth - (screenWidth/8);

        createImage = (ImageView) findViewById(R.id.create_image);
        createImage.getLayoutParams().width = screenWidth/7;
        createImage.getLayoutParams().height = screenWidth/7;

        albumImage = (ImageView) findViewById(R.id.album_image);
        albumImage.getLayoutParams().width = screenWidth/7;
        albumImage.getLayoutParams().height = screenWidth/7;

        galleryImage = (ImageView) findViewById(R.id.gallery_image);
        galleryImage.getLayoutParams().width = screenWidth/7;
        galleryImage.getLayoutParams().height = screenWidth/7;

        moreAppsImage = (ImageView) findViewById(R.id.moreapps_image);
        moreAppsImage.getLayoutParams().width = screenWidth/7;
        moreAppsImage.getLayoutParams().height = screenWidth/7;

        horizontalLine = findViewById(R.id.horizontal_line);
        // The lines span four fifths of their box: horizontal 945 - 189 = 756 and vertical 720 -
        // 144 = 576 on a 1080-wide screen.
        horizontalLine.getLayoutParams().width = (screenWidth -  screenWidth/8) - (screenWidth -  screenWidth/8)/5;

        verticalLine = findViewById(R.id.vertical_line);
        verticalLine.getLayoutParams().height = (screenWidth - screenWidth/3) - (screenWidth - screenWidth/3)/5;

        sdkVersion = Build.VERSION.SDK_INT;
        // Runtime permission checks exist only from Marshmallow. Earlier releases grant the
        // storage permission at install, so setup runs at once.
        if (sdkVersion>=Build.VERSION_CODES.M)
        {
            checkPermission();
        } else {

            setupClickListenersAndAds();
        }


        // Scales from 1.0 to 0.9 about the view's centre, one second each way; REVERSE with
        // INFINITE repeats gives a steady pulse.
        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        pulseAnimation.setDuration(1000);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);



    }


    public void onDestroy()
    {
        super.onDestroy();
        Log.e("on destroy...", " ");
    }

    public void onPause()
    {
        super.onPause();
        Log.e("on pause...", " ");
    }

    /**
     * Saves the capture path so onCreate can reuse it if the activity is recreated while the
     * camera is open, since the camera writes to the Uri it was given.
     */
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("outputFile", FramesFragment.outputFile.getPath());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == permissionRequestCode)
        {
            // grantResults can be empty when the request is interrupted.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setupClickListenersAndAds();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    public void onResume()
    {
        super.onResume();
        // The capture file is deleted on every resume. When returning from the camera,
        // onActivityResult has already decoded it, because results are delivered before onResume.
        if (FramesFragment.outputFile != null) {
            if (FramesFragment.outputFile.exists()) {
                FramesFragment.outputFile.delete();
            }
        }
        // Set only by the denial dialog's Ok. While the permission stays denied, the dialog
        // reappears on each resume, and the early return keeps setup from running.
        if (this.returnedFromSettings)
        {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                showPermissionDeniedDialog();
                return;
            }
            this.returnedFromSettings = false;
            setupClickListenersAndAds();
        }
    }


    public void onStart()
    {
        super.onStart();
        Log.e("on start...", " ");
    }


    public void onStop()
    {
        super.onStop();
        Log.e("on stop...", " ");
    }

    public void openCamera()
    {
        // Each capture reuses the same output file named in onCreate; the result arrives in
        // onActivityResult under code 654.
        cameraOutputUri = Uri.fromFile(FramesFragment.outputFile);

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority string must match the FileProvider declared for this package, or
        // getUriForFile throws. cameraOutputUri, by contrast, holds the plain file Uri.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.mitabex.fantasyphotoframes.fileprovider", FramesFragment.outputFile));
        openCameraIntent.putExtra("return-data", true);

        startActivityForResult(openCameraIntent, cameraRequestCode);
    }

}
