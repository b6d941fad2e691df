/*
 * Shows a grid of photo thumbnails read from bundled assets and offers, for each photo, a detail
 * view, a share chooser and set-as-wallpaper. onCreate sizes the thumbnails from the display,
 * builds the RecyclerView, and registers a receiver for wallpaper-change broadcasts that onDestroy
 * unregisters. Each PhotoViewHolder reports taps through onPhotoClick and builds a context menu
 * whose item ID is the adapter position and whose group ID picks the action, which
 * onContextItemSelected decodes. Setting a wallpaper needs external-storage write permission; when
 * it is missing, the position is parked in pendingItemPosition and onRequestPermissionsResult
 * resumes with applyWallpaper, which copies the asset to the Pictures folder and hands its
 * media-store URI to a chooser.
 */
package com.cynodex.wallpapernarutohd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Index/main activity for the Gallery116906 photo gallery.
 */
public class Gallery116906 extends AndromoActivity implements OnPhotoClickListener {

    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView photoRecycler;
    // wallpaper
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; it only reacts while
     * wallpaperSetPending is true, which is set just before a direct WallpaperManager.setStream
     * call.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * -1 means no ID has been assigned yet; onCreate fills it from GalleryIdProvider the first
     * time.
     */
    int galleryId = -1;
    private int lastSelection = -1;
    /**
     * Static so that the static nested PhotoViewHolder can read the share and wallpaper flags
     * without an activity reference; the same flags also gate the handlers in
     * onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * False on devices that DeviceCapabilities reports as unsupported, which hides the wallpaper
     * menu item and turns applyWallpaper into a no-op.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();

    // layout
    private int thumbnailSize = 0;
    /**
     * Number of grid columns, derived from the display width in onCreate together with
     * thumbnailSize.
     */
    private int spanCount = 0;
    /**
     * Fixed at 1 here, so onCreate always builds a GridLayoutManager with the spacing decoration.
     */
    private int layoutMode = 1; // 0 = list mode, 1 = grid mode
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult matches on the same value
     * to resume the wallpaper action.
     */
    private int permissionRequestCode;
    /**
     * Kept across the asynchronous permission dialog so the result callback knows which photo to
     * apply.
     */
    private int pendingItemPosition; // cached item position for later permission handling

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The toast appears only for a change this activity started itself; clearing the flag
            // keeps later changes made by other apps silent.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Adapter that shows the gallery thumbnails.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Thumbnail names come from the photo_index_files array, and getItemCount is its length,
         * so an adapter position indexes this array and, in parallel, the full-size array that
         * getPhotoPath reads.
         */
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        int photoFilesResId = R.array.Gallery116906_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The path is relative to the assets root, and the same folder prefix is used by
                // getPhotoPath for the full-size files.
                String filename = "Gallery116906/gallery_713667_633959_116906/" + photoFiles[position];
                ImageLoadRequest loadRequest = new ImageLoadRequest(viewHolder.thumbnail,
                        filename);
                // The tag marks the view as waiting for this file; it is cleared below only when
                // the loader returns a drawable right away.
                viewHolder.thumbnail.setTag(filename);
                BitmapDrawable image = imageLoader.loadDrawable(filename, loadRequest);
                // A null result means the image is not yet available and is left to the
                // ImageLoadRequest handed to the loader.
                if (image != null) {
                    viewHolder.thumbnail.setImageDrawable(image);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size computed in onCreate and the activity as
            // click listener.
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            private OnPhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int size, OnPhotoClickListener listener) {
                super(itemView);
                this.listener = listener;

                itemView.setOnClickListener(this);
                // With both features off no listener is set, so a long press opens no menu at all.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square size-by-size thumbnail, e.g. 360x360 on a 1080-pixel-wide
                    // screen with three columns.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the holder is being
                    // rebound; the value is passed on unchanged.
                    int position = getAdapterPosition(); // gets item position
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item ID and the action as the group ID (1
                // wallpaper, 3 share), which onContextItemSelected reads back.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Handles the set-as-wallpaper and share items of a photo's context menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent chooserIntent = null;
        // The item ID carries the adapter position set in onCreateContextMenu; NO_POSITION (-1)
        // means the holder had no position, so the event goes to the superclass instead.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are stored before any dialog appears because the permission
                        // result arrives later in a separate callback.
                        permissionRequestCode = 2;
                        pendingItemPosition = position;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog requests the permission only from its OK
                            // button; Cancel just closes it and the pending position is never
                            // used.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // dialog to explain rationale
                                String rationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery116906.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                return true;
                            } else {
                                // request the permission directly
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                return true;
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is applied at once
                            // without going through onRequestPermissionsResult.
                            applyWallpaper(position);
                        }
                    }
                    return true;
                case 3: // share photo
                    if (shareEnabled) {
                        chooserIntent = null;
                        if (shareEnabled) {
                            // The stream URI is the provider authority followed by the same
                            // relative asset path that getPhotoPath builds, typed as JPEG.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoFile = getPhotoPath(position);
                            // An empty path means the array has no full-size file for this
                            // position, so no chooser is started.
                            if (photoFile != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/" + photoFile));
                                chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    return true;
                case 2:
                    // Group 2 is consumed without any action, so it never reaches the superclass.
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Get photo path
     **/
    private String getPhotoPath(int position) {
        // Reads the full-size file list, not the thumbnail list, at the same position; an empty
        // entry yields an empty string that every caller treats as no file, and a position beyond
        // the array throws ArrayIndexOutOfBoundsException.
        String photoFile = "";
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Gallery116906_photo_files);
        if (!"".equals(files[position])) {
            photoFile = "Gallery116906/gallery_713667_633959_116906/" + files[position];
        }
        return photoFile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wallpaper
        super.onCreate(savedInstanceState);
        // Wallpaper changes are broadcast system-wide; the receiver stays registered for the whole
        // activity lifetime so the success toast can follow an asynchronous setStream.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId(this);
        }

        // Layout
        setToolbarTitle(R.string.Gallery116906_activity_title);
        this.photoRecycler = findViewById(R.id.recycler);

        if (photoRecycler != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int divisor = 3;
            // Takes a third of the shorter side; e.g. 1080x1920 gives min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / divisor, display.getHeight() / divisor);
            spanCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width does not divide evenly; e.g. width 1000
            // and size 333 gives 3, but 1000/333.0 is about 3.003, so spanCount becomes 4.
            if (spanCount < ((double) display.getWidth() / thumbnailSize)) {
                spanCount++;
            }
            // Shrinks the thumbnails to fill the width exactly: 1000/4 = 250 in the example above,
            // 1080/3 = 360 in the first.
            thumbnailSize = display.getWidth() / spanCount;

            // Item sizes do not depend on adapter content, which lets RecyclerView skip relayout
            // on content changes.
            photoRecycler.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            photoRecycler.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is only added between grid cells; list mode gets no decoration.
                photoRecycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            photoRecycler.setAdapter(photoAdapter);
        }

        // The banner is requested once the layout exists, since it needs the contentAdLayout view.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Requests the banner again when the base activity signals a delayed ad load.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver would otherwise outlive the activity.
        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Activity's display name used for analytics
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery116906_activity_title);
    }

