/*
 * Shows the photo assets bundled with the app as a grid of thumbnails, and lets the user open a
 * photo, share it, or set it as the wallpaper. onCreate sizes square thumbnails to the display and
 * attaches a GalleryAdapter, whose ThumbnailHolder sends taps to onPhotoClick and builds a
 * long-press menu. That menu stores the photo's position as the item id and the action as the
 * group id, which onContextItemSelected then reads. Setting a wallpaper can first ask for storage
 * permission, keeping the pending index across the request, before applyWallpaper runs.
 * applyWallpaper either streams the asset into WallpaperManager or exports it and offers a system
 * chooser. The wallpaperSetPending flag is shared with WallpaperSetReceiver, which is registered
 * in onCreate and unregistered in onDestroy and shows a confirmation only for wallpapers this
 * activity set directly.
 */
package com.cynodex.wallpapernarutohd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery116821 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Static so the static nested ThumbnailHolder can read it without a reference to the activity;
     * it decides whether a share entry and share intent are produced.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads; when false, applyWallpaper returns at once and the
     * context menu omits the wallpaper entry.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * The same instance must be passed to registerReceiver in onCreate and to unregisterReceiver
     * in onDestroy, hence a final field.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    GalleryAdapter adapter;
    /**
     * Set to 2 before a storage permission request; the rationale dialog's listener reads it
     * later, and onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * The current gallery id.
     */
    int galleryId = -1;
    private int lastIndex = -1;
    /**
     * Set true just before WallpaperManager.setStream and cleared on IOException or when the
     * receiver fires, so a wallpaper change made by another app shows no toast here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Thumbnail size in px.
     */
    private int thumbnailSize = 0;
    /**
     * The column count.
     */
    private int columnCount = 0;
    /**
     * A pending item index after a permission check has completed.
     */
    private int pendingItemIndex;

    /**
     * The current layout type.
     */
    private int layoutType = 1;

    private Uri exportPhoto(int index, boolean forWallpaper) {
        String asset = photoAssetPath(index);

        if (asset != "") {
            Uri assetUri = Uri.parse(asset);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension includes its dot and is taken from the last dot, so "a.b.jpg"
                // yields ".jpg"; a name with no dot falls back to ".jpg".
                String fileNameExt = fileName == null || fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        // generic name
                        fileName = "wallpaper";
                        fileNameExt = ".jpg";
                    } else {
                        // keep the extension of the asset
                        fileNameExt = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        // generic name
                        fileName = "image";
                        fileNameExt = ".jpg";
                    }
                }
                File saveDirectory;
                // getExternalStoragePublicDirectory exists only from API 8, so older builds put
                // together the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDirectory = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Naruto HD");
                } else {
                    saveDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Naruto HD");
                }
                // The folder is created on the first export, together with any missing parent
                // folders.
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }

                String filePath = saveDirectory.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, fileName, fileNameExt);
                }
                Uri savedImagePath = null;
                if (filePath != null) {
                    savedImagePath = Uri.parse(filePath);
                }
                File photoFile = null;
                if (savedImagePath != null) {
                    photoFile = new File(savedImagePath.getPath());
                }

                if (photoFile != null) {
                    try {
                        // openFd fails with an IOException subclass for assets stored compressed
                        // in the package, which lands in the catch below like any other copy
                        // failure.
                        copyAssetToFile(getResources().getAssets().openFd(asset), photoFile);
                        // Asks the media scanner to index the new file so that gallery apps and
                        // MediaStore queries can find it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImagePath);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so that it is not offered as the wallpaper.
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return savedImagePath;
            }
        }

        return null;
    }

    private static String uniqueFilePath(String dirPath, String fileName, String fileNameExtension) {
        File outputFile = new File(dirPath, fileName + fileNameExtension);
        int count = 0;
        while (outputFile.exists()) {
            count++;
            outputFile = new File(dirPath, fileName + count + fileNameExtension);
        }

        return "file://" + dirPath + File.separator + outputFile.getName();
    }

    /**
     * Streams the asset into destination in 8 KiB chunks until read returns -1. The caller owns
     * the descriptor, and both streams are closed in the finally block. An IOException from
     * copying or closing is printed and then rethrown, so exportPhoto can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destination) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            int read;
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by prefixing the folder to the entry in the
     * photo_files array. An empty entry gives "", which every caller treats as "no photo". The
     * index must lie within the array, or the array access throws.
     */
    private String photoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery116821_photo_files);
        if (!"".equals(photoFiles[index])) {
            // asset prefix
            return "Gallery116821/gallery_713667_633959_116821/" + photoFiles[index];
        }
        return "";
    }

    /**
     * Takes one of two routes. Older devices, unless WallpaperHelper prefers the chooser, stream
     * the asset straight into WallpaperManager. Otherwise the photo is exported to public storage,
     * given a MediaStore content Uri and offered through a "set as" chooser. A direct stream set
     * is also the last resort when no activity handles the chooser.
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        // Direct route: runs before Gingerbread unless the helper says the chooser is preferred.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {

            String asset = photoAssetPath(index);
            if (asset != "") {
                try (InputStream inputStream = getResources().getAssets().open(asset)) {
                    // The flag is raised before setStream because the wallpaper-changed broadcast
                    // that clears it can only come after the new wallpaper is written.
                    wallpaperSetPending = true;
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(inputStream);

                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        // re-check that the feature is still enabled
        if (!wallpaperEnabled) {
            return;
        }

        String asset = photoAssetPath(index);
        if (asset != "") {
            // save the file to sdcard
            Uri saveUri = exportPhoto(index, wallpaperEnabled);
            Uri imageUri = null;
            File photoFile = new File(saveUri.getPath());
            String filePath = photoFile.getAbsolutePath();

            // Check if the MediaStore already contains the saved image.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (photoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (imageUri != null) {
                // ACTION_ATTACH_DATA with an image content Uri lets the user choose an app to use
                // the picture; the grant flags let the chosen app open that Uri.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                intent.setDataAndType(imageUri, "image/*");

                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                // ActivityNotFoundException means no app handles the attach intent.
                // WallpaperHelper's fallback is used if present; otherwise the asset is streamed
                // into WallpaperManager exactly as on the direct route.
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // set as may not be supported, directly set the wallpaper instead
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                    } else {
                        try {
                            // no other option, set directly
                            if (asset != "") {
                                try (InputStream inputStream = getResources().getAssets().open(asset)) {
                                    wallpaperSetPending = true;
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    wm.setStream(inputStream);

                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                            return;
                        } catch (NullPointerException ex) {
                            return;
                        }
                    }
                }
            }

        }
    }

    @Override
    public final void onPhotoClick(final int index) {
        try {
            Class<?> clazz = Class.forName("com.cynodex.wallpapernarutohd.Gallery116821_Content");
            Intent intent = new Intent(this, clazz);
            // clear the detail activity stack if existing
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
            // the content activity is expected to be present
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery116821_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // carries the action. NO_POSITION (-1) appears when the holder had no adapter position
        // when the menu was built.
        int index = item.getItemId();
        if (index == RecyclerView.NO_POSITION) {
            // leave unhandled
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            // The index and request code are stored before the permission check because a granted
            // request returns asynchronously in onRequestPermissionsResult, which then calls
            // applyWallpaper(pendingItemIndex).
            case 1: // set as wallpaper
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingItemIndex = index;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the user has declined before, a dialog explains the need first;
                        // only its OK button requests the permission, and Cancel leaves the
                        // wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // only the positive button requests the permission
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery116821.this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            return true;
                        }
                        // Requests directly with literal code 2, the same value just stored in
                        // permissionRequestCode, so both paths meet in case 2 of
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        return true;
                    }
                    applyWallpaper(pendingItemIndex);
                }
                break;
            // No entry added in onCreateContextMenu uses group 2; such an item is consumed without
            // any action.
            case 2:
                break;
            case 3: // share photo
                Intent photoShare = null;
                if (shareEnabled) {
                    // shareIntent returns null when the index has no asset, in which case nothing
                    // is started.
                    photoShare = shareIntent(index);
                }
                if (photoShare != null) {
                    startActivity(photoShare);
                }
                break;
            default: // leave unhandled
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so a broadcast that arrives while the
        // activity is stopped still clears wallpaperSetPending and shows the toast.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        // The id is fetched only while it still holds its initial value -1.
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery116821_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // A thumbnail is first one third of the shorter display side. The column count is then
            // rounded up, and the size shrunk so the columns exactly fill the width. For example,
            // 1920x1080 gives min(640, 360) = 360; 1920 / 360 = 5.33 rounds up to 6 columns, so
            // each thumbnail is 1920 / 6 = 320 px. At 1080x1920 the size stays 360 with 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // round the column count up
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // adjust the thumbnail size so the columns fill the screen width
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // choose the layout manager by layout type
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new GalleryAdapter(this, thumbnailSize,this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout, which is the one that has columns to
                // separate.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The banner goes into contentAdLayout here; onDelayedAdLoad loads it into the same layout
        // again when it is called.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the wallpaper storage request. A cancelled request has empty result arrays and
        // a denial fails the check, so in both cases nothing happens and the pending index is
        // simply left unused.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemIndex);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
     * Creates a new share intent for sharing an image directly (not the content that contains the image).
     *
     * @param index
     *            the index of the image to share
     * @return a new fully configured intent, or null if there is no image at this index
     */
    private Intent shareIntent(int index) {
        Intent share = null;
        if (shareEnabled) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            String asset = photoAssetPath(index);
            if (asset != "") {
                // The share Uri points to the app's FileAssetProvider authority followed by the
                // asset path, so the asset is sent without being written to storage; the MIME type
                // is always image/jpeg whatever the file's extension.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/" + asset));

                share = Intent.createChooser(share, getString(R.string.share_using));
            } else {
                share = null;
            }
        }
        return share;
    }

    /**
     * Sets the layout of this activity.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }


    /**
     * The GalleryAdapter.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        /** The photo file names. **/
        String[] photoFiles;
        /** The image loader used for thumbnails. */
        private ImageLoader imageCache = null;
        /** The resources required for retrieving the list of {@link #photoFiles} */
        Resources resources;
        /** The inflater object. */
        private final LayoutInflater inflater;
        /** The thumbnail size. */
        private int thumbnailSize;
        /** The photo click listener. */
        private OnPhotoClickListener clickListener;

        /**
         * Thumbnails come from the photo_index_files array, while photoAssetPath reads photo_files
         * under the same asset folder, so a grid position is only meaningful if both arrays list
         * the photos in the same order.
         */
        int photoFilesResId = R.array.Gallery116821_photo_index_files;

        @Override
        public final int getItemCount() {
            // The item count is the length of the array loaded in the constructor and does not
            // change while the adapter exists.
            return photoFiles.length;
        }


        /**
         * Reads the thumbnail name array once and keeps the shared ImageLoader instance. thumbSize
         * is the square edge, in pixels, that onCreate computed.
         */
        public GalleryAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageLoader.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(photoFilesResId);

            thumbnailSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            // A holder without a thumbnail view, for example when the layout lacks R.id.thumbnail,
            // is left unbound.
            if (thumbHolder == null || thumbHolder.thumbnail == null) {
                return;
            }

            String url = "Gallery116821/gallery_713667_633959_116821/" + photoFiles[position];
            ImageLoadRequest loadReq = new ImageLoadRequest(thumbHolder.thumbnail, url);

            // Set 'url' as the view tag in order to identify the view
            thumbHolder.thumbnail.setTag(url);
            // A drawable returned at once is shown immediately and the tag is cleared. A null
            // result leaves the view tagged with url, for the load request to fill in later.
            BitmapDrawable drawable = imageCache.loadDrawable(url, loadReq);
            if (drawable != null) {
                thumbHolder.thumbnail.setImageDrawable(drawable);
                thumbHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with attachToRoot false because RecyclerView attaches item
            // views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * The ViewHolder for GalleryAdapter at a specific index.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            /** The thumbnail view. */
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            /**
             * Each thumbnail gets a square size from the adapter. The context menu listener is
             * only attached when wallpaper or share is enabled, so a long press never opens an
             * empty menu.
             */
            public ThumbnailHolder(View itemView, int thumbnailSize, OnPhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position can be NO_POSITION (-1) if the item is no longer bound; it is
                    // passed on unchanged to onPhotoClick.
                    int index = getAdapterPosition();
                    clickListener.onPhotoClick(index);
                }
            }

            /** {@inheritDoc} */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position captured here becomes each menu item's id, which
                // onContextItemSelected reads back as the photo index.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // IMPORTANT!!: group id is used for reference in onContextItemSelected
                if (wallpaperEnabled) {
                    // Group 1 selects the wallpaper case in onContextItemSelected; group 3 below
                    // selects the share case.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * A {@link BroadcastReceiver} that confirms a wallpaper that was set directly.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpapers this activity set directly raise the flag, so other wallpaper
            // changes show no toast; clearing the flag afterwards keeps a later broadcast from
            // showing it a second time.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
