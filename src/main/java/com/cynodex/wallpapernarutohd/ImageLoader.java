/*
 * getInstance builds one loader per process on the application context and hands out the same one
 * afterwards. loadDrawable answers from an LRU memory cache. On a miss it queues a decode on a
 * single background thread, stores the result and posts it to the main thread. There it reaches
 * the view only if the view's tag still names the path.
 */
package com.cynodex.wallpapernarutohd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images off the main thread and keeps them in a memory cache. One per app.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final Resources resources;
	private final LruCache<String, BitmapDrawable> cache;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		resources = context.getResources();
		// The limit is an eighth of the heap, counted in kilobytes: a 256 MB heap gives 32768.
		int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Sizes are in kilobytes to match the limit, and the +1 makes every entry count.
				// For example, a 100×100 ARGB_8888 bitmap is 40000 bytes, so 39 + 1 = 40.
				return value.getBitmap().getByteCount() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Gives the cached drawable of path at once. Otherwise it returns null, decodes the asset in
	 * the background and sets it on the request's view if the view's tag still names path.
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadRequest request) {
		BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		// Two calls for the same uncached path queue two decodes; the later put replaces the
		// earlier entry.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(path);
				if (drawable == null) {
					return;
				}
				cache.put(path, drawable);
				// Views may only be changed on the main thread, hence the post.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(request.view.getTag())) {
							request.view.setImageDrawable(drawable);
							request.view.setTag(null);
						}
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String path) {
		try (InputStream in = resources.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// An asset that fails to open or decode gives null, and then nothing is cached or
			// posted.
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		}
		catch (IOException e) {
			return null;
		}
	}
}
