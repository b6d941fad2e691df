/*
 * Answers only open and type requests. openAssetFile maps the URI path onto an asset and returns
 * its descriptor, and getType always reports image/jpeg. query, insert, delete and update change
 * nothing.
 */
package com.cynodex.wallpapernarutohd.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/
 * followed by an asset path opens that asset. The photos are JPEG images.
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Drops the leading "/", since asset paths are relative: "/a/b.jpg" opens "a/b.jpg".
		String path = uri.getPath().substring(1);
		try {
			return getContext().getAssets().openFd(path);
		}
		catch (IOException e) {
			// The method may only throw FileNotFoundException, so other IO errors are wrapped in
			// one, with the original error kept as its cause.
			FileNotFoundException notFound = new FileNotFoundException(path);
			notFound.initCause(e);
			throw notFound;
		}
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
