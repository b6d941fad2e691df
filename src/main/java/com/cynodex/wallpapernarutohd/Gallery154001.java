/*
 * Shows the gallery's bundled asset photos as a grid of square thumbnails, and lets the user open
 * one, share it, or set it as wallpaper from a long-press menu. GalleryAdapter reads thumbnail
 * file names from a string array and loads each one from the assets folder. Taps and menu choices
 * come back to the activity carrying the adapter position. Before a wallpaper is set, the storage
 * write permission is checked, and the chosen position waits in selectedPosition until the
 * permission result arrives. The wallpaper is either streamed straight to WallpaperManager or
 * copied to shared Pictures storage and handed to a "set as" chooser, and a receiver registered
 * for the activity's lifetime shows a toast once the system reports the change.
 */
package com.cynodex.wallpapernarutohd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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
 * The activity is also the OnPhotoClickListener given to the adapter, so taps on a thumbnail
 * arrive in onPhotoClick.
 */
public class Gallery154001 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * The flags are static so that PhotoViewHolder can read them when deciding whether to offer a
     * long-press menu; wallpaperEnabled is computed from the device check when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it is active only while the
     * activity exists.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    GalleryAdapter adapter;
    /**
     * The value -1 means not yet assigned; onCreate fills it from GalleryIdProvider.
     */
    int galleryId = -1;
    /**
     * A value of 0 selects a vertical list and 1 selects a grid with spacing; any other value
     * falls back to the list.
     */
    private int layoutType = 1;
    private int columnCount = 0;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * WriteStoragePermissionListener reads this field, so a request started from the rationale
     * dialog uses the same code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * The position whose wallpaper is wanted, kept across the asynchronous permission request.
     */
    private int selectedPosition;
    private int thumbnailSize = 0;
    private int unusedIndex = -1;
    /**
     * Raised just before this activity writes a wallpaper stream, so only those changes produce
     * the success toast.
     */
    private boolean wallpaperPending = false;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only while the flag is set, and the flag is then cleared, so one
            // change gives one toast.
            if (Gallery154001.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery154001.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one grid cell for each entry of the thumbnail file array and forwards clicks to the
     * listener it is given.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        private OnPhotoClickListener listener;
        /**
         * Thumbnail file names; entry n here must match entry n of Gallery154001_photo_files,
         * which the activity uses for the full-size actions.
         */
        int photoIndexFiles = R.array.Gallery154001_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int thumbSize;
        private final LayoutInflater inflater;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private OnPhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // With neither action enabled the menu would be empty, so no menu listener is
                // registered.
                if (Gallery154001.wallpaperEnabled || Gallery154001.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Thumbnails are square, with side thumbnailSize as computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
                    // laid out or removed, and the listener receives that value unchanged.
                    this.clickListener.onPhotoClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position travels as the menu item id and the action as the group id (1 for
                // wallpaper, 3 for share); onContextItemSelected decodes both.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery154001.wallpaperEnabled) {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery154001.shareEnabled) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public GalleryAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // The array is read only once, so the item count stays fixed for the adapter's life.
            this.photoFiles = this.resources.getStringArray(this.photoIndexFiles);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Thumbnails sit under the gallery's asset folder; getPhotoPath uses the same
                // prefix for the full-size files.
                String path = "Gallery154001/gallery_713667_633959_154001/" + this.photoFiles[position];
                ImageLoadRequest imageLoadRequest = new ImageLoadRequest(photoViewHolder.thumbnail, path);
                // The tag records which path this recycled view is waiting for; it is cleared when
                // the loader returns a drawable at once.
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(path, imageLoadRequest);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each holder gets the square side computed in onCreate and the activity as its click
            // listener.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbSize, this.listener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    private String getPhotoPath(int position) {
        // The position indexes the full-size array; an empty entry yields "" and callers skip the
        // action.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery154001_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery154001/gallery_713667_633959_154001/" + photoFiles[position] : "";
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. On success both streams are closed
     * after the try block, and on failure the finally block closes them, so each stream is closed
     * once on either path. I/O errors are printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean copied = false;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(src.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // On failure close whatever was opened; a failing close replaces the original error
            if (!copied) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private static String uniqueFileUri(String dir, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(dir, fileName);
        int i = 0;
        // Numbers are appended until a free name is found: if wallpaper.jpg is taken,
        // wallpaper1.jpg is tried, then wallpaper2.jpg, and so on.
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copies the photo at position to the public Pictures folder "Wallpaper Naruto HD". It is named
     * "wallpaper" plus the original extension when asWallpaper, else the original name. Returns
     * null for an empty path.
     */
    private Uri copyAssetToStorage(int position, boolean asWallpaper) {
        File directory;
        Uri uri;
        String photoPath = getPhotoPath(position);
        File targetFile = null;
        if (photoPath == "" || (Uri.parse(photoPath)) == null) {
            return null;
        }
        String lastPathSegment = Uri.parse(photoPath).getLastPathSegment();
        // The extension keeps its dot, so "a.png" gives ".png"; a name with no dot gets ".jpg".
        String extension = lastPathSegment == null || lastPathSegment.lastIndexOf(".") < 0 ? ".jpg" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        if (asWallpaper) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                lastPathSegment = "wallpaper";
                extension = ".jpg";
            } else {
                extension = lastPathSegment.lastIndexOf(".") < 0 ? ".jpg" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // For a wallpaper only the extension of the original name survives: "a.png" is
                // saved as wallpaper.png, or wallpaper1.png if that name is taken.
                lastPathSegment = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            extension = ".jpg";
        }
        // From API 8 on, the platform's public Pictures directory is used; on older versions the
        // same folder is built under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Naruto HD");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Naruto HD");
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String absolutePath = directory.getAbsolutePath();
        String fileUri = absolutePath != null ? uniqueFileUri(absolutePath, lastPathSegment, extension) : null;
        // If no file name can be formed, both the URI and the target stay null and nothing is
        // copied.
        if (fileUri != null) {
            uri = Uri.parse(fileUri);
            if (uri != null) {
                targetFile = new File(uri.getPath());
            }
        } else {
            uri = null;
        }
        if (targetFile != null) {
            try {
                copyStream(getResources().getAssets().openFd(photoPath), targetFile);
                // The media scanner is asked to index the new file so that MediaStore can find it,
                // which setWallpaper relies on next.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so that it is not offered as the wallpaper.
                targetFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    /**
     * Sets the photo at position as wallpaper by one of two routes. Before API 9, unless
     * WallpaperHelper prefers a chooser, the asset is streamed straight into WallpaperManager.
     * Otherwise the asset is copied to shared storage, resolved to a MediaStore content URI and
     * offered to other apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setWallpaper(int position) {
        String photoPath;
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                        // The flag is raised before setStream, so the ACTION_WALLPAPER_CHANGED
                        // broadcast that follows produces the success toast.
                        this.wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(stream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // On failure the flag is cleared, so a later change made elsewhere does
                        // not show a success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled && (photoPath = getPhotoPath(position)) != "") {
                Uri imageUri = copyAssetToStorage(position, wallpaperEnabled);
                File file = new File(imageUri.getPath());
                String absolutePath = file.getAbsolutePath();
                // Looks for a MediaStore row whose file path equals the copy's path, so a row the
                // scanner has already made is reused instead of a second one being inserted.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                // With no row found, a row is inserted if the copied file exists; if the copy is
                // missing, imageUri becomes null and no chooser is shown.
                if (cursor == null || !cursor.moveToFirst()) {
                    if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        imageUri = null;
                    }
                } else {
                    // With a row found, the content URI is EXTERNAL_CONTENT_URI with the row id
                    // appended, for example .../images/media/42.
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app needs these grants to open the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException noActivity) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try (InputStream fallbackStream = getResources().getAssets().open(photoPath)) {
                                    this.wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(fallbackStream);
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioException) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Once the delayed ad load fires, the banner is loaded into the same container that
        // onCreate uses.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            // The content activity is found by name, and a missing class makes the click do
            // nothing.
            ActivityLauncher.launch(this, new Intent(this, Class.forName("com.cynodex.wallpapernarutohd.Gallery154001_Content")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index_position", position));
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so a wallpaper set from this screen can
        // be reported while the screen exists.
        registerReceiver(this.wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery154001_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The thumbnail side starts at a third of the shorter screen side. The column count is
            // then rounded up so the columns cover the width, and the side is recomputed to split
            // the width evenly. On a 1920x1080 display: min(640, 360) = 360, 1920 / 360 = 5, and 5
            // < 5.33 gives 6 columns of 1920 / 6 = 320 px. On 1080x1920 it stays at 3 columns of
            // 360 px.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            if (this.columnCount < ((double) defaultDisplay.getWidth()) / this.thumbnailSize) {
                this.columnCount++;
            }
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            // The item count never changes, because the adapter reads its array only once.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new GalleryAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // Spacing is added only to the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The item id carries the adapter position and the group id carries the action, as set in
     * PhotoViewHolder.onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        Intent intent = null;
        // NO_POSITION means the item had no valid position when the menu was built, so the event
        // goes to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    this.permissionRequestCode = 2;
                    this.selectedPosition = itemId;
                    // The wallpaper copy is written to shared Pictures storage and needs
                    // WRITE_EXTERNAL_STORAGE. If it is not granted, setWallpaper runs later from
                    // onRequestPermissionsResult with selectedPosition.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system asks for a rationale, a dialog is shown first, and its
                        // OK button issues the request through WriteStoragePermissionListener;
                        // Cancel drops the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            WriteStoragePermissionListener writeStoragePermissionListener = new WriteStoragePermissionListener(this);
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, writeStoragePermissionListener).setNegativeButton(android.R.string.cancel, writeStoragePermissionListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setWallpaper(this.selectedPosition);
                    }
                    return true;
                }
                break;
            // The menu never adds group 2, so it is consumed without any action.
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            // The photo is shared as a content URI under the FileAssetProvider
                            // authority with the asset path appended, so no copy is written and no
                            // storage permission is needed.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        intent = shareIntent;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    return true;
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // A known group whose feature is turned off still reports the event as handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the code set in onContextItemSelected for the wallpaper action.
            case 2:
                // A denial or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.selectedPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery154001_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
}
