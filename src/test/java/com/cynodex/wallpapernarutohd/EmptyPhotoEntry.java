/*
 * A Robolectric shadow for Resources. getStringArray rebuilds each array from getTextArray and,
 * for arrays named "*_photo_files", empties entry 1, the photo that the tests long-press.
 */
package com.cynodex.wallpapernarutohd;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/** The app's resources with the second entry of each gallery's photo_files array left empty. */
@Implements(Resources.class)
public class EmptyPhotoEntry extends ShadowResources {
    @RealObject
    private Resources resources;

    @Implementation
    protected String[] getStringArray(int id) {
        CharSequence[] items = resources.getTextArray(id);
        String[] strings = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            strings[i] = items[i].toString();
        }
        // Other arrays, such as the list of top-level classes, come through unchanged. A
        // photo_files array with fewer than two entries would throw ArrayIndexOutOfBoundsException
        // here.
        if (resources.getResourceEntryName(id).endsWith("_photo_files")) {
            // A new String, as the resources give one, not the "" constant.
            strings[1] = new String();
        }
        return strings;
    }
}
