/*
 * Shows the gallery's bundled asset photos as a thumbnail grid, opens a detail screen on tap, and
 * offers set-as-wallpaper and share actions from a long-press context menu. Thumbnail taps go from
 * ThumbnailViewHolder through OnPhotoClickListener to onPhotoClick. Context menu items carry the
 * adapter position as their item id and the action as their group id, and onContextItemSelected
 * switches on the group id. The wallpaper action needs write-storage permission first, so the
 * position waits in pendingPosition until the grant resumes applyWallpaper. A receiver registered
 * in onCreate and unregistered in onDestroy shares wallpaperPending with the direct-set path and
 * confirms success when the system announces a wallpaper change.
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

public class Gallery154002 extends AndromoActivity implements OnPhotoClickListener {
	/*
	 * Constant boolean variables
	 */
	final static private boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads; it gates the context-menu entry, the menu handler and
	 * every branch of applyWallpaper.
	 */
	final static private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

	/*
	 * Member fields
	 */
	private static AndromoActivity.NavigationHelper
			parentReachabilityChecker =
			new AndromoActivity.NavigationHelper();
	PhotoGridAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before a wallpaper permission request; the rationale dialog's listener reads it,
	 * and onRequestPermissionsResult matches the same value.
	 */
	int permissionRequestCode;
	/**
	 * -1 means not yet resolved; onCreate looks the id up only in that case.
	 */
	int galleryId = -1;
	/**
	 * Keeps the chosen adapter position across the asynchronous permission request, so
	 * applyWallpaper can run with it once the grant arrives.
	 */
	private int pendingPosition;
	private int lastIndex = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
	 * change receiver, so the success toast appears only for this activity's own direct set.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Being a non-static inner class, the receiver reads and clears this activity's
	 * wallpaperPending.
	 */
	private final BroadcastReceiver
			wallpaperChangeReceiver =
			new Gallery154002.WallpaperChangeReceiver();
	/**
	 * Both stay 0 until onCreate measures the display.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Layout mode: 0 is a list, 1 is a grid
	 */
	private int layoutMode = 1;

	/**
	 * Copies the photo from assets to the pictures folder
	 *
	 * @param position position of the photo
	 * @param isWallpaper if true, the copy is named "wallpaper"
	 * @return new uri
	 */
	private Uri copyPhotoToStorage(int position, boolean isWallpaper) {
		Uri photoUri;
		String
				assetPath =
				getAssetPath(position);
		// A blank array entry gives an empty path; then null is returned and nothing is written.
		if (assetPath != "" && (photoUri = Uri.parse(assetPath)) != null) {
			String
					lastSegment =
					photoUri.getLastPathSegment();
			// dotPos is -1 when the segment is null or has no dot, which selects the ".jpg"
			// default below.
			int
					dotPos =
					lastSegment == null ? -1 : lastSegment.lastIndexOf(".");
			// The extension keeps its dot. A name with none gets ".jpg".
			String
					extension =
					dotPos < 0 ? ".jpg" : lastSegment.substring(dotPos);
			String
					filename =
					lastSegment;
			// Wallpaper copies always get the base name "wallpaper" plus the source extension,
			// e.g. an asset ending "leaf.png" becomes "wallpaper.png", or "wallpaper1.png" once
			// uniqueFileUri finds that taken.
			if (isWallpaper) {
				String name;
				if (lastSegment != null && !"".equals(lastSegment)) {
					name = "wallpaper";
					extension = dotPos < 0 ? ".jpg" : lastSegment.substring(lastSegment.lastIndexOf("."));
				} else {
					name = "wallpaper";
					extension = ".jpg";
				}
				filename = name;
			} else if (filename == null || "".equals(filename)) {
				filename = "image";
				extension = ".jpg";
			}
			File pathFolder;
			// From API 8 the public pictures directory is used; older devices build the same
			// Pictures path by hand under the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				pathFolder =
						new File(
								android.os.Environment.getExternalStoragePublicDirectory(
										android.os.Environment.DIRECTORY_PICTURES
								), File.separator + "Wallpaper Naruto HD");
			} else {
				pathFolder =
						new File(
								android.os.Environment.getExternalStorageDirectory()
										+ File.separator + "Pictures"
										+ File.separator + "Wallpaper Naruto HD");
			}
			// If the folder cannot be created, opening the destination stream later throws an
			// IOException, which the catch below handles.
			if (!pathFolder.exists()) {
				pathFolder.mkdirs();
			}
			String path = pathFolder.getAbsolutePath();
			if (path != null) {
				path = uniqueFileUri(path, filename, extension);
			}
			Uri newPhotoUri;
			File dest;
			if (path != null) {
				// Parsing the file URI and taking its path recovers the filesystem path needed for
				// the File.
				newPhotoUri = Uri.parse(path);
				dest =
						newPhotoUri
								!=
								null ?
								new File(newPhotoUri.getPath())
								:
								null;
			} else {
				dest = null;
				newPhotoUri = null;
			}
			if (dest != null) {
				try {
					// openFd only works for assets stored uncompressed. For others it throws an
					// IOException, which is logged and reported here, and no file is written.
					copyAssetToFile(
							getResources().getAssets().openFd(assetPath), dest
					);
					// Asks the media scanner to index the new file so gallery apps and the media
					// store can see it; the scan runs asynchronously.
					sendBroadcast(
							new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									newPhotoUri
							)
					);
				} catch (IOException e) {
					e.printStackTrace();
					// A partial copy is removed, so that it is not offered as the wallpaper.
					dest.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			// The URI is returned even when the copy failed and the file was deleted, so callers
			// check whether the file exists.
			return newPhotoUri;
		}
		return null;
	}

	/**
	 * Find unused file name for copying asset files
	 *
	 * @param folder Folder photos are in
	 * @param name File name prefix
	 * @param extension Extension that will be added
	 * @return File uri
	 */
	private static String uniqueFileUri(String folder,
	                                    String name,
	                                    String extension) {
		// Counts upward until a name is free: if "wallpaper.jpg" exists it tries "wallpaper1.jpg",
		// then "wallpaper2.jpg", and so on.
		int x = 0;
		String fileName = name + extension;
		File file = new File(folder, fileName);
		while (file.exists()) {
			x++;
			fileName = name + x + extension;
			file = new File(folder, fileName);
		}
		// Returns a file URI string, which copyPhotoToStorage parses back into a path.
		return "file://" + folder + File.separator + fileName;
	}

	/**
	 * Copies the given asset file to desired file
	 *
	 * @param source Asset file descriptor
	 * @param dest Target file
	 * @throws IOException if reading or writing fails
	 */
	private static void copyAssetToFile(AssetFileDescriptor source,
	                                    File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			int readCount;
			while ((readCount = in.read(buffer)) != -1) {
				out.write(buffer, 0, readCount);
			}
		} catch (IOException errorIO) {
			// Logged and rethrown so the caller can delete the partial file and show its failure
			// toast.
			errorIO.printStackTrace();
			throw errorIO;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					// Closing the buffered output flushes its last bytes, so a write failure can
					// surface here and is rethrown like a copy failure.
					out.close();
				}
			} catch (IOException errorIO) {
				errorIO.printStackTrace();
				throw errorIO;
			}
		}
	}

	/**
	 * Gets the path of the photo with given position
	 *
	 * @param position integer position of photo
	 * @return relative file path of the asset photo file
	 */
	private String getAssetPath(int position) {
		// Positions come from the adapter's thumbnail array but index this full-size array, so
		// both arrays need the same length and order; a position past this array's end throws.
		final String[]
				photoFiles =
				getResources().getStringArray(R.array.Gallery154002_photo_files);
		// A blank entry yields an empty string, which every caller treats as no photo.
		return
				!"".equals(photoFiles[position]) ?
						"Gallery154002/gallery_713667_633959_154002/"
								+ photoFiles[position]
						: "";
	}

	/**
	 * Sets the photo as wallpaper, through a chooser or directly
	 *
	 * @param position int position of the photo
	 */
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			// From API 9, or when WallpaperHelper prefers it, the photo is offered through an
			// attach-data chooser; otherwise the asset is streamed straight into WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
					|| WallpaperHelper.prefersSetAsChooser()) {
				if (wallpaperEnabled) {
					final String
							assetPath =
							getAssetPath(position);
					if (assetPath != "") {
						// wallpaperEnabled is true on this path, so the copy is named as a
						// wallpaper.
						Uri newPhotoUri = copyPhotoToStorage(position, wallpaperEnabled);
						File pictureFile = new File(newPhotoUri.getPath());
						String filePath = pictureFile.getAbsolutePath();
						String[] imageColumns = {MediaStore.Images.Media._ID};
						String imageOrderBy = null;
						String imageWhere = MediaStore.Images.Media.DATA + "=? ";
						String[] imageArguments = {filePath};
						// Looks up the copied file's row by its DATA path to obtain a content URI
						// that other apps can open.
						Cursor imageCursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
								imageWhere, imageArguments, imageOrderBy
						);

						Uri targetUri = null;
						if (imageCursor != null && imageCursor.moveToFirst()) {
							int id =
									imageCursor.getInt(
											imageCursor.getColumnIndex(
													MediaStore.Images.Media._ID
											)
									);
							targetUri =
									Uri.withAppendedPath(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											String.valueOf(id)
									);
						} else {
							// The asynchronous scan may not have indexed the file yet, so a row is
							// inserted by hand; when the copy failed, no file exists and no URI is
							// made.
							if (pictureFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, filePath);
								targetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

							}
						}
						if (imageCursor != null) {
							imageCursor.close();
						}
						// Without a content URI nothing further happens and no message is shown.
						if (targetUri != null) {
							// ATTACH_DATA is the "set as" action; the mimeType extra and the read
							// and write grants let the chosen app open the image.
							Intent targeted = new Intent(Intent.ACTION_ATTACH_DATA);
							targeted.setDataAndType(targetUri, "image/*");
							targeted.putExtra("mimeType", "image/*");
							targeted.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent intent =
									Intent.createChooser(
									targeted, getString(
											R.string.set_as_chooser_title
									)
							);
							// NEW_TASK lets the chosen app start in its own task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								// With no activity able to handle the chooser, WallpaperHelper's
								// fallback is shown when it has one; otherwise the wallpaper is
								// set directly from the asset.
								if(WallpaperHelper.hasFallback())
									WallpaperHelper.showFallback(this);
								else {
									// No chooser available, set the wallpaper directly
									try {
										if (assetPath != "") {
											try (InputStream stream =
														getResources().getAssets()
																.open(assetPath)) {
												// Set before setStream so the wallpaper-changed
												// broadcast that follows finds it and shows the
												// success toast.
												wallpaperPending = true;
												WallpaperManager
														.getInstance(this).setStream(stream);
												getActivityTitleForAnalytics();
											} catch (IOException error) {
												// Cleared on failure so a later unrelated wallpaper
												// change shows no success toast.
												wallpaperPending = false;
												Toast.makeText(
														Gallery154002.this,
														R.string
																.failed_to_set_wallpaper,
														Toast.LENGTH_LONG
												).show();
											}
										}
									} catch (NullPointerException e) {
									}
								}
							}
						}
					}
				}
			} else {
				// Direct path for API levels below 9 when no chooser is preferred; no storage copy
				// is made.
				final String
						assetPath =
						getAssetPath(position);
				if (assetPath != "") {
					try (InputStream stream =
								getResources().getAssets()
										.open(assetPath)) {
						wallpaperPending = true;
						WallpaperManager
								.getInstance(
										Gallery154002.this
								)
								.setStream(stream);
						getActivityTitleForAnalytics();
					} catch (IOException error) {
						wallpaperPending = false;
						Toast.makeText(
								Gallery154002.this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG
						).show();
					}
				}
			}
		}
	}
	
	/*
	 * Member methods
	 */

	@Override
	public final void onPhotoClick(int photoIndex) {
		// The detail activity is resolved by name at run time; if the class cannot be loaded, a
		// tap does nothing.
		Class detailActivityClass = null;
		try {
			detailActivityClass =
					Class.forName("com.cynodex.wallpapernarutohd.Gallery154002_Content");
		} catch (ClassNotFoundException exception) {
		}
		if (detailActivityClass != null) {
			Intent intent =
					new Intent(this, detailActivityClass);
			// CLEAR_TOP reuses an existing detail instance in the task and removes the activities
			// above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped adapter position under "index_position".
			intent.putExtra("index_position", photoIndex);
			ActivityLauncher.launch(this, intent);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return
				getString(R.string.Gallery154002_activity_title);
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
		return
				getResources().getStringArray(
						R.array.activity_000_classes
				);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return
				parentReachabilityChecker.isParentReachable(
						this, "material"
				);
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
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position set in onCreateContextMenu; the group id picks
		// the action, 1 for wallpaper and 3 for share.
		int position = item.getItemId();
		// NO_POSITION appears when the holder was not bound to an item as the menu was built; such
		// items go to the superclass.
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// Request code 2 matches the case handled in onRequestPermissionsResult.
						permissionRequestCode = 2;
						pendingPosition = position;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// A rationale dialog is shown when the system says one is due; only
							// the OK button goes on to request the permission.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which != DialogInterface.BUTTON_POSITIVE) {
											return;
										}
										ActivityCompat.requestPermissions(Gallery154002.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create()
										.show();
							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						} else {
							// Permission already held, so the wallpaper is applied at once.
							applyWallpaper(pendingPosition);
						}
					}
				// Group 1 falls through to this break, so both groups end by returning true; the
				// menu never adds group 2.
				case 2:
					break;
				case 3:
					// Build an intent to share that photo and send the intent
					if (shareEnabled) {
						Intent intent = null;
						if (shareEnabled) {
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String assetPath = getAssetPath(position);
							if (assetPath != "") {
								// The stream URI points at a content provider in this package with
								// the asset path appended, so sharing needs no storage copy or
								// permission step.
								intent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse(
										"content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/"
											+ assetPath)
								);
								intent =
									Intent.createChooser(intent, getString(R.string.share_using));
							} else {
								intent = null;
							}
						}
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
				default:
					// Other groups are left to the superclass.
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listen for wallpaper changes
		IntentFilter intentFilter =
				new IntentFilter(
						Intent.ACTION_WALLPAPER_CHANGED
				);
		// Registered here and unregistered in onDestroy; the pair must stay matched or
		// unregisterReceiver throws.
		registerReceiver(wallpaperChangeReceiver, intentFilter);
		// The id is looked up only when galleryId still holds its -1 default.
		galleryId =
				galleryId
						!=
						-1 ?
						galleryId
						:
						GalleryIdProvider.getId(
								this
						);
		setToolbarTitle(R.string.Gallery154002_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager windowManager =
					(WindowManager) this.getSystemService(WINDOW_SERVICE);
			Display
					display =
					windowManager.getDefaultDisplay();
			// Calculate thumbnail size
			thumbnailSize =
					Math.min(
							display.getWidth() / 3,
							display.getHeight() / 3
					);
			// Get column count
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width does not divide evenly: a 1920x1080
			// landscape display gives size 360, 1920 / 360 = 5 columns, 5 < 5.33 so 6, and the
			// size becomes 1920 / 6 = 320.
			if (columnCount
					<
					((double) display.getWidth() / thumbnailSize)) {
				++columnCount;
			}
			// Fit in the width of display
			thumbnailSize = display.getWidth() / columnCount;

			// Item changes then never resize the RecyclerView itself.
			recyclerView.setHasFixedSize(true);
			// layoutMode is fixed at 1 in this class, so the grid branch is the one taken.
			switch (layoutMode) {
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
			// The activity is passed as the click listener, so thumbnail taps arrive in
			// onPhotoClick.
			adapter = new PhotoGridAdapter(this, thumbnailSize, this);
			//Add spacing for grid view only
			if (layoutMode == 1) {
				//Create the grid spacing decoration object
				GridSpacingDecoration gridSpacingDecorationObject =
						new GridSpacingDecoration(
								this, 4.0f
						);
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(gridSpacingDecorationObject);
			}
			recyclerView.setAdapter(adapter);
		}
		//Load ads
		AdLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		// Repeats the banner load when the superclass signals a delayed ad load.
		super.onDelayedAdLoad();
		//Load ads
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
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
		switch (requestCode) {
			case 2:
				// An empty result array means the request was interrupted; only a grant continues
				// with the position saved before the request.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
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

	@Override
	protected void setContentView() {
		// The layout must contain R.id.recycler; without it onCreate skips all grid setup.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Photo Grid Adapter
	 */
	public static final class PhotoGridAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;

		/**
		 * Thumbnails come from a separate array whose length sets the item count.
		 */
		int photoFilesArrayId = R.array.Gallery154002_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;
		// Receives thumbnail clicks
		private OnPhotoClickListener listener;

		public PhotoGridAdapter(Context context, int thumbnailSize, OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			// The loader comes from ImageLoader.getInstance with the context.
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
			if(viewHolder != null && viewHolder.thumbnail != null) {
				// Thumbnails sit in the same asset folder that getAssetPath uses for full-size
				// photos.
				String imageAssetPath =
						"Gallery154002/gallery_713667_633959_154002/" + photoFiles[position];

				ImageLoadRequest request =
						new ImageLoadRequest(
								viewHolder.thumbnail,
								imageAssetPath
						);
				// The tag records which path this view is waiting for, so a recycled view can be
				// matched to the right load.
				viewHolder.thumbnail.setTag(imageAssetPath);
				BitmapDrawable drawable = imageLoader.loadDrawable(imageAssetPath, request);
				// A non-null drawable is shown at once; otherwise the view keeps its tag and the
				// pending request.
				if (drawable != null) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					// Image is already available, no pending load needs the tag
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View
					thumbnailLayout =
					LayoutInflater.from(parent.getContext())
							.inflate(R.layout.index_grid_entry, parent, false);
			// Each holder gets the square size computed in onCreate and the activity as listener.
			return new ThumbnailViewHolder(thumbnailLayout, thumbnailSize, this.listener);
		}

		/**
		 * View Holder (Thumbnail image)
		 */
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnPhotoClickListener clickListener;
			public ThumbnailViewHolder(View view, int thumbnailSize, OnPhotoClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				// The long-press menu is registered only when at least one action is enabled.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				// Set its new size
				if (thumbnail != null) {
					// The layout-params type requires the thumbnail's parent in the entry layout
					// to be a LinearLayout.
					thumbnail.setLayoutParams(
							new LinearLayout.LayoutParams(
									thumbnailSize,
									thumbnailSize
							)
					);
				}
			}

			@Override
			public final void onClick(View view) {
				if (this.clickListener != null) {
					// The position can be NO_POSITION if the item is no longer bound; it is passed
					// on unchanged.
					int position = getAdapterPosition();
					this.clickListener.onPhotoClick(position);
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				int position = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group id encodes the action and item id the position; onContextItemSelected
					// reads both back.
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Wallpaper setter broadcast receiver class
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The broadcast fires for any wallpaper change, including ones made through the
			// chooser, but the toast shows only after a direct set from this activity.
			if (wallpaperPending) {
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG
				).show();
				wallpaperPending = false;
			}
		}
	}

}
