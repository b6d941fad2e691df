/*
 * Shows a grid of photo thumbnails from the app's assets and lets the user open, share or set a
 * photo as the wallpaper. onCreate sizes the grid from the display and gives PhotoAdapter the cell
 * width. Each ThumbnailHolder sends taps to onPhotoClick and builds a context menu whose item id
 * is the adapter position and whose group id picks the action. To set a wallpaper, the activity
 * checks the storage permission, then setWallpaper copies the asset to a pictures folder, finds or
 * adds its media store row, and offers it to a set-as chooser, with WallpaperManager as the
 * fallback. The wallpaperPending flag is set before each direct wallpaper write, and the receiver
 * registered in onCreate and unregistered in onDestroy reads and clears it.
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
import android.support.v7.app.AlertDialog;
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

public class Gallery116818 extends AndromoActivity implements OnPhotoClickListener {
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * 1 selects a grid with spacing decoration; 0 and any other value give a single-column list.
	 */
	private int layoutMode = 1;

	PhotoAdapter photoAdapter;

	/**
	 * spanCount and itemSize are computed once in onCreate from the display size; itemSize becomes
	 * the square thumbnail edge.
	 */
	private int spanCount = 0;
	private int itemSize = 0;
	private int lastIndex = -1;

	int galleryId = -1;

	/**
	 * These static flags are read by ThumbnailHolder as well as the activity. canSetWallpaper is
	 * fixed when the class loads, so it cannot change for the life of the process.
	 */
	private static boolean canShare = true;
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * This is true only from the start of a direct WallpaperManager write until the next
	 * wallpaper-changed broadcast. The success toast appears only while such a write is
	 * outstanding.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	int permissionRequestCode;
	private int selectedPosition;

	private final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		/**
		 * Clearing the flag after the toast makes later wallpaper changes made elsewhere show no
		 * toast.
		 */
		public final void onReceive(Context context, Intent intent) {
			if (Gallery116818.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery116818.this.wallpaperPending = false;
			}
		}
	}

	public static final class PhotoAdapter extends RecyclerView.Adapter {
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
		        View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnPhotoClickListener clickListener;

			/**
			 * The same width is used for both dimensions, so thumbnails are square. The context
			 * menu listener is attached only when at least one menu action is enabled, so a long
			 * press does nothing when both flags are false.
			 */
			public ThumbnailHolder(View itemView, int width, OnPhotoClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				if (Gallery116818.canSetWallpaper || Gallery116818.canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}
			}

			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can return RecyclerView.NO_POSITION while the holder is
					// being rebound; the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			/**
			 * The item id carries the adapter position and the group id selects the action (1
			 * wallpaper, 3 share); onContextItemSelected decodes both values.
			 */
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery116818.canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery116818.canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		/**
		 * This array lists the thumbnail files. constructAssetFilename reads
		 * Gallery116818_photo_files for full images, and the same position indexes both arrays.
		 */
		int photoFilesResId = R.array.Gallery116818_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private final LayoutInflater inflater;
		private int itemWidth;
		private OnPhotoClickListener clickListener;
		private ImageLoader imageLoader = null;

		public PhotoAdapter(Context context, int width, OnPhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoFilesResId);
			this.itemWidth = width;
			this.clickListener = listener;
		}

		public final int getItemCount() {
			return this.photoFiles.length;
		}

		/**
		 * The thumbnail is tagged with the requested filename before the load starts. When
		 * loadDrawable returns a drawable at once, it is shown and the tag is cleared. Otherwise
		 * the view keeps the tag and the request that was handed to the loader.
		 */
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				String filename = constructFilename(position);
				ImageLoadRequest request = new ImageLoadRequest(holder.thumbnail, filename);
				holder.thumbnail.setTag(filename);
				BitmapDrawable bitmap = this.imageLoader.loadDrawable(filename, request);
				if (bitmap != null) {
					holder.thumbnail.setImageDrawable(bitmap);
					holder.thumbnail.setTag(null);
				}
			}
		}

		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(itemView, this.itemWidth, this.clickListener);
		}

		private String constructFilename(int position) {
			// The thumbnail asset path is the gallery folder plus the index entry; for example,
			// entry "a.jpg" becomes "Gallery116818/gallery_713667_633959_116818/a.jpg".
			String path = "Gallery116818/gallery_713667_633959_116818/";
			return path + this.photoFiles[position];
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is registered for the activity's whole lifetime and unregistered in
		// onDestroy, so the two calls must stay paired.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
		if (galleryId == -1) {
			galleryId = GalleryIdProvider.getId(this);
		}

		setToolbarTitle(R.string.Gallery116818_activity_title);
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {

			// Adjust item size according to device dimension
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// The span count is rounded up so that no cell is wider than a third of the shorter
			// side. At 1080x1920: min(360, 640) is 360, 1080/360 is exactly 3, so there are 3
			// columns and itemSize is 360. At 1920x1080: 1920/360 is 5 in integer division, which
			// is less than 5.33, so the count becomes 6 and itemSize is 320.
			int shortestSide = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / shortestSide;
			if (spanCount < ((double) display.getWidth() / shortestSide)) {
				spanCount++;
			}
			itemSize = display.getWidth() / spanCount;
			// end adjustment

			recyclerView.setHasFixedSize(true);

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
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, itemSize, this);
			if (this.layoutMode == 1) {
				// Spacing is added only in grid mode.
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			this.recyclerView.setAdapter(this.photoAdapter);
		}

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public final void onPhotoClick(int position) {
		// The content activity is resolved by name. If the class is absent, the tap is silently
		// ignored. CLEAR_TOP and the "index_position" extra let the detail screen open at the
		// tapped photo.
		try {
			Class clazz = Class.forName("com.cynodex.wallpapernarutohd.Gallery116818_Content");
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException cnfe) {
		}
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery116818_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The item id is the adapter position set in onCreateContextMenu; NO_POSITION falls
		// through to the superclass.
		if (id != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					if (!canSetWallpaper) {
						break;
					}

					// The request code and position are kept in fields because the permission
					// result arrives later in onRequestPermissionsResult, which reads
					// selectedPosition again.
					permissionRequestCode = 2;
					selectedPosition = id;

					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							// One listener serves both dialog buttons. Only the positive button
							// goes on to request the permission; cancel drops the request.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									if (which != DialogInterface.BUTTON_POSITIVE) {
										return;
									}
									ActivityCompat.requestPermissions(Gallery116818.this, new String[]{
									        Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery116818.this.permissionRequestCode);
								}
							};
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener);
							alertDialogBuilder.setNegativeButton(android.R.string.cancel, listener).create().show();
							// The wallpaper is not set here. If the permission is granted, it is
							// set later from onRequestPermissionsResult.
							return true;
						}
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						        2);
					} else {
						setWallpaper(selectedPosition);
					}

					break;
				case 2:
					// Group 2 is never added by the context menu builder; it is consumed without
					// any action.
					break;
				case 3:
					if (canShare) {
						Intent shareIntent = canShare ? getShareIntent(id) : null;
						// A null intent means the asset entry is empty. The item is still reported
						// as handled through the return at the end of the switch.
						if (shareIntent != null) {
							startActivity(shareIntent);
							return true;
						}
					}

					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	private void setWallpaper(int position) {
		if (!canSetWallpaper) {
			return;
		}

		// On old platforms without a chooser preference, the asset is streamed straight into
		// WallpaperManager. The pending flag is set before setStream so that the resulting
		// broadcast is toasted, and it is reset on IOException.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {
			String filename = constructAssetFilename(position);
			if (filename != "") {
				try (InputStream inputStream = getResources().getAssets().open(filename)) {
					wallpaperPending = true;
					WallpaperManager.getInstance(this).setStream(inputStream);
					getActivityTitleForAnalytics();
				}
				catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if (!canSetWallpaper) {
			return;
		}

		// An empty entry in the photo files array means there is nothing to export.
		String filename = constructAssetFilename(position);
		if (filename == "") {
			return;
		}

		Uri photoUri = exportPhoto(position, canSetWallpaper);
		File f = new File(photoUri.getPath());

		String filePath = f.getAbsolutePath();
		// The media store is searched for a row with this file path. A hit is turned into a
		// content Uri from its _ID; otherwise a new row is inserted for an existing file. The
		// chooser receives only a content Uri with a read grant.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
		        new String[]{filePath}, null);

		Uri contentUri = null;
		if (cursor != null && cursor.moveToFirst()) {
			int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		} else if (f.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}

		if (contentUri != null) {
			Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			wallpaperIntent.setDataAndType(contentUri, "image/*");
			wallpaperIntent.putExtra("mimeType", "image/*");
			wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent finalIntent = Intent.createChooser(wallpaperIntent,
			        getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chooser start its own task.
			finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getActivityTitleForAnalytics();
			try {
				startActivity(finalIntent);
			}
			catch (ActivityNotFoundException anfe) {
				// When no app handles the set-as intent, the helper's fallback is shown if there
				// is one; otherwise the asset is written directly, as on the old-platform path.
				if (WallpaperHelper.hasFallback()) {
					WallpaperHelper.showFallback(this);
				} else {
					try {
						if (filename != "") {
							try (InputStream inputStream = getResources().getAssets().open(filename)) {
								wallpaperPending = true;
								WallpaperManager.getInstance(this).setStream(inputStream);
								getActivityTitleForAnalytics();
							}
							catch (IOException ioe) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					}
					catch (NullPointerException npe) {
					}
				}
			}
		}
	}

	/**
	 * Derives the destination name and extension from the asset's last path segment. For example,
	 * ".../pic.png" exported as a wallpaper becomes "wallpaper" + ".png", and a segment without a
	 * dot gets ".jpg". A non-wallpaper export keeps its own name, or "image.jpg" when the name is
	 * empty.
	 */
	private Uri exportPhoto(int position, boolean isWallpaper) {
		Uri uri = null;
		File destDir;
		File destFile = null;
		String srcFilename = constructAssetFilename(position);
		if (srcFilename != "") {
			uri = Uri.parse(srcFilename);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				String extension = filename == null || filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
				if (isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else if (filename == null || "".equals(filename)) {
					filename = "image";
					extension = ".jpg";
				}

				// Before Froyo, the public Pictures directory is built by hand under external
				// storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					        File.separator + "Wallpaper Naruto HD");
				} else {
					destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
					        + File.separator + "Wallpaper Naruto HD");
				}
				if (!destDir.exists()) {
					destDir.mkdirs();
				}

				String destDirPath = destDir.getAbsolutePath();
				String destUriPath = null;
				if (destDirPath != null) {
					// uniqueFileUri picks a name that no existing file uses, so earlier exports
					// are never overwritten.
					destUriPath = uniqueFileUri(destDirPath, filename, extension);
				}
				Uri destUri = null;
				if (destUriPath != null) {
					destUri = Uri.parse(destUriPath);
					if (destUri != null) {
						destFile = new File(destUri.getPath());
					}
				}

				if (destFile != null) {
					try {
						// The asset is copied through its file descriptor.
						copyAssetToFile(getResources().getAssets().openFd(srcFilename), destFile);
					}
					catch (IOException ioe) {
						ioe.printStackTrace();
						// A partial copy is removed, so that it is not offered as the wallpaper.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return destUri;
					}
					// The media scanner broadcast is sent only after a successful copy, so
					// setWallpaper's media store lookup can find the file.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
				}
				return destUri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(String destDirPath, String filename, String extension) {
		String newFilename = filename + extension;
		File f = new File(destDirPath, newFilename);
		int count = 0;

		while (f.exists()) {
			count++;
			newFilename = filename + count + extension;
			f = new File(destDirPath, newFilename);
		}
		return "file://" + destDirPath + File.separator + newFilename;
	}

	/**
	 * Copies the asset in 8 KB chunks. Errors are logged and rethrown so the caller can delete the
	 * partial file. Closing the buffered output flushes its last chunk to disk.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile)
	        throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Builds the full-size asset path for a position and returns "" for an empty entry, which
	 * every caller checks. The position must be within the array bounds.
	 */
	private String constructAssetFilename(int position) {
		int resId = R.array.Gallery116818_photo_files;
		String filename = null;

		String[] photoFiles = getResources().getStringArray(resId);

		if (!"".equals(photoFiles[position])) {
			String path = "Gallery116818/";

			String galleryPath = "gallery_713667_633959_116818/";
			String selectedFilename = photoFiles[position];
			filename = path + galleryPath + selectedFilename;
		} else {
			filename = "";
		}
		return filename;
	}

	/**
	 * Shares through a content Uri made from the asset provider authority followed by the asset
	 * path, and returns null when there is no asset so the caller skips sharing.
	 */
	private Intent getShareIntent(int position) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		String filename = constructAssetFilename(position);
		if (filename != "") {
			Uri uri = Uri.parse("content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/" + filename);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			return Intent.createChooser(shareIntent,
			        getString(R.string.share_using));
		}
		return null;
	}

	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// The banner is loaded into the same container as in onCreate.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	public void onDestroy() {
		super.onDestroy();
		// This matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:

				// Only the first result is checked because exactly one permission is requested. On
				// denial nothing happens, and selectedPosition keeps its value until the next menu
				// choice.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(selectedPosition);
				}

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Supplies the content view in which onCreate looks up R.id.recycler and R.id.contentAdLayout.
	 */
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
}
