/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or set it as
 * the wallpaper from a long-press menu. A tap goes from PhotoViewHolder to onPhotoClick, which
 * starts the detail screen with the index. A long-press builds a context menu whose item id is the
 * adapter position and whose group id picks the action, and onContextItemSelected handles it. For
 * wallpaper, the position is kept in pendingPosition while storage permission is asked, so
 * onRequestPermissionsResult can resume. setAsWallpaper then either streams the asset into
 * WallpaperManager or copies it to public storage and offers a "set as" chooser.
 * wallpaperSetPending is shared with a receiver that lives from onCreate to onDestroy and shows a
 * success toast.
 */
package com.cynodex.wallpapernarutohd;

import android.Manifest;
import android.app.Dialog;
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

public class Gallery116824 extends AndromoActivity
    implements OnPhotoClickListener {

	/**
	 * -1 means not yet known, and onCreate fills it from GalleryIdProvider only in that case.
	 */
	int galleryId = -1;

	/**
	 * Computed once when the class loads. It gates the wallpaper menu item, the context menu
	 * listener and setAsWallpaper.
	 */
	private final static boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
	private final static boolean shareSupported = true;

	/**
	 * Static, so every instance of this activity shares one helper for isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();

	private int lastIndex = -1;
	/**
	 * Set to true just before a direct setStream and cleared on failure or by
	 * WallpaperChangedReceiver, so the success toast only follows a change this activity started.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * itemSize and spanCount are derived from the display in onCreate. layoutType 1 selects the
	 * grid with spacing, and any other value selects a single-column list.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;


	/**
	 * Adapter position saved while storage permission is requested, and read back when the result
	 * arrives.
	 */
	private int pendingPosition; 

	private Uri exportPhotoToStorage (int index, boolean isWallpaper) {

		String filePath = getPhotoPath(index);

		if(filePath != "") {

			Uri uri = Uri.parse(filePath);

			if(uri != null) {

				String lastSegment = uri.getLastPathSegment();
				// With no dot in the last segment, the extension falls back to ".jpg".
				String fileExt = lastSegment == null || lastSegment.lastIndexOf(".") < 0 ? ".jpg" : lastSegment.substring(lastSegment.lastIndexOf("."));

				String fileName;

				if(isWallpaper) {
					if(lastSegment == null || "".equals(lastSegment)) {
						lastSegment = "wallpaper";
						fileExt = ".jpg";
					} else {
						fileExt = lastSegment.lastIndexOf(".") < 0 ? ".jpg" : lastSegment.substring(lastSegment.lastIndexOf("."));
						lastSegment = "wallpaper";
					}
				} else {
					if(lastSegment == null || "".equals(lastSegment)) {
						lastSegment = "image";
						fileExt = ".jpg";
					}					
				}

				final File dir; 

				// From Froyo on, the public Pictures directory API is used. Older builds assemble
				// the same path from the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
					    File.separator + "Wallpaper Naruto HD");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() 
					    + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Wallpaper Naruto HD");
				}

				// If the directory cannot be created, opening the output file throws, and the
				// catch below handles it.
				if(!dir.exists()) {
					dir.mkdirs();
				}

				String dirPath = dir.getAbsolutePath();

				if(dirPath != null) {
					fileName = uniqueFileUri(dirPath, lastSegment, fileExt); 
				} else {
					fileName = null; 
				}

				Uri fileUri;
				File outputFile; 

				if(fileName != null) {
					fileUri = Uri.parse(fileName);

					if(fileUri != null) {
						outputFile = new File(fileUri.getPath());
					} else {
						outputFile = null; 
					}
				} else {
					fileUri = null; 
					outputFile = null; 
				}

				if(outputFile != null) {
					try {
						// openFd needs the asset to be stored uncompressed in the package, or it
						// throws IOException, which is handled below.
						AssetFileDescriptor fd = getResources().getAssets().openFd(filePath);
						copyStream(fd, outputFile);

						// The scan broadcast makes the new file visible to MediaStore and gallery
						// apps.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(scanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so that it is not offered as the wallpaper.
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				// The Uri is returned even when the copy threw. setAsWallpaper checks that the file
				// exists before inserting it into MediaStore.
				return fileUri;
			}
		}

		return null;
	}

	private static String uniqueFileUri(String directory, String fileName, String fileExtension) {

		String name = fileName + fileExtension;

		File file = new File(directory, name);
		int count = 0;

		while(file.exists()) {
			count ++;
			name = fileName + count + fileExtension;
			file = new File(directory, name);
		}

		return "file://" + directory + File.separator + name;
	}

	/**
	 * Copies in 8 KiB chunks and closes both streams in finally. Any IOException is logged and
	 * rethrown to the caller.
	 */
	private static void copyStream (AssetFileDescriptor fd, File outputFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream (fd.createInputStream());
            out = new BufferedOutputStream (new FileOutputStream(outputFile));

            int length;
            // read returns -1 at end of stream and may fill less than the buffer, so only length
            // bytes are written.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }		
		
	}

    /**
     * Prefixes the gallery asset folder to the entry at index in photo_files, or returns "" for an
     * empty entry. The adapter counts items from photo_index_files, so the same position must name
     * the same photo in both arrays, and index must be within range.
     */
    private String getPhotoPath (int index) {

        Resources resources = getResources();
		String[] photoPaths = resources.getStringArray(R.array.Gallery116824_photo_files);

		return !"".equals(photoPaths[index]) ? ("Gallery116824/gallery_713667_633959_116824/" + photoPaths[index]) : "";
    }

	/**
	 * Takes one of two routes. Before Gingerbread, unless WallpaperHelper prefers the chooser, the
	 * asset is streamed straight into WallpaperManager. Otherwise the asset is exported, a
	 * MediaStore content Uri is found or created, and a chooser is launched.
	 */
	private void setAsWallpaper (int index) {
		if(wallpaperSupported) {

		    String filePath; 
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {

				filePath = getPhotoPath(index);

				if(filePath != "") {
					try (InputStream input = getResources().getAssets().open(filePath)) {
						// The flag is raised before setStream so that it is already set when the
						// wallpaper-changed broadcast reaches the receiver.
						wallpaperSetPending = true;

						WallpaperManager.getInstance(this).setStream(input);
						getActivityTitleForAnalytics();
					} catch (IOException exception) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return;
			}

			if(wallpaperSupported) {
				filePath = getPhotoPath(index);

				if(filePath != "") {
					// wallpaperSupported is true here, so the exported file is named from the
					// "wallpaper" base.
					Uri uri = exportPhotoToStorage(index, wallpaperSupported);

					File file = new File(uri.getPath());
					String path = file.getAbsolutePath();
					Uri fileUri;

					ContentResolver cr = getContentResolver();
					// Looks for an existing MediaStore row whose DATA column equals this file
					// path, so a known file reuses its row instead of getting a second one.
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);

					if(cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else {
						// A row is inserted only when the copy produced a file. Otherwise fileUri
						// stays null and no chooser opens.
						if(file.exists()) {

							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							fileUri = null; 
						}
					}
					if(cursor != null) {
						cursor.close();
					}

					if(fileUri != null) {

						// ACTION_ATTACH_DATA with an image type reaches apps that offer "set as".
						// The grant flags let the receiving app open the content Uri.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(fileUri, "image/*");
						intent.putExtra("mimeType", "image/*");

						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION 
										| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						intent = Intent.createChooser(intent, 
							getString(R.string.set_as_chooser_title));
						// NEW_TASK is added to the chooser intent itself, not to the wrapped
						// ACTION_ATTACH_DATA intent.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							if(WallpaperHelper.hasFallback()) {
								WallpaperHelper.showFallback(this);
							} else {
								try {
									if(filePath != "") {
										try (InputStream input = getResources().getAssets().open(filePath)) {
											wallpaperSetPending = true;

											WallpaperManager.getInstance(this).setStream(input);
											getActivityTitleForAnalytics();
										} catch (IOException exception) {
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException exception2) {
								}
							}
						}

					}
				}

			}
		}
	}

	/**
	 * Resolves the detail activity by name at runtime, and a missing class makes the tap do
	 * nothing. CLEAR_TOP reuses an instance already in the task, and the index travels as the
	 * "index_position" extra.
	 */
	@Override
	public void onPhotoClick(int index) {
		Class<?> c = null;
		try {
			c = Class.forName("com.cynodex.wallpapernarutohd.Gallery116824_Content");
			Intent intent = new Intent(this, c);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics () {
		return getString(R.string.Gallery116824_activity_title);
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
	public boolean onContextItemSelected(MenuItem item) {
		int id = -1; 
		// The menu item id carries the adapter position and the group id picks the action (1
		// wallpaper, 3 share). An id of NO_POSITION falls through to the superclass.
		if ((id = item.getItemId()) != RecyclerView.NO_POSITION) {
			int group = item.getGroupId();
			switch(group) {
				// Code 2 is stored in the field because the rationale dialog's listener reads it
				// later. Both permission branches return true at once, and the wallpaper is then
				// set from onRequestPermissionsResult.
				case 1:
					// Wallpaper
					if(wallpaperSupported) {

						permissionRequestCode = 2; 
						pendingPosition = id; 

						if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// The rationale dialog only requests permission on OK. Cancel or any
							// other button returns without asking.
							if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener dialogOnClickListener = new Dialog.OnClickListener() {
									@Override
									public void onClick (DialogInterface dialog, int which) {
										switch(which) {
											case DialogInterface.BUTTON_POSITIVE: 
												break;
											case DialogInterface.BUTTON_NEGATIVE: 
											default: return; 
										}

										ActivityCompat.requestPermissions(Gallery116824.this, 
												new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
												permissionRequestCode);
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(message)
										.setPositiveButton(android.R.string.ok, dialogOnClickListener)
										.setNegativeButton(android.R.string.cancel, dialogOnClickListener);
								Dialog dialog = builder.create();
								dialog.show();
								return true;
							} else {
								// Requests directly with code 2, the code that
								// onRequestPermissionsResult handles.
								ActivityCompat.requestPermissions(this, 
									new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
									2);
								return true;
							}
						}

						// Permission is already granted, so the wallpaper is set right away.
						setAsWallpaper(id);
					}
					return true;

				// Group 2 is consumed with no action, since the view holder never adds a group 2
				// item.
				case 2:
					return true;

				case 3: 
					// Share

					if(shareSupported) {
						Intent intent;
						if(shareSupported) {
							// Shares through a content Uri from the app's asset provider instead
							// of an exported copy. The type is always image/jpeg, whatever the
							// asset's extension.
							intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("image/jpeg");

							String filePath = getPhotoPath(id);
							if(filePath != "") {
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/" + filePath));
								intent = Intent.createChooser(intent, getString(R.string.share_using));
							} else {
								intent = null;
							}
						} else {
							intent = null;
						}

						if(intent != null) {
							startActivity(intent);
						}
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		// Registered first, so the receiver is active for the whole activity life until onDestroy
		// unregisters it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

	    if(galleryId == -1) {
		    galleryId = GalleryIdProvider.getId(this);
	    }

	    setToolbarTitle(R.string.Gallery116824_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if(recyclerView != null) {

			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

				// Worked example for a 1280x720 display: itemSize is min(426, 240) = 240,
				// spanCount is 1280/240 = 5, and because 5 < 5.33 it becomes 6. itemSize is then
				// 1280/6 = 213, so six 213-pixel squares span the width.
				itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
				spanCount = display.getWidth() / itemSize;
				// Round the column count up so the items fill the whole width
				if(spanCount < (double)display.getWidth() / itemSize) spanCount ++; 

				itemSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);

			switch(layoutType) {
				case 0:
					// Single-Column List :
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					// Multi-Column Grid :
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					// Default Layout :
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// The adapter receives the final itemSize as thumbnail width and height, and this
			// activity as the tap listener.
			adapter = new PhotoAdapter(this, itemSize, this);
			
			if(layoutType == 1) {
				// The spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}

			recyclerView.setAdapter(adapter);
		}
		// The banner is loaded here and again from onDelayedAdLoad.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
        super.onDelayedAdLoad(); 
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
	    super.onDestroy(); 
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

    @Override
    protected boolean isDetailActivity() {
	    return false;
    }

    @Override
	protected boolean isParentReachable() {
		return parentHelper.isParentReachable(this, "material");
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
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Set to 2 before permission is requested, and used by the rationale dialog's listener.
	 */
	int permissionRequestCode;

	/**
	 * Only code 2 is handled here. A granted first result resumes setAsWallpaper with
	 * pendingPosition, a denial does nothing, and other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult (int requestCode, 
			                                String[] permissions, 
			                                int[] grantResults) {

		switch (requestCode) {

			case 2: {

				if (grantResults.length > 0) {
					// An empty result array, as when the request is cancelled, does nothing.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						setAsWallpaper(pendingPosition);
					}
				}

				return;
			}

		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

	/**
	 * Shows the success toast only while wallpaperSetPending is true, then clears it, so later
	 * changes from other apps stay silent. The chooser route never raises the flag, so it never
	 * produces this toast.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {

			if(wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}

		}

	}

	/**
	 * Builds one square thumbnail per entry of photo_index_files, loaded from the gallery asset
	 * folder through the shared ImageLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		Resources resources;
		int photoFilesResId = R.array.Gallery116824_photo_index_files;
		String[] photoFiles;

		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;
		private int itemWidth;
		private OnPhotoClickListener listener;

		public PhotoAdapter(Context context, int itemWidth, OnPhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesResId);
			this.itemWidth = itemWidth;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if(photoHolder != null && photoHolder.thumbnail != null) {

				// Thumbnails use photo_index_files, while getPhotoPath reads photo_files for the
				// same position.
				String filePath = "Gallery116824/gallery_713667_633959_116824/" + photoFiles[position];

				ImageLoadRequest loadRequest = new ImageLoadRequest(photoHolder.thumbnail, filePath);

				/* Tag the ImageView with the path being loaded into it */
				photoHolder.thumbnail.setTag(filePath);

				BitmapDrawable image = imageLoader.loadDrawable(filePath, loadRequest);

				if(image != null) {
					/* Image is available right away, so set it directly */
					photoHolder.thumbnail.setImageDrawable(image);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, itemWidth, listener);
		}

		/**
		 * Sizes the thumbnail as a square, forwards taps to the listener, and builds the
		 * long-press menu.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private OnPhotoClickListener listener;


			public PhotoViewHolder(View itemView, int size, OnPhotoClickListener photoClickListener) {

				super(itemView);

				listener = photoClickListener;
				itemView.setOnClickListener(this);
				// Both flags are constants, and shareSupported is true, so the context menu
				// listener is always attached.
				if(wallpaperSupported || shareSupported) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					// These params apply only if the thumbnail's parent in index_grid_entry is a
					// LinearLayout.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public final void onClick(View v) {
				if(listener != null) {
					// getAdapterPosition returns NO_POSITION (-1) while the item's position is
					// pending, and that value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo contextMenuInfo) {

				// The position becomes the menu item id. NO_POSITION makes onContextItemSelected
				// hand the item to the superclass.
				int position = getAdapterPosition();

				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperSupported) {
					// Group ids 1 (wallpaper) and 3 (share) must match the cases in
					// onContextItemSelected.
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if(shareSupported) {
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}

			}

		}

	}

}
