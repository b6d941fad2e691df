/*
 * Shows the photos bundled as app assets in a grid, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the columns
 * from the display and builds a PhotoAdapter that loads thumbnails through ImageLoader. Each
 * PhotoViewHolder sends taps to onPhotoClick and builds the context menu, using the adapter
 * position as the menu item id. onContextItemSelected checks the storage-write permission and
 * stores selectedPosition so onRequestPermissionsResult can resume later. setAsWallpaper copies
 * the asset into Pictures, registers it with MediaStore and opens a "set as" chooser, or falls
 * back to WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows
 * a success toast while wallpaperPending is set.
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

public class Gallery154004 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * Request code for the storage permission dialog. It is set to 2 before the rationale dialog
     * uses it, and onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;
	PhotoAdapter adapter;
	int galleryId = -1;
	
    protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
    
	/**
	 * Static so the static nested view holder can read them; wallpaperEnabled is computed once,
	 * when the class loads. Together they decide which context menu entries exist and whether the
	 * handlers act.
	 */
	private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	
	private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper(); 
	
	/**
	 * spanCount and itemWidth are computed in onCreate; layoutType 1 selects a grid, and any other
	 * value selects a single-column list.
	 */
	private int spanCount = 0;
	private int layoutType = 1;
	private int itemWidth = 0;
	
	
	/**
	 * An index screen, not a detail screen.
	 */
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// Activities that count as parents of this one, read from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	
	@Override
	protected boolean isParentReachable() {
		// Whether an up/parent target exists is decided by the shared helper, using the "material"
		// style key.
		return helper.isParentReachable(this, "material");
	}
	
	/**
	 * True only between starting a direct WallpaperManager.setStream call and either its failure
	 * or the change broadcast that follows it.
	 */
	private boolean wallpaperPending = false;

	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery154004_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	
	/**
	 * An inner (non-static) class so it can read and reset the activity's wallpaperPending flag.
	 * The toast appears only while a direct set is pending; clearing the flag keeps later
	 * wallpaper changes silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        
	        if(wallpaperPending)
	        {
	        	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	        	wallpaperPending = false;
	        }
	    }
	}
	
	/**
	 * Holds the chosen position across the asynchronous permission request, because the result
	 * arrives later in onRequestPermissionsResult.
	 */
	private int selectedPosition;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver stays active even while
        // the activity is stopped.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		// -1 means no gallery id has been assigned yet.
		if(galleryId == -1)
		{
			galleryId = GalleryIdProvider.getId(this);
		}
        
        setToolbarTitle(R.string.Gallery154004_activity_title);

        recyclerView = findViewById(R.id.recycler);
			
		if (recyclerView != null) {
			
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			int deviceWidth = display.getWidth();
			int deviceHeight = display.getHeight();
			
			/* Determine what 'width' to use for spanning. The smaller dimension decides the column width. */
		    int spanWidth = Math.min(deviceWidth / 3, deviceHeight / 3);
			
			// Integer division, then widened, so this is the floor, while the next line keeps the
			// fraction; rounding up when they differ gives a ceiling. Example: 1080x1920 gives
			// spanWidth min(360,640)=360 and 1080/360=3 exactly, so 3 columns. 1920x1080 gives
			// spanWidth 360 and 1920/360=5 against 5.33, so 6 columns.
			double initialSpanCount = deviceWidth / spanWidth;
			double spanWidthPredFraction = deviceWidth / (double) spanWidth;
			
			if (initialSpanCount < spanWidthPredFraction) {
		        this.spanCount = (int) initialSpanCount + 1;		        
			} else {
				this.spanCount = (int) initialSpanCount;
			}
			
			// Integer division, so the columns together can fall short of the width by up to
			// spanCount-1 pixels; for example 1920/6=320. The value becomes the square thumbnail
			// size.
			this.itemWidth = (deviceWidth / spanCount);
			
			recyclerView.setHasFixedSize(true);
		
			// layoutType is fixed at 1 in this class, so the grid branch is the one taken.
			switch (layoutType) {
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

			// adapter
			adapter = new PhotoAdapter(this, itemWidth, this);
			
			if(layoutType == 1)
			{
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}
	
		// Load the ad into the content ad layout
	    LinearLayout contentAdLayout = this
	            .findViewById(R.id.contentAdLayout);
	    		
		// The banner loads at the end of onCreate and again when onDelayedAdLoad fires.
		AdLoader.loadBanner(this, contentAdLayout);
    }
	
    @Override
    public void onDelayedAdLoad() {

    	// The base class signals a delayed ad load here, and the banner is requested again into
    	// the same layout.
    	super.onDelayedAdLoad();
 
    	// Load the ad into the content ad layout
	    LinearLayout contentAdLayout = this
	            .findViewById(R.id.contentAdLayout);
	    
		AdLoader.loadBanner(this, contentAdLayout);
    }
    

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	// Pairs with the registerReceiver call in onCreate.
    	unregisterReceiver(wallpaperReceiver);
    }
    

    @Override
    protected boolean isToolbarEnabled()
    {
    	return true;
    }
    

	/**
	 * A static nested class, so it holds no reference to the activity; clicks reach the activity
	 * only through the OnPhotoClickListener it is given.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		
		private final LayoutInflater inflater;
		private OnPhotoClickListener clickListener;
 
		String[] photoFiles;
		Resources resources;
		private ImageLoader imageLoader = null;
		private int imageSize;
		
		/**
		 * Thumbnail file names. getPhotoPath reads a separate full-size array at the same
		 * position, so both arrays must list the photos in the same order.
		 */
		int fileListResId = R.array.Gallery154004_photo_index_files;
		
		public PhotoAdapter(Context context, int imageSize, OnPhotoClickListener clickListener) {

			inflater = LayoutInflater.from(context);

			imageLoader = ImageLoader.getInstance(context); 
		 
			resources = context.getResources();

			photoFiles = resources.getStringArray(fileListResId);		
			
			this.imageSize = imageSize;
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {

			// One grid cell per entry in the thumbnail array.
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) {

			// Builds the thumbnail's asset path and tags the view with it, then asks the
			// ImageLoader for a drawable.
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			
			if ((holder != null) && (holder.thumbnail != null))
			{
				// Use the cached thumbnail if there is one, otherwise the request fills it in later
			
				String imagePath = "Gallery154004/gallery_713667_633959_154004/" + photoFiles[position];
			
				ImageLoadRequest request = new ImageLoadRequest(holder.thumbnail, imagePath); 
				// The tag is set before the load request, and stays set to the path while the load
				// is pending.
				holder.thumbnail.setTag(imagePath);
	
				BitmapDrawable thumb = imageLoader.loadDrawable(imagePath, request);
			
				if (thumb != null) {
					holder.thumbnail.setImageDrawable(thumb);
					// On an immediate hit the drawable is applied at once and the tag is cleared.
					holder.thumbnail.setTag(null);
				}		
			}
		}

		
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			// attachToRoot is false because RecyclerView adds the item view itself.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(itemView, imageSize, clickListener);
		}
		
		
		/**
		 * Routes a tap to the listener and builds the long-press menu for its own adapter
		 * position.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
        	View.OnClickListener, View.OnCreateContextMenuListener{
			
			ImageView thumbnail = null;
	        private OnPhotoClickListener listener;

			public PhotoViewHolder(View itemView, int imageSize, OnPhotoClickListener listenerParm) {

				super(itemView);
				
				this.listener = listenerParm;

		    	itemView.setOnClickListener(this);
		    	
		        // The long-press listener is attached only if at least one action is enabled, so
		        // with both off a long press shows no menu.
		        if(wallpaperEnabled || shareEnabled)
		    	{
		    		itemView.setOnCreateContextMenuListener(this);
		    	}
		    	    	
		    	this.thumbnail = itemView.findViewById(R.id.thumbnail);
		        
				if(this.thumbnail != null)
				{			
					// Forces a square imageSize by imageSize thumbnail; this assumes the
					// thumbnail's parent in index_grid_entry is a LinearLayout.
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(imageSize, imageSize);
					this.thumbnail.setLayoutParams(linearParams);
				}
			}
			
			@Override
			public void onClick(View v) {

				if (this.listener != null) {

					// The current position is read at click time, so it still matches the row
					// after recycling.
					int position = getAdapterPosition();
					
				    this.listener.onPhotoClick(position);
				    
				}
			}
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				
				int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if(wallpaperEnabled)
				{
					// Group 1 means wallpaper and group 3 means share, and the item id carries the
					// position. onContextItemSelected switches on the group and reads the position
					// back from the item id.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				
				if(shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
		return super.onOptionsItemSelected(item);
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
					
		return super.onCreateOptionsMenu(menu);	    
	}
	
	@Override
	public void onBackPressed() {				    

		super.onBackPressed();
	}
	
	
	
    /**
     * Returns the asset-relative path of the full-size photo, or "" when that array entry is
     * empty. Callers treat "" as "no photo".
     */
    private String getPhotoPath(int position) {
    	
    	String[] photoFiles = getResources().getStringArray(R.array.Gallery154004_photo_files);

    	String result = "";
    	
    	if(!"".equals(photoFiles[position]))
    	{
    		result = "Gallery154004/gallery_713667_633959_154004" + "/" + photoFiles[position];
    	}
    	
    	return result;
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {

    	Uri pictureUri = null;
    	
    	String path = getPhotoPath(position);
    	
    	if(path!="")
    	{
    		Uri assetUri = Uri.parse(path);
    		
    		if(assetUri != null)
    		{
				String lastSegment = assetUri.getLastPathSegment();
				int lastDotIndex = lastSegment == null ? -1 : lastSegment.lastIndexOf(".");
				String fileName = "";
				String fileExtension = lastDotIndex < 0 ? ".jpg" : lastSegment.substring(lastDotIndex);
				
				if(isWallpaper)
				{
					if(lastSegment != null && !"".equals(lastSegment))
					{
						 lastDotIndex = lastSegment.lastIndexOf(".");
						 fileName = "wallpaper";
						 fileExtension = lastDotIndex < 0 ? ".jpg" : lastSegment.substring(lastDotIndex);
					}
					else
					{
						 fileName = "wallpaper";
						 fileExtension = ".jpg";
					}
				}
				else
				{
					if(lastSegment != null && !"".equals(lastSegment))
					{
						fileName = lastSegment;
						fileExtension = lastDotIndex < 0 ? ".jpg" : lastSegment.substring(lastDotIndex);
					}
					else
					{
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				
				File picturesDirectory;
					
				// On Froyo and later the public Pictures directory is used; older versions build
				// the same path from the storage root.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
				{
					picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(
		                    Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Naruto HD");
				}
				else
				{
					picturesDirectory = new File(Environment.getExternalStorageDirectory()+File.separator + "Pictures" + File.separator
							+ "Wallpaper Naruto HD");
				}
				
	            if (!picturesDirectory.exists()) {
	            	
	            	// The directory is created on first use.
	            	picturesDirectory.mkdirs();
	            }
	            
	            String newFileUri = picturesDirectory.getAbsolutePath();
	            
	            if(newFileUri != null)
	            {
		            // Picks a name that does not collide with an existing file.
		            newFileUri = uniqueFileUri(newFileUri, fileName, fileExtension);
	            }
			
	            if(newFileUri!=null)
	            {
					pictureUri = Uri.parse(newFileUri);
					
					if(pictureUri != null)
					{
						File pictureFile = new File(pictureUri.getPath());
		
						if(pictureFile != null)
						{
							try
							{
								// AssetManager.openFd only works for assets stored uncompressed in
								// the APK. Otherwise it throws, and the catch below reports that.
								AssetFileDescriptor fdObj = getResources().getAssets().openFd(path);					
								copyStream(fdObj, pictureFile);
								
								// We have copied the file, scan it with the media scanner
								Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri);
								
				                // The media scanner is asked to index the new file, so gallery
				                // apps and MediaStore can see it.
				                sendBroadcast(scanIntent);
							}
							catch(IOException e)
							{
								// The Uri is still returned after a failure, even though the file
								// has been deleted.
								e.printStackTrace();
								// A partial copy is removed, so that it is not offered as the wallpaper.
								pictureFile.delete();
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					}
	            }
    		}
    	}

    	return pictureUri;
    }
    
    private static String uniqueFileUri(String directoryPath, String fileName, String fileExtension)
    {
		int fileNameIndex = 0;
        String newFileName = fileName + fileExtension;
        
        File test = new File(directoryPath, newFileName);
    
        while(test.exists())
        {
        	newFileName = fileName + ++fileNameIndex + fileExtension;
        	test = new File(directoryPath, newFileName);
        }	   
    
	    return "file://" + directoryPath + File.separator + newFileName;
    }
    
	/**
	 * Streams the asset descriptor into destFile through an 8 KB buffer. Errors are logged and
	 * rethrown, so the caller can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor fdObj, File destFile) throws IOException {
		
        InputStream is = null;
        OutputStream os = null;
        
        try {
   
        	int BUFFER_SIZE = 8192;
            byte[] buffer = new byte[BUFFER_SIZE];

            is = new BufferedInputStream(fdObj.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            
            int read = -1;
            // read returns -1 at end of stream; only the bytes actually read in each pass are
            // written.
            while( (read = is.read(buffer)) != -1 )
            {
                os.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if( is != null )
                    is.close();
                if( os != null )
                    os.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The item id is the adapter position stored when the menu was built.
		int position = item.getItemId();

		// The position was stored as the item id when the menu was built.
		if (position != RecyclerView.NO_POSITION) {
			
			switch (item.getGroupId()) {
			case 1:
				// Set as wallpaper pressed
				if (wallpaperEnabled) {
					
					// permission request
					
		    		permissionRequestCode = 2;
		    		
		    		// Saved before any request, because permission may be granted asynchronously.
		    		selectedPosition = position;
		   	        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    
		   	        if(result != PackageManager.PERMISSION_GRANTED)
		        	{
		   	           	// Shows a rationale first. Both buttons share one listener, but it acts
		   	           	// only on BUTTON_POSITIVE, so Cancel just dismisses the dialog.
		   	           	if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
		        		                                          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		        		            
		        		    	String message = this.getString(R.string.file_save_permission_request);
		        		    	DialogInterface.OnClickListener onOkAction = new DialogInterface.OnClickListener() {

		        					@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
				        				switch (which){
				        				case DialogInterface.BUTTON_POSITIVE:

					        				// request permission to write into external storage
				        					
				        					ActivityCompat.requestPermissions(Gallery154004.this,
				        	                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				        	                        permissionRequestCode);
				        					  
				        					break;
				        				}
									}			
		        		    	};
		        		    	
		        		        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message)
		        		                .setPositiveButton(android.R.string.ok, onOkAction)
		        		                .setNegativeButton(android.R.string.cancel, onOkAction)
		        		                .create();

		        		        alertDialog.show();
		        					
		        		    } else {
		        		            
		        		    	// request permission to write into external storage
		        		    	ActivityCompat.requestPermissions(this,
		        		                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
		        		                        2);
		        		    }
		        		    
		        		    // The menu event is consumed now; the wallpaper is set later, from
		        		    // onRequestPermissionsResult.
		        		    return true;
		        		}
	        		    
		        		if(result == PackageManager.PERMISSION_GRANTED) {

							setAsWallpaper(position);		        		            			        		    	
		    		}
	        	}							
				return true;
			// Group 2 is consumed without any action.
			case 2:
				return true;
			case 3:
				// share pressed

				if (shareEnabled) {

					Intent shareIntent = null;

					if (shareEnabled) {

						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");

	    				String imagePath = getPhotoPath(position);
	    	    			
	    				if(imagePath != "")
	    	    		{	    	    						
			                // Shares through the app's own content provider, with the asset path
			                // appended. The MIME type is always image/jpeg, whatever the file's
			                // extension.
			                shareIntent
			                        .putExtra(
			                        		Intent.EXTRA_STREAM,
			                        		Uri.parse(
			                        			"content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/"+
			                        			imagePath));
			                
			                // Wrapped in a chooser, so the user picks the target app each time.
			                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	    	    		}
	    				else
	    				{
	    					shareIntent = null;
	    				}

					}

					if (shareIntent != null) {
						
						startActivity(shareIntent);
						return true;
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		}

		return super.onContextItemSelected(item);
	}
	

	@Override
	public void onPhotoClick(int position) {

		try {
			
			// The detail activity is looked up by name. If it cannot be found the exception is
			// swallowed, and the tap does nothing.
			Class<?> switchTo = Class
					.forName("com.cynodex.wallpapernarutohd.Gallery154004_Content");
			Intent intent = new Intent(this, switchTo);
			
			// CLEAR_TOP reuses an existing detail activity if one is on the stack; index_position
			// tells it which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			intent.putExtra("index_position", position);
			
			ActivityLauncher.launch(this, intent);

		} catch (ClassNotFoundException e) {

		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		switch (requestCode) {
       	  // A grant resumes the wallpaper flow with the saved position; a denial ends it silently.
       	  case 2: {
              if (grantResults.length > 0 
              	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

              	setAsWallpaper(selectedPosition);
                            
              }
              
            return;
          }
          
		// Add other 'case' lines to check for other
        // permissions this app might request           
        default:
        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}		  
	}
	
	/**
	 * Gingerbread and later, or devices the helper flags, use a MediaStore Uri and a "set as"
	 * chooser; other devices set the wallpaper directly from the asset stream.
	 */
	private void setAsWallpaper(int position) {
		if(wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
					|| WallpaperHelper.prefersSetAsChooser()) {
				
				if (wallpaperEnabled) {

					String imagePath = getPhotoPath(position);

					if (imagePath != "") {
						
						// wallpaperEnabled is true here, so the copy is named "wallpaper".
						Uri pictureUri = copyAssetToPictures(position, wallpaperEnabled); // true = name the copy "wallpaper"

						File pictureFile = new File(pictureUri.getPath());
						String picturePath = pictureFile
								.getAbsolutePath();

						ContentResolver cr = getContentResolver();
						// Looks for an existing MediaStore row whose DATA column equals the copied
						// file's path and builds a content Uri from its _ID. If there is no row
						// but the file exists, a new row is inserted instead.
						Cursor cursor = cr
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Images.Media._ID },
										MediaStore.Images.Media.DATA + "=? ",
										new String[] { picturePath },
										null);
						
						Uri pictureFileUri = null;
						
						if ((cursor != null) && cursor.moveToFirst()) {
							int id = cursor
									.getInt(cursor
											.getColumnIndex(MediaStore.MediaColumns._ID));

							pictureFileUri = Uri
									.withAppendedPath(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											String.valueOf(id));

						} else if (pictureFile.exists()) {

							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA,
									picturePath);
							pictureFileUri = getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
						}
						// The cursor is closed whichever branch ran.
						if (cursor != null) {
							cursor.close();
						}

						if (pictureFileUri != null) {
							
							// ATTACH_DATA is the "set as" action. The read and write grants let
							// the chosen app open the MediaStore Uri.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							
							intent.setDataAndType(pictureFileUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK is added to the chooser intent.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();
							try
							{
								startActivity(chooserIntent);
							}
							catch(ActivityNotFoundException e)
							{
								// When nothing handles the intent, the helper's fallback is shown
								// if it has one; otherwise the wallpaper is set directly below.
								if(WallpaperHelper.hasFallback())
								{
									WallpaperHelper.showFallback(this);
									return;
								}
								// The intent didn't resolve - set the wallpaper directly instead

									try
									{
										if (imagePath != "") {

											try (InputStream readAsset = getResources()
														.getAssets().open(imagePath)) {
									        	// Set before setStream, so the change broadcast that
									        	// follows finds it true and shows the toast.
									        	wallpaperPending = true;

												WallpaperManager wm = WallpaperManager
														.getInstance(this);
												wm.setStream(readAsset);

												getActivityTitleForAnalytics();
												
											} catch (IOException e1) {
									        	// Cleared on failure, so a later unrelated wallpaper
									        	// change does not show a success toast.
									        	wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch(NullPointerException e2)
									{
										// Do nothing
									}
							}										
						}
					}
				}
			} else {
				// Direct path: the asset stream goes straight to WallpaperManager, with no copy
				// into Pictures.
				String imagePath = getPhotoPath(position);

				if (imagePath != "") {

					try (InputStream readAsset = getResources().getAssets()
								.open(imagePath)) {
			        	wallpaperPending = true;
						
						WallpaperManager wm = WallpaperManager
								.getInstance(this);
						wm.setStream(readAsset);

						getActivityTitleForAnalytics();

					} catch (IOException e1) {
			        	wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

    @Override
    protected boolean getHandleCustomWindowColor()
    {
    	return false;
    }

    @Override
    protected void setContentView() {
    	// The layout must contain the recycler and contentAdLayout views, which onCreate looks up.
    	setContentView(R.layout.photo_index_main);
    }

	/**
	 * These lifecycle methods only delegate to the base class; the receiver follows onCreate and
	 * onDestroy, not start and stop.
	 */
	@Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
    }
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
}