    /**
     * Activity's type used for analytics
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Whether this activity should use the common toolbar
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Whether this activity is a detail view.
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Whether this activity has a reachable parent
     */
    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the fixed theme key "material".
        return parentHelper.isParentReachable(this, "material");
    }

    /**
     * Class names of this activity's parents.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Opens the detail view for the clicked photo
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            // The detail activity is looked up by name; if that class is absent the click silently
            // does nothing.
            Class<?> cls = Class.forName("com.cynodex.wallpapernarutohd.Gallery116906_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail activity in the task rather than stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail view receives the tapped adapter position under the key index_position.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    // wallpaper file helper
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            Uri wallpaperUri = null;
            // On Gingerbread and later, or when WallpaperHelper prefers it, the photo is offered
            // through a set-as chooser; otherwise the legacy branch sets it directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsChooser()) {
                if (wallpaperEnabled) {
                    String photoFile = getPhotoPath(position);
                    if (photoFile != "") {
                        wallpaperUri = prepareWallpaperUri(position, wallpaperEnabled);

                        // look up the copied file in the media store
                        ContentResolver cr = getContentResolver();
                        String path = wallpaperUri.getPath();
                        File f = new File(path);
                        path = f.getAbsolutePath();

                        // Looks for a media-store row whose DATA column equals the copied file's
                        // absolute path.
                        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID},
                                Media.DATA + "=? ",
                                new String[]{path}, null);

                        // A match becomes a content URI from the row ID, e.g. ID 42 gives
                        // EXTERNAL_CONTENT_URI with /42 appended.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                            wallpaperUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else { // not indexed yet: add it to the media store
                            // The scan broadcast sent after the copy runs asynchronously, so the
                            // row may not exist yet and is inserted here; if the file is gone, the
                            // URI becomes null and no chooser opens.
                            if (f.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(Media.DATA, path);
                                wallpaperUri = cr
                                        .insert(Media.EXTERNAL_CONTENT_URI, values);
                            } else {
                                wallpaperUri = null;
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (wallpaperUri != null) {
                            // let the user pick an app to set the image with
                            final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(wallpaperUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // Grants the chosen app read and write access to the content URI for
                            // this request.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser and the chosen app run in their own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (final ActivityNotFoundException ex) {
                                // no app handles ACTION_ATTACH_DATA
                                if (WallpaperHelper.hasFallback()) {
                                    // When no app handles ACTION_ATTACH_DATA, WallpaperHelper's
                                    // own fallback UI takes over if it has one.
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        // fall back to setting the wallpaper directly
                                        if (photoFile != "") {
                                            try (InputStream inputStream = getResources().getAssets().open(photoFile)) {
                                                // The flag is raised before setStream so the
                                                // resulting change broadcast shows the success
                                                // toast.
                                                this.wallpaperSetPending = true;
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                manager.setStream(inputStream);
                                                getActivityTitleForAnalytics();
                                            } catch (final IOException e) {
                                                // Lowered again so a later change made elsewhere
                                                // does not show a success toast.
                                                this.wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }
                                    } catch (final NullPointerException e) {
                                    }
                                }
                            }


                        }
                    }
                }
            } else {
                // legacy wallpaper set method
                String photoFile = getPhotoPath(position);
                if (photoFile != "") {
                    // Pre-Gingerbread path: streams the asset straight into WallpaperManager
                    // without copying it to storage.
                    try (InputStream inputStream = getResources().getAssets().open(photoFile)) {
                        this.wallpaperSetPending = true; // for async set completion message
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(inputStream);
                        getActivityTitleForAnalytics();
                    } catch (final IOException ex) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    // Wallpaper Intent helper: copies the photo to the pictures folder and returns its file URI.
    private Uri prepareWallpaperUri(int position, boolean isWallpaper) {
        // get file from assets to media dir
        String photoFile = getPhotoPath(position);
        if (photoFile != "") {
            Uri assetUri = Uri.parse(photoFile);
            if (assetUri != null) {
                String lastSegment = assetUri.getLastPathSegment();
                // Keeps the asset's own extension, dot included, e.g. photo.png gives .png; a name
                // without a dot gets .jpg.
                String fileExtension = lastSegment == null || lastSegment.lastIndexOf(".") < 0 ? ".jpg" : lastSegment.substring(lastSegment.lastIndexOf(".")); // includes .
                // Wallpaper copies are always named wallpaper plus the extension, with a counter
                // added by uniqueFilePath when needed.
                String destFilename = "wallpaper";
                if (!isWallpaper) {
                    destFilename = "image";
                    if (lastSegment == null || "".equals(lastSegment)) {
                        // fallback
                        lastSegment = "image";
                        fileExtension = ".jpg";
                    } else {
                        // Here the whole last segment, extension included, becomes the base name.
                        destFilename = lastSegment;
                    }
                } else {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        // fallback
                        lastSegment = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = lastSegment.lastIndexOf(".") < 0 ? ".jpg" : lastSegment.substring(lastSegment.lastIndexOf(".")); // includes .
                    }
                }
                File outDir = null;
                // Froyo and later have a public Pictures directory; older releases build the same
                // path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper Naruto HD");
                } else {
                    outDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES
                            + File.separator + "Wallpaper Naruto HD");
                }
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }

                String outputFilePath = outDir.getAbsolutePath();
                if (outputFilePath != null) {
                    // Picks a name no existing file uses, so earlier copies are never overwritten.
                    outputFilePath = uniqueFilePath(outputFilePath, destFilename, fileExtension);
                }
                Uri fileUri = null;
                File outFile = null;
                if (outputFilePath != null) {
                    fileUri = Uri.parse(outputFilePath);
                    if (fileUri != null) {
                        outFile = new File(fileUri.getPath());
                    }
                }
                if (outFile != null) {
                    try {
                        // copy asset to destination file
                        copyAssetToFile(getResources().getAssets().openFd(photoFile),
                                outFile);
                        // send scan intent for built-in indexers
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                fileUri);
                        // Asks the media scanner to index the new file so it can show up in the
                        // media store.
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so that it is not offered as the wallpaper.
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The URI is returned even after a failed copy; the deleted file then fails the
                // f.exists check in applyWallpaper, which drops it.
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Returns a file:// path in the directory that no existing file uses, appending a counter to the
     * file name until such a path has been found.
     *
     * @param path          the directory
     * @param filename      the file name without extension
     * @param fileExtension the extension, including the dot
     * @return the unique path
     */
    private static String uniqueFilePath(final String path, final String filename, final String fileExtension) {
        String filePath = filename + fileExtension;
        String unresolvedFilePath = "file://" + path + File.separator + filePath;
        File testFile = new File(path, filePath);
        int count = 0;
        // Counts upward until a free name is found, e.g. wallpaper.jpg taken and wallpaper1.jpg
        // taken gives wallpaper2.jpg.
        while (testFile.exists()) {
            count++;
            filePath = filename + count + fileExtension;
            unresolvedFilePath = "file://" + path + File.separator + filePath;
            testFile = new File(path, filePath);
        }
        return unresolvedFilePath;
    }

    /**
     * Handles request results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemPosition);
                }
                return;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Copies an asset to the given file.
     *
     * @param source the asset to copy
     * @param dest   the destination file
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at the end of the asset.
        byte[] buffer = new byte[8192];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            int read = 0;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (final IOException ex) {
            ex.printStackTrace();
            // Rethrown so prepareWallpaperUri can delete the partial file and show the failure
            // toast.
            throw ex;
        } finally {
            // Both streams are closed even after a failed copy; an IOException thrown here
            // replaces any exception already propagating.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (final IOException ex) {
                ex.printStackTrace();
                throw ex;
            }

        }
    }

}
