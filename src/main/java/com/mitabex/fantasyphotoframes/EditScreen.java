/*
 * Builds a framed picture: a photo layer, a frame image above it, and movable text and sticker
 * overlays, all held in one RelativeLayout that is flattened to a JPEG on external storage.
 * onCreate reads the screen size, which sets nearly every view size. It also loads the frame
 * chosen in FrameSelection and the bitmap held in FramesFragment.previewBitmap, creates the
 * typefaces and wires every listener. The gallery button opens a camera-or-gallery chooser whose
 * results come back through onActivityResult and replace the photo. The text button opens a dialog
 * whose font, style and colour are rendered by textAsBitmap into a ClipArt, and a sticker tap adds
 * a single ClipArt2. save captures the layout's drawing cache, writes it, registers it with
 * MediaStore and then calls startIntent to open FinalScreenActivity; the public static fields are
 * filled in onCreate, so they hold values only after it has run.
 */
package com.mitabex.fantasyphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mitabex.fantasyphotoframes.color.ColorPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class EditScreen extends Activity {
    /**
     * Set to this activity in onCreate; createdialog builds its AlertDialog and inflater from it,
     * so the chooser can only open after onCreate.
     */
    public static Context appContext;
    /**
     * File the camera app writes into. onCreate names it from the current millis,
     * onSaveInstanceState keeps its path, and onActivityResult decodes it after a camera result.
     */
    public static File cameraImageFile;
    public static boolean sessionFlag = false;
    /**
     * Set to true in startIntent just before FinalScreenActivity starts.
     */
    static boolean imageSaved = false;
    public static LinearLayout toolbarLayout;
    /**
     * Pixel size of the display, read once in onCreate; layout sizes are fractions of it, e.g. a
     * 1080 px wide screen gives toolbar buttons of 1080 / 15 = 72 px.
     */
    static int screenHeight;
    static int screenWidth;
    static Dialog textDialog;
    public static Bitmap textBitmap;
    SharedPreferences appPrefs, sharedPrefs;
    int sdkVersion;
    /**
     * shadowRadius starts at 0 and feeds the shadow layer in textAsBitmap; a zero radius removes
     * the shadow layer, so text is drawn without a shadow while it stays 0.
     */
    int shadowRadius, defaultTextColor = Color.BLACK;
    AlertDialog chooserDialog;
    ImageView galleryButton, textButton, framesButton, saveButton, frameView, okButton, photoView, stickerButton, cancelButton, previewView, stickerImage;
    /**
     * Request codes that onActivityResult compares against to tell a camera result from a gallery
     * result; their values only need to differ from each other.
     */
    int requestCamera = 12, requestGallery = 35, shadowDx = 1, shadowDy = 1;
    SharedPreferences.Editor prefsEditor;
    boolean isOnline, textModeEnabled = false;
    AlertDialog.Builder dialogBuilder;
    ArrayList<Integer> stickerIds;
    RecyclerView frameGallery;
    RecyclerView stickerGallery;
    RelativeLayout canvasLayout;
    TextView colorText;
    ImageView colorPickerImage;
    ClipArt textClipArt;
    ClipArt2 stickerClipArt;
    Uri cameraUri;
    Boolean isHoneycombOrLater;
    TextView userTextView;
    int frameIndex;
    LinearLayout openCameraLayout, openGalleryLayout;
    RelativeLayout sideLayout, textRelative;
    ConnectionDetector connectionDetector;
    String savedPath;
    String enteredText;
    String[] colorHexes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200"};
    /**
     * Colour for the next text overlay, starting black; the colour picker callbacks overwrite it,
     * and the OK button passes it to textAsBitmap or to the fallback TextView.
     */
    int textColor = Color.BLACK;
    LinearLayout textLinear;
    Typeface font1Typeface, font2Typeface, font3Typeface, font4Typeface, font5Typeface, font6Typeface, font7Typeface, font8Typeface, font9Typeface, font10Typeface, font11Typeface, font12Typeface, font13Typeface, font14Typeface, font15Typeface, font17Typeface, font18Typeface, font19Typeface, font20Typeface, currentTypeface;
    String[] sampleTexts;
    Spinner fontSpinner, styleSpinner;
    SharedPreferences.Editor defaultEditor;
    ArrayList<String> styleNames;
    float baseTextSize = 13;
    EditText textInput;
    /**
     * Frame drawables indexed by position. FrameSelection.selectedPosition and frame gallery taps
     * index straight into it, so those positions must stay within 0..13.
     */
    int[] frameResIds = {R.drawable.frame01, R.drawable.frame02, R.drawable.frame03, R.drawable.frame04,
            R.drawable.frame05, R.drawable.frame06, R.drawable.frame07, R.drawable.frame08,
            R.drawable.frame09, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14};

    /**
     * Sticker drawables indexed by sticker gallery position, 0..15, and also passed to the sticker
     * PreviewAdapter.
     */
    int[] stickerResIds = {R.drawable.sticker01, R.drawable.sticker02, R.drawable.sticker03, R.drawable.sticker04,
            R.drawable.sticker05, R.drawable.sticker06, R.drawable.sticker07, R.drawable.sticker08,
            R.drawable.sticker09, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16};
    PreviewAdapter frameAdapter;
    PreviewAdapter stickerAdapter;
    File savedFile;
    Bitmap currentBitmap, defaultBitmap, stickerBitmap;
    private ImageLoader imageLoader;
    /**
     * Cleared to null by TextTouchListener whenever a second finger lifts.
     */
    float[] pathPoints = null;
    /**
     * textScale is added to 20 to give the fallback TextView's size in sp, so it starts at 25 sp;
     * a pinch keeps it within 0.1..1024. initialTextSize holds its value when the pinch began.
     */
    float textScale = 5f, initialTextSize;
    /**
     * initialPointerDistance is the finger spread at pinch start. touchOffsetX and touchOffsetY
     * are the gap between the finger and the view's margins, so a drag keeps the point that was
     * grabbed under the finger.
     */
    int initialPointerDistance, rotationAngle = 90, touchOffsetX, touchOffsetY;
    int pendingIndex = 0;
    boolean cancelled = false;
    String saveDirPath;

    /**
     * Distance between pointers 0 and 1, with each delta cut to an int before squaring: fingers at
     * (100,100) and (400,500) give dx -300, dy -400, result 500. The event must hold two pointers;
     * callers call it only on a second-finger-down or while more than one finger is down.
     */
    static int pointerDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Adds a MediaStore row that points at a file already written. It sets the date taken to now
     * and the type to JPEG so gallery apps list the file; it neither copies nor checks the file.
     */
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Builds and shows a new chooser dialog on every call. Rows are screenWidth / 6 tall and icons
     * screenWidth / 9 square, so a 1080 px screen gives 180 px rows and 120 px icons. The row
     * click listeners are set after show(); that works because the rows already belong to the
     * inflated view.
     */
    public void createdialog() {
        dialogBuilder = new AlertDialog.Builder(EditScreen.appContext);
        LayoutInflater inflater = (LayoutInflater) EditScreen.appContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View chooserView = inflater.inflate(R.layout.opencaremagarllerylayout, null);
        dialogBuilder.setView(chooserView);
        dialogBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));
        openCameraLayout = (LinearLayout) chooserView.findViewById(R.id.OpenCamera);
        openCameraLayout.getLayoutParams().height = screenWidth / 6;
        openGalleryLayout = (LinearLayout) chooserView.findViewById(R.id.OpenGallery);
        openGalleryLayout.getLayoutParams().height = screenWidth / 6;
        ImageView CameraImage = (ImageView) chooserView.findViewById(R.id.cameraimg);
        CameraImage.getLayoutParams().width = screenWidth / 9;
        CameraImage.getLayoutParams().height = screenWidth / 9;
        ImageView GalleryImage = (ImageView) chooserView.findViewById(R.id.galleryimage);
        GalleryImage.getLayoutParams().width = screenWidth / 9;
        GalleryImage.getLayoutParams().height = screenWidth / 9;
        // Cancel goes through CancelClickListener, which also resets the gallery icon.
        dialogBuilder.setNegativeButton("Cancel", new CancelClickListener());
        chooserDialog = dialogBuilder.create();
        // Only Cancel or one of the two rows closes the chooser; tapping outside does not.
        chooserDialog.setCanceledOnTouchOutside(false);
        // DialogShowListener recolours the Cancel button, which can only be reached once the
        // dialog is showing.
        chooserDialog.setOnShowListener(new DialogShowListener());
        chooserDialog.show();
        openCameraLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                chooserDialog.dismiss();
                // The file URI stays here, while the camera app gets a FileProvider content URI,
                // since on newer Android versions a file URI cannot be handed to another app.
                cameraUri = Uri.fromFile(cameraImageFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(EditScreen.this, "com.mitabex.fantasyphotoframes.fileprovider", cameraImageFile));
                intent.putExtra("return-data", true);
                // The captured image comes back to onActivityResult under requestCamera and is
                // read from cameraImageFile, not from the intent.
                startActivityForResult(intent, requestCamera);
            }
        });
        openGalleryLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                chooserDialog.dismiss();
                // The picked image's content URI comes back in the result intent under
                // requestGallery.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestGallery);
            }
        });

    }

    /**
     * Reads an int from the "PROJECT_NAME" preferences file and gives 0 when the key is absent, so
     * both spinners open on their first item the first time. saveInSp writes the same file.
     */
    public int getFromSP(String key) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "PROJECT_NAME", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCamera && resultCode == RESULT_OK) {
            try {
                // Decodes the camera file at full size through the content resolver.
                currentBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), Uri.fromFile(cameraImageFile));
            } catch (Exception e) {
                // On an exception currentBitmap keeps its earlier value, so the lines below show
                // the previous photo again.
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // Too large to decode whole: sampled as a gallery pick is.
                BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                // Asks the decoder to subsample so each side comes out smaller; the decoder rounds
                // the value down to a power of 2, so 3 acts as 2.
                bfOptions.inSampleSize = 3;
                currentBitmap = BitmapFactory.decodeFile(cameraImageFile.getPath(), bfOptions);
            }
            photoView.setImageBitmap(currentBitmap);
            // A fresh PhotoTouchListener, so drag and pinch state from the previous photo is not
            // carried over.
            photoView.setOnTouchListener(new PhotoTouchListener());
        }
        if (requestCode == requestGallery && resultCode == RESULT_OK) {
            try {
                // Looks up the file path behind the picked content URI through the DATA column and
                // decodes that file, not the URI.
                String[] projection = {MediaStore.Images.Media.DATA};
                Uri chosenImage = data.getData();
                Cursor c = getContentResolver().query(chosenImage, projection, null, null, null);
                c.moveToFirst();
                // Writes the whole cursor to the debug log.
                Log.d("tag", DatabaseUtils.dumpCursorToString(c));
                int columnIndex = c.getColumnIndex(projection[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                bfOptions.inSampleSize = 3;
                // A provider that gives no file path leaves the photo unchanged; a query that
                // fails throws into the catch below and is logged.
                if (picturePath != null) {
                    currentBitmap = BitmapFactory.decodeFile(picturePath, bfOptions);
                    photoView.setImageBitmap(currentBitmap);
                    photoView.setOnTouchListener(new PhotoTouchListener());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Image  Error", "****" + e.getMessage());
            }
        }
        // Runs for every result, including cancelled ones.
        galleryButton.setImageResource(R.drawable.pic_icon);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImageFile", cameraImageFile.getPath());
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Do you want to exit..?");
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                EditScreen.this.finish();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_screen);
        // Clears the static active ClipArt so no overlay counts as active when the screen opens.
        ClipArt.activeItem = null;
        // Must be set before anything calls createdialog, which builds its dialog from appContext.
        EditScreen.appContext = this;
        styleNames = new ArrayList<String>();
        styleNames.add("Normal");
        styleNames.add("Italic");
        styleNames.add("Bold");
        styleNames.add("Bold Italic");
        // Screen size is read first because the view sizing further down divides it.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isOnline = connectionDetector.isConnectingToInternet();
        // Both preference objects open the same file, named after the package. The commits below
        // run synchronously and overwrite these keys on every onCreate, so earlier values for them
        // do not survive a restart of this screen.
        appPrefs = this.getSharedPreferences(getPackageName(), MODE_PRIVATE);
        sharedPrefs = getSharedPreferences(EditScreen.appContext.getPackageName(), MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
        defaultEditor = appPrefs.edit();
        defaultEditor.putInt("case2", 25).commit();
        defaultEditor.putInt("case3", 80).commit();
        defaultEditor.putInt("case5", 64).commit();
        defaultEditor.putInt("case6", 40).commit();
        defaultEditor.putInt("case18", 100).commit();
        defaultEditor.putInt("case19", 100).commit();
        defaultEditor.putInt("case12", 10).commit();
        defaultEditor.putInt("case13", 10).commit();
        defaultEditor.putInt("case14", 10).commit();
        defaultEditor.putInt("border", 0).commit();
        userTextView = (TextView) findViewById(R.id.userImageTextView);
        sdkVersion = Build.VERSION.SDK_INT;
        // Decides, in the text dialog's OK handler, whether text becomes a ClipArt overlay or is
        // shown in the fallback userTextView.
        isHoneycombOrLater = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
        // Makes sure the app-named folder under external storage exists; save writes into the same
        // path.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + this.getString(R.string.app_name));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        // delete removes the directory only when it is empty, so a directory that still holds
        // files keeps them and mkdirs then has nothing to create.
        File imageDir = new File(Environment.getExternalStorageDirectory() + File.separator
                + this.getString(R.string.hello_world) + File.separator);
        if (imageDir.exists()) {
            imageDir.delete();
        }
        imageDir.mkdirs();
        // Camera output name: current millis followed by "frame.jpg", placed in imageDir.
        cameraImageFile = new File(imageDir, String.valueOf(System.currentTimeMillis()) + "frame.jpg");
        // A screen recreated while the camera is open keeps the name the camera was given.
        if (savedInstanceState != null) {
            cameraImageFile = new File(savedInstanceState.getString("cameraImageFile"));
        }
        // Toolbar buttons are screenWidth / 15 square; the toolbar is the full screen height and a
        // tenth of the width. On 1080 x 1920 that is 72 px buttons in a 108 x 1920 strip.
        toolbarLayout = (LinearLayout) findViewById(R.id.hlinear1);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        galleryButton.getLayoutParams().height = screenWidth / 15;
        galleryButton.getLayoutParams().width = screenWidth / 15;
        framesButton = (ImageView) findViewById(R.id.frames);
        framesButton.getLayoutParams().height = screenWidth / 15;
        framesButton.getLayoutParams().width = screenWidth / 15;
        textButton = (ImageView) findViewById(R.id.text);
        textButton.getLayoutParams().height = screenWidth / 15;
        textButton.getLayoutParams().width = screenWidth / 15;
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.getLayoutParams().height = screenWidth / 15;
        saveButton.getLayoutParams().width = screenWidth / 15;
        stickerButton = (ImageView) findViewById(R.id.sticker);
        stickerButton.getLayoutParams().height = screenWidth / 15;
        stickerButton.getLayoutParams().width = screenWidth / 15;
        toolbarLayout.getLayoutParams().height = screenHeight;
        toolbarLayout.getLayoutParams().width = screenWidth / 10;
        // Starts on font f1, the same face the font spinner assigns to position 0.
        currentTypeface = Typeface.createFromAsset(getAssets(), "font/f1.otf");
        canvasLayout = (RelativeLayout) findViewById(R.id.hrelative1);
        sideLayout = (RelativeLayout) findViewById(R.id.hrelative2);
        sideLayout.getLayoutParams().height = screenHeight;
        // Side panel: full height, a quarter of the width (270 px on a 1080 px screen).
        sideLayout.getLayoutParams().width = screenWidth / 4;
        photoView = (ImageView) findViewById(R.id.imageView1);
        frameView = (ImageView) findViewById(R.id.imageView2);
        // Used directly as an index into frameResIds, so FrameSelection must hold a position
        // within 0..13.
        frameIndex = FrameSelection.selectedPosition;
        stickerImage = (ImageView) findViewById(R.id.sticker);
        frameView.setImageResource(frameResIds[frameIndex]);
        previewView = (ImageView) findViewById(R.id.imageView3);
        // currentBitmap and defaultBitmap both point at the bitmap FramesFragment left behind.
        // When it is null the photo stays empty and the toast shows
        // FrameSelection.selectedImageUri instead.
        currentBitmap = FramesFragment.previewBitmap;
        defaultBitmap = FramesFragment.previewBitmap;
        if (currentBitmap != null) {
            photoView.setImageBitmap(currentBitmap);
            photoView.setOnTouchListener(new PhotoTouchListener());
        } else {
            Toast.makeText(getApplicationContext(), "  " + FrameSelection.selectedImageUri, Toast.LENGTH_SHORT).show();
        }
        // Nineteen faces: f1 to f15, then f17 to f20, with no font16 field. The spinner switch and
        // SampleTextAdapter both map position n to font n+1 for n up to 14 and to font n+2 from 15
        // on.
        font1Typeface = Typeface.createFromAsset(getAssets(), "font/f1.otf");
        font2Typeface = Typeface.createFromAsset(getAssets(), "font/f2.otf");
        font3Typeface = Typeface.createFromAsset(getAssets(), "font/f3.ttf");
        font4Typeface = Typeface.createFromAsset(getAssets(), "font/f4.ttf");
        font5Typeface = Typeface.createFromAsset(getAssets(), "font/f5.ttf");
        font6Typeface = Typeface.createFromAsset(getAssets(), "font/f6.ttf");
        font7Typeface = Typeface.createFromAsset(getAssets(), "font/f7.ttf");
        font8Typeface = Typeface.createFromAsset(getAssets(), "font/f8.ttf");
        font9Typeface = Typeface.createFromAsset(getAssets(), "font/f9.ttf");
        font10Typeface = Typeface.createFromAsset(getAssets(), "font/f10.ttf");
        font11Typeface = Typeface.createFromAsset(getAssets(), "font/f11.ttf");
        font12Typeface = Typeface.createFromAsset(getAssets(), "font/f12.ttf");
        font13Typeface = Typeface.createFromAsset(getAssets(), "font/f13.ttf");
        font14Typeface = Typeface.createFromAsset(getAssets(), "font/f14.ttf");
        font15Typeface = Typeface.createFromAsset(getAssets(), "font/f15.ttf");
        font17Typeface = Typeface.createFromAsset(getAssets(), "font/f17.ttf");
        font18Typeface = Typeface.createFromAsset(getAssets(), "font/f18.otf");
        font19Typeface = Typeface.createFromAsset(getAssets(), "font/f19.ttf");
        font20Typeface = Typeface.createFromAsset(getAssets(), "font/f20.otf");
        // Configures the shared image loader with a 50 MB memory cache, a 50 MB disk cache, five
        // threads and debug logging.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this.getApplicationContext());
        // The app icon is shown while an image loads, when its URI is empty and when loading
        // fails.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.appicon).showImageOnFail(R.drawable.appicon)
                .showImageOnLoading(R.drawable.appicon).cacheInMemory(true).cacheOnDisk(true);
        builder.defaultDisplayImageOptions(options.build()).memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5).writeDebugLogs();
        ImageLoaderConfiguration config = builder.build();
        imageLoader.init(config);
        // Any touch on the frame layer closes the galleries and deactivates overlays; see
        // CanvasTouchListener.
        frameView.setOnTouchListener(new CanvasTouchListener());
        textButton.setOnClickListener(new TextClickListener());
        galleryButton.setOnClickListener(new PictureClickListener());
        framesButton.setOnClickListener(new FramesToggleListener());
        saveButton.setOnClickListener(new SaveClickListener());
        // frameGallery and stickerGallery are assigned a few lines below; that is enough because
        // the click can only arrive after onCreate returns.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                frameGallery.setVisibility(View.GONE);
                stickerGallery.setVisibility(View.VISIBLE);
            }
        });
        // Copies FrameSelection.imageIds into a list of its own.
        stickerIds = new ArrayList<Integer>(Arrays.asList(FrameSelection.imageIds));
        frameGallery = (RecyclerView) findViewById(R.id.framegallery);
        stickerGallery = (RecyclerView) findViewById(R.id.stickergallery);
        // Both galleries use the same adapter type with their own drawable arrays and the screen
        // size.
        frameAdapter = new PreviewAdapter(this, frameResIds, screenWidth, screenHeight);
        stickerAdapter = new PreviewAdapter(this, stickerResIds, screenWidth, screenHeight);
        LinearLayoutManager frameLayoutManager
                = new LinearLayoutManager(EditScreen.this, LinearLayoutManager.HORIZONTAL, false);
        frameGallery.setLayoutManager(frameLayoutManager);
        frameGallery.setAdapter(frameAdapter);
        frameGallery.setVisibility(View.GONE);
        LinearLayoutManager stickerLayoutManager
                = new LinearLayoutManager(EditScreen.this, LinearLayoutManager.HORIZONTAL, false);
        stickerGallery.setLayoutManager(stickerLayoutManager);
        stickerGallery.setAdapter(stickerAdapter);
        stickerGallery.setVisibility(View.GONE);
        // FrameTouchListener turns touches on a gallery row into item clicks; a frame tap swaps
        // the frame layer's drawable, and long presses do nothing.
        frameGallery.addOnItemTouchListener(new FrameTouchListener(getApplicationContext(),
                frameGallery, new FrameTouchListener.ItemClickListener() {
            public void onLongClick(View view, int position) {
            }

            public void onClick(View view, int position) {
                EditScreen.this.frameView.setImageResource(EditScreen.this.frameResIds[position]);
            }
        }));
        stickerGallery.addOnItemTouchListener(new FrameTouchListener(getApplicationContext(),
                stickerGallery, new FrameTouchListener.ItemClickListener() {
            public void onLongClick(View view, int position) {
            }

            // Records the tapped sticker in FrameSelection, decodes the full drawable and puts a
            // new ClipArt2 on top of the canvas in place of the previous one.
            public void onClick(View view, int position) {
                FrameSelection.selectedSticker = position;
                stickerBitmap = BitmapFactory.decodeResource(getResources(),
                        stickerResIds[FrameSelection.selectedSticker]);
                // Only one sticker is kept on the canvas at a time
                if (stickerClipArt != null) {
                    try {
                        // removeViewInLayout requests no layout pass; the addView below requests
                        // one, so the swap is laid out once. Any failure to remove is ignored.
                        EditScreen.this.canvasLayout.removeViewInLayout(stickerClipArt);
                    } catch (Exception e) {
                    }
                }
                EditScreen.this.stickerClipArt = new ClipArt2(EditScreen.this, stickerBitmap);
                EditScreen.this.canvasLayout.addView(EditScreen.this.stickerClipArt);
            }
        }));
    }

    /**
     * Flattens the canvas to a JPEG. It first hides the frame gallery, resets icons and
     * deactivates any active ClipArt or ClipArt2, so the capture shows every overlay in its
     * inactive state. It then writes the file, registers it, notifies AlbumsFragment and calls
     * startIntent. A failed write shows a toast and returns before startIntent.
     */
    public void save() {
        frameGallery.setVisibility(View.GONE);
        framesButton.setImageResource(R.drawable.frame_icon);
        textButton.setImageResource(R.drawable.text_icon);
        galleryButton.setImageResource(R.drawable.pic_icon);
        if (ClipArt.activeItem != null) {
            ClipArt.disableAll();
        }
        if (ClipArt2.activeItem != null) {
            ClipArt2.disableAll();
        }
        // The drawing cache is switched on only for this capture and switched off again after a
        // successful write.
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap b = canvasLayout.getDrawingCache();
        saveDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name);
        File saveFolder = new File(saveDirPath);
        saveFolder.mkdirs();
        // The name carries the current millis, so an existing file is deleted before writing in
        // the rare case two saves share a millisecond.
        savedFile = new File(saveFolder, "Image-" + System.currentTimeMillis() + ".jpg");
        if (savedFile.exists()) {
            savedFile.delete();
        }
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            // Quality 100 is the highest JPEG quality.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            canvasLayout.setDrawingCacheEnabled(false);
            savedPath = savedFile.getAbsolutePath();
            EditScreen.addImageToGallery(savedPath, EditScreen.this);
            Toast.makeText(getApplicationContext(), " Image saved successfully ", Toast.LENGTH_SHORT).show();
            // Passes the saved path to AlbumsFragment with false as the second argument.
            AlbumsFragment.update(savedPath, false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), " Image not saved ", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs only when the write succeeded.
        startIntent();
    }

    /**
     * Writes one int to the "PROJECT_NAME" file and commits synchronously; the font and style
     * spinners save their positions under "spin1" and "spin2", which getFromSP reads back.
     */
    public void saveInSp(String key, int value) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Passes the saved path as "saved_path" and the string "true" as "saved", and marks imageSaved
     * before FinalScreenActivity starts.
     */
    public void startIntent() {
        Intent newImageIntent = new Intent(this, FinalScreenActivity.class);
        newImageIntent.putExtra("saved_path", savedPath);
        newImageIntent.putExtra("saved", "true");
        imageSaved = true;
        startActivity(newImageIntent);
    }

    /**
     * Renders one line of text at 80 px in the given colour and typeface. baseline is -ascent, so
     * the tallest glyphs reach y 0. The bitmap adds 30 px below the descent and 50 px to the right
     * of the text. With ascent -74 and descent 19 the baseline is 74 and the height 123; text
     * measuring 90 px gives a width of 140. Both sizes are cut to ints.
     */
    public Bitmap textAsBitmap(String text, int textColor, Typeface crtTypeFace) {
        Paint paint = new Paint();
        paint.setTextSize(80);
        paint.setColor(textColor);
        paint.setTypeface(crtTypeFace);
        paint.setTextAlign(Paint.Align.LEFT);
        // The shadow uses shadowRadius with a 1 px offset right and down, which the margins above
        // leave room for.
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.BLACK);
        paint.setAntiAlias(true);
        float baseline = -paint.ascent();
        float height = baseline + paint.descent() + 30;
        float width = paint.measureText(text) + 50;
        // ARGB_8888 keeps the pixels around the glyphs transparent, so only the text shows over
        // the canvas.
        Bitmap image = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Colours the chooser's Cancel button in onShow because getButton can return the button only
     * once the dialog is showing.
     */
    final class DialogShowListener implements DialogInterface.OnShowListener {
        DialogShowListener() {
        }

        public final void onShow(DialogInterface arg0) {
            chooserDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#141414"));
        }
    }

    final class SaveClickListener implements View.OnClickListener {
        SaveClickListener() {
        }

        public final void onClick(View v) {
            // Saving runs on the UI thread inside the click.
            save();
        }
    }

    /**
     * Each click builds a new text dialog, replacing the static textDialog and every dialog view
     * field, after closing the galleries and deactivating overlays.
     */
    final class TextClickListener implements View.OnClickListener {
        TextClickListener() {
        }

        public final void onClick(View arg0) {
            if (ClipArt.activeItem != null) {
                ClipArt.disableAll();
            }
            if (ClipArt2.activeItem != null) {
                ClipArt2.disableAll();
            }
            frameGallery.setVisibility(View.GONE);
            stickerGallery.setVisibility(View.GONE);
            textButton.setImageResource(R.drawable.text_icon);
            framesButton.setImageResource(R.drawable.frame_icon);
            galleryButton.setImageResource(R.drawable.pic_icon);
            textDialog = new Dialog(EditScreen.this);
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            textDialog.setContentView(R.layout.newtext_dialoge);
            textLinear = (LinearLayout) textDialog.findViewById(R.id.textlinear);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(5, 5, 5, 5);
            // Box is 3/5 of the screen wide and screenHeight / 5 * 3.5 tall, with the integer
            // division first: 1080 x 1920 gives 216 * 3 = 648 by 384 * 3.5 = 1344.
            param.width = screenWidth / 5 * 3;
            param.height = (int) ((screenHeight / 5) * 3.5);
            param.gravity = Gravity.CENTER;
            textLinear.setLayoutParams(param);
            textRelative = (RelativeLayout) textDialog.findViewById(R.id.textrelative);
            textRelative.getLayoutParams().width = screenWidth;
            // Preview strip: full screen width and a sixth of the height.
            textRelative.getLayoutParams().height = screenHeight / 6;
            colorText = (TextView) textDialog.findViewById(R.id.colortext);
            textInput = (EditText) textDialog.findViewById(R.id.name);
            textInput.setText("Demo Studio");
            // Places the cursor after the placeholder text so typing appends to it.
            textInput.setSelection(textInput.getText().length());
            fontSpinner = (Spinner) textDialog.findViewById(R.id.spinner1);
            styleSpinner = (Spinner) textDialog.findViewById(R.id.spinner2);
            // Nineteen entries, one per typeface; the count sets how many rows the font spinner
            // shows and must match cases 0..18 in both font switches.
            sampleTexts = new String[]{"Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio",
                    "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio",
                    "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio", "Demo Studio"};
            colorPickerImage = (ImageView) textDialog.findViewById(R.id.cp_image);
            // The picker opens on the current textColor. Both callbacks store the chosen colour
            // and repaint the preview, so the next OK uses it.
            colorPickerImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    new ColorPickerDialog(EditScreen.this, textColor,
                            new ColorPickerDialog.ColorSelectionListener() {
                                public void onColorSelected(int color) {
                                    textColor = color;
                                    colorText.setTextColor(textColor);
                                }

                                @Override
                                public void onColorSelected(int color, Boolean add) {
                                    textColor = color;
                                    colorText.setTextColor(textColor);
                                }
                            }).show();
                }
            });
            fontSpinner.setAdapter(new SampleTextAdapter(sampleTexts));
            fontSpinner.getLayoutParams().height = screenHeight / 12;
            fontSpinner.getLayoutParams().width = screenWidth / 3;
            // Restores the last font position. The listener set below still applies that font,
            // since a Spinner reports its selection when first laid out.
            fontSpinner.setSelection(getFromSP("spin1"));
            colorText.setTypeface(currentTypeface);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Saves the position first, so the dialog reopens on this font.
                    saveInSp("spin1", position);
                    // Resets the preview to font 1 before the switch; a position outside 0..18
                    // leaves the preview on font 1 and currentTypeface unchanged.
                    colorText.setTypeface(font1Typeface);
                    // Stores the face in currentTypeface, which the next dialog starts from, and
                    // shows it in the preview. A face set here drops any bold or italic the style
                    // spinner applied.
                    switch (position) {
                        case 0:
                            currentTypeface = font1Typeface;
                            colorText.setTypeface(font1Typeface);
                            break;
                        case 1:
                            currentTypeface = font2Typeface;
                            colorText.setTypeface(font2Typeface);
                            break;
                        case 2:
                            currentTypeface = font3Typeface;
                            colorText.setTypeface(font3Typeface);
                            break;
                        case 3:
                            currentTypeface = font4Typeface;
                            colorText.setTypeface(font4Typeface);
                            break;
                        case 4:
                            currentTypeface = font5Typeface;
                            colorText.setTypeface(font5Typeface);
                            break;
                        case 5:
                            currentTypeface = font6Typeface;
                            colorText.setTypeface(font6Typeface);
                            break;
                        case 6:
                            currentTypeface = font7Typeface;
                            colorText.setTypeface(font7Typeface);
                            break;
                        case 7:
                            currentTypeface = font8Typeface;
                            colorText.setTypeface(font8Typeface);
                            break;
                        case 8:
                            currentTypeface = font9Typeface;
                            colorText.setTypeface(font9Typeface);
                            break;
                        case 9:
                            currentTypeface = font10Typeface;
                            colorText.setTypeface(font10Typeface);
                            break;
                        case 10:
                            currentTypeface = font11Typeface;
                            colorText.setTypeface(font11Typeface);
                            break;
                        case 11:
                            currentTypeface = font12Typeface;
                            colorText.setTypeface(font12Typeface);
                            break;
                        case 12:
                            currentTypeface = font13Typeface;
                            colorText.setTypeface(font13Typeface);
                            break;
                        case 13:
                            currentTypeface = font14Typeface;
                            colorText.setTypeface(font14Typeface);
                            break;
                        case 14:
                            currentTypeface = font15Typeface;
                            colorText.setTypeface(font15Typeface);
                            break;
                        case 15:
                            currentTypeface = font17Typeface;
                            colorText.setTypeface(font17Typeface);
                            break;
                        case 16:
                            currentTypeface = font18Typeface;
                            colorText.setTypeface(font18Typeface);
                            break;
                        case 17:
                            currentTypeface = font19Typeface;
                            colorText.setTypeface(font19Typeface);
                            break;
                        case 18:
                            currentTypeface = font20Typeface;
                            colorText.setTypeface(font20Typeface);
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            styleSpinner.setAdapter(new ArrayAdapter<String>(EditScreen.this, R.layout.spinnertext, styleNames));
            styleSpinner.getLayoutParams().height = screenHeight / 12;
            styleSpinner.getLayoutParams().width = screenWidth / 4;
            // Restores the last style position, read from the same preferences file as the font.
            styleSpinner.setSelection(getFromSP("spin2"));
            styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Builds the style on top of whatever typeface the preview holds, so the OK
                    // button can read font and style together from the preview.
                    saveInSp("spin2", position);
                    if (position == 0) {
                        colorText.setTypeface(colorText.getTypeface(), Typeface.NORMAL);
                    }
                    if (position == 1) {
                        colorText.setTypeface(colorText.getTypeface(), Typeface.ITALIC);
                    }
                    if (position == 2) {
                        colorText.setTypeface(colorText.getTypeface(), Typeface.BOLD);
                    }
                    if (position == 3) {
                        colorText.setTypeface(colorText.getTypeface(), Typeface.BOLD_ITALIC);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The preview starts with the input's text in the current typeface.
            colorText.setText(textInput.getText().toString());
            colorText.setTypeface(currentTypeface);
            textInput.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(
                        CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(
                        CharSequence s, int start, int before, int count) {
                    // Mirrors the input into the preview on every edit; the OK button reads the
                    // text from the preview, not from the input.
                    colorText.setText(textInput.getText()
                            .toString());
                }

                public void afterTextChanged(Editable s) {
                }
            });
            colorText = (TextView) textDialog.findViewById(R.id.colortext);
            okButton = (ImageView) textDialog.findViewById(R.id.ok);
            cancelButton = (ImageView) textDialog.findViewById(R.id.cancel);
            // OK and Cancel are screenHeight / 8 square, so 240 px on a 1920 px tall screen.
            okButton.getLayoutParams().width = screenHeight / 8;
            okButton.getLayoutParams().height = screenHeight / 8;
            cancelButton.getLayoutParams().width = screenHeight / 8;
            cancelButton.getLayoutParams().height = screenHeight / 8;
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // An empty preview falls back to the placeholder, so textAsBitmap never gets
                    // empty text.
                    enteredText = colorText.getText().toString();
                    if (enteredText == null || enteredText.length() == 0) {
                        enteredText = "Demo Studio";
                    }
                    // The typeface comes from the preview, so the chosen font and style both reach
                    // the bitmap.
                    textBitmap = textAsBitmap(enteredText, textColor, colorText.getTypeface());
                    if (isHoneycombOrLater) {
                        try {
                            // Replaces the previous text overlay; on the first OK textClipArt is
                            // still null, and any error from the removal is ignored.
                            EditScreen.this.canvasLayout.removeViewInLayout(textClipArt);
                        } catch (Exception e) {

                        }
                        EditScreen.this.textClipArt = new ClipArt(EditScreen.this, textBitmap);
                        canvasLayout.addView(textClipArt);
                    } else {
                        // Before API 11 the text goes into the fixed userTextView, which is half
                        // the screen tall, sized textScale + 20 sp and dragged and pinched by
                        // TextTouchListener.
                        userTextView.setText(enteredText);
                        userTextView.getLayoutParams().height = screenHeight / 2;
                        userTextView.setTextColor(textColor);
                        userTextView.setTypeface(colorText.getTypeface());
                        userTextView.setTextSize(textScale + 20);
                        userTextView.setVisibility(View.VISIBLE);
                        userTextView.setOnTouchListener(new TextTouchListener());

                    }
                    textButton.setImageResource(R.drawable.text_icon);
                    textDialog.cancel();
                }

                // Moves the fallback text view by changing its RelativeLayout margins from raw
                // screen coordinates. For example, a finger down at raw x 300 on a view with
                // leftMargin 100 gives an offset of 200, and a move to x 350 sets leftMargin to
                // 150.
                final class TextTouchListener implements View.OnTouchListener {
                    TextTouchListener() {
                    }

                    public final boolean onTouch(View view, MotionEvent event) {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_POINTER_UP:
                                pathPoints = null;
                                break;
                            case MotionEvent.ACTION_DOWN:
                            // Records the offset on both finger down and finger up, so the next
                            // drag starts from where the finger actually is.
                            case MotionEvent.ACTION_UP:
                                touchOffsetX = x - layoutParams.leftMargin;
                                touchOffsetY = y - layoutParams.topMargin;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                layoutParams.leftMargin = x - touchOffsetX;
                                layoutParams.topMargin = y - touchOffsetY;
                                // Negative right and bottom margins let the view reach past the
                                // parent's edges without being squeezed.
                                layoutParams.rightMargin = -250;
                                layoutParams.bottomMargin = -250;
                                view.setLayoutParams(layoutParams);
                                break;
                        }
                        // Two-finger pinch scales the text size
                        if (event.getPointerCount() == 2) {
                            int action = event.getAction();
                            int pureAction = action & MotionEvent.ACTION_MASK;
                            if (pureAction == MotionEvent.ACTION_POINTER_DOWN) {
                                initialPointerDistance = pointerDistance(event);
                                initialTextSize = textScale;
                            } else {
                                // Size grows by a power of two of the spread change: 200 px wider
                                // doubles it and 200 px narrower halves it. From 5 with the spread
                                // grown by 100 px, the factor is about 1.414, giving 7.07 and a
                                // shown size of 27.07 sp.
                                float factor = (float) Math.pow(2, (pointerDistance(event) - initialPointerDistance) / 200f);
                                textScale = Math.min(1024f, Math.max(0.1f, initialTextSize * factor));
                                userTextView.setTextSize(textScale + 20);
                            }
                        }
                        // Redraws the canvas after every touch so the moved or resized text
                        // appears.
                        canvasLayout.invalidate();
                        return true;
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Closes the dialog without touching the canvas.
                    textDialog.cancel();
                    textButton.setImageResource(R.drawable.text_icon);
                }
            });
            textDialog.show();
        }
    }

    final class CancelClickListener implements DialogInterface.OnClickListener {
        CancelClickListener() {
        }

        /**
         * Closes the chooser and resets the gallery button to its normal icon.
         */
        public final void onClick(DialogInterface dialog, int arg1) {
            dialog.cancel();
            galleryButton.setImageResource(R.drawable.pic_icon);
        }
    }

    final class PictureClickListener implements View.OnClickListener {
        PictureClickListener() {
        }

        /**
         * Opens the chooser first, then closes both galleries, resets the icons and deactivates
         * overlays while the chooser is up.
         */
        public final void onClick(View v) {
            createdialog();
            if (ClipArt.activeItem != null) {
                ClipArt.disableAll();
            }
            if (ClipArt2.activeItem != null) {
                ClipArt2.disableAll();
            }
            frameGallery.setVisibility(View.GONE);
            stickerGallery.setVisibility(View.GONE);
            galleryButton.setImageResource(R.drawable.pic_icon);
            framesButton.setImageResource(R.drawable.frame_icon);
            textButton.setImageResource(R.drawable.text_icon);
        }
    }

    final class FramesToggleListener implements View.OnClickListener {
        FramesToggleListener() {
        }

        /**
         * Toggles the frame gallery. Opening it also hides the sticker gallery; closing it leaves
         * the sticker gallery as it was.
         */
        public final void onClick(View arg0) {
            if (ClipArt.activeItem != null) {
                ClipArt.disableAll();
            }
            if (ClipArt2.activeItem != null) {
                ClipArt2.disableAll();
            }
            if (frameGallery.getVisibility() == View.GONE) {
                frameGallery.setVisibility(View.VISIBLE);
                stickerGallery.setVisibility(View.GONE);
                framesButton.setImageResource(R.drawable.frame_icon);
                textButton.setImageResource(R.drawable.text_icon);
                galleryButton.setImageResource(R.drawable.pic_icon);
            } else {
                frameGallery.setVisibility(View.GONE);
                framesButton.setImageResource(R.drawable.frame_icon);
            }
        }
    }

    final class CanvasTouchListener implements View.OnTouchListener {
        CanvasTouchListener() {
        }

        /**
         * Closes both galleries and deactivates overlays on every touch of the frame layer.
         * Returning false leaves the event unconsumed, so it goes on to the view's own handling.
         */
        public final boolean onTouch(View arg0, MotionEvent arg1) {
            frameGallery.setVisibility(View.GONE);
            stickerGallery.setVisibility(View.GONE);
            framesButton.setImageResource(R.drawable.frame_icon);
            galleryButton.setImageResource(R.drawable.pic_icon);
            if (ClipArt.activeItem != null) {
                ClipArt.disableAll();
            }
            if (ClipArt2.activeItem != null) {
                ClipArt2.disableAll();
            }
            return false;
        }
    }

    /**
     * One finger drags the touched view, two fingers pinch it larger or smaller in proportion to
     * the change in their spread. ClipArt overlays move the same way.
     */
    static final class PhotoTouchListener implements View.OnTouchListener {
        /**
         * lastX and lastY are the raw position of the previous event; startScale and startDistance
         * are the view's scale and finger spread when the second finger went down.
         */
        float lastX, lastY, startScale;
        boolean dragging;
        int startDistance;

        PhotoTouchListener() {
        }

        public final boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // Snapshots spread and scale once, so the scale during a pinch comes from the
                // starting values and does not build up error from event to event.
                startDistance = pointerDistance(event);
                startScale = view.getScaleX();
            } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1 && startDistance > 0) {
                // Scale follows the spread ratio: a start spread of 200 at scale 1 and a current
                // spread of 300 give 1.5. The startDistance > 0 check avoids dividing by zero when
                // both fingers start on the same spot.
                float scale = startScale * pointerDistance(event) / startDistance;
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (action == MotionEvent.ACTION_MOVE && dragging) {
                // Adds the raw finger movement since the last event. Raw coordinates are used
                // because the translation moves the view itself, so view-relative coordinates
                // would shift with it.
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
            }
            // A drag goes on only while one finger stays down, so lifting the second finger of a
            // pinch does not make the view jump.
            dragging = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && event.getPointerCount() == 1;
            // Stored on every event, so the first move after a finger goes down measures from that
            // point.
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }

    /**
     * Supplies the font spinner rows, each showing its sample text in the typeface at that
     * position.
     */
    public final class SampleTextAdapter extends BaseAdapter {
        String[] sampleTexts1;

        public SampleTextAdapter(String[] sampleTexts1) {
            this.sampleTexts1 = sampleTexts1;
        }

        public final int getCount() {
            return sampleTexts1.length;
        }

        public final Object getItem(int position) {
            // Returns the position itself as the item.
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView; the font list has only
            // nineteen rows.
            convertView = EditScreen.this.getLayoutInflater().inflate(R.layout.list, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.listTextView);
            tv.setText(sampleTexts1[position]);
            Typeface crtTypeface = null;
            // Same position-to-font mapping as the font spinner listener. A position past 18
            // returns the row in the layout's default typeface.
            switch (position) {
                case 0:
                    crtTypeface = font1Typeface;
                    break;
                case 1:
                    crtTypeface = font2Typeface;
                    break;
                case 2:
                    crtTypeface = font3Typeface;
                    break;
                case 3:
                    crtTypeface = font4Typeface;
                    break;
                case 4:
                    crtTypeface = font5Typeface;
                    break;
                case 5:
                    crtTypeface = font6Typeface;
                    break;
                case 6:
                    crtTypeface = font7Typeface;
                    break;
                case 7:
                    crtTypeface = font8Typeface;
                    break;
                case 8:
                    crtTypeface = font9Typeface;
                    break;
                case 9:
                    crtTypeface = font10Typeface;
                    break;
                case 10:
                    crtTypeface = font11Typeface;
                    break;
                case 11:
                    crtTypeface = font12Typeface;
                    break;
                case 12:
                    crtTypeface = font13Typeface;
                    break;
                case 13:
                    crtTypeface = font14Typeface;
                    break;
                case 14:
                    crtTypeface = font15Typeface;
                    break;
                case 15:
                    crtTypeface = font17Typeface;
                    break;
                case 16:
                    crtTypeface = font18Typeface;
                    break;
                case 17:
                    crtTypeface = font19Typeface;
                    break;
                case 18:
                    crtTypeface = font20Typeface;
                    break;
                default:
                    return convertView;
            }
            tv.setTypeface(crtTypeface);
            return convertView;
        }
    }
}
