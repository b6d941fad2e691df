/*
 * An in-memory content provider for image rows. insert appends the _data value and returns the
 * content URI with the new row's id, and query finds those ids again by path.
 */
package com.cynodex.wallpapernarutohd;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The phone's MediaStore of image rows (_id, _data), in place of Robolectric's, which refuses _data on insert. */
public class PhoneMediaStore extends ContentProvider {
    /** The _data of each row; a row's _id is its place in the list, from 1. */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Answers "_data=? " with the _id of the rows whose _data is the argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        for (int i = 0; i < paths.size(); i++) {
            // Only selectionArgs[0] is used; the selection text, projection and sort order are
            // ignored, and duplicate paths give one row each.
            if (paths.get(i).equals(selectionArgs[0])) {
                cursor.addRow(new Object[] {i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString("_data"));
        // The list size after the add is the new _id, e.g. 1 for the first insert.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any row.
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
