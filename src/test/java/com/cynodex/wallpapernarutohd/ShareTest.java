/*
 * Long-presses the second photo of each gallery, chooses "Share" and reads the shared stream back
 * through the app's own ContentResolver, which reaches FileAssetProvider. It checks the chooser
 * and send intents, the MIME type, and that the stream's bytes equal the asset file. It also
 * checks that an empty photo entry starts nothing and that an unknown asset path fails to open.
 */
package com.cynodex.wallpapernarutohd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** "Share" hands the photo to another app through the app's FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Index of "Share" in the long-press menu, after "Set as wallpaper".
     */
    private static final int SHARE = 1;

    @Test
    public void theSharedStreamGivesExactlyThePhotoOnEveryGallery() throws Exception {
        // The test's own resolver plays the app that receives the share.
        ContentResolver receivingApp = App.context().getContentResolver();
        for (int g = 0; g < App.GALLERIES.length; g++) {
            String gallery = App.GALLERIES[g];
            Activity screen = App.gallery(g);
            App.choose(screen, 1, SHARE);

            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the ACTION_SEND intent that carries the photo.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("image/jpeg", receivingApp.getType(stream));
            try (InputStream in = receivingApp.openInputStream(stream)) {
                assertArrayEquals(gallery, App.assetBytes(App.assetFolder(gallery)
                        + App.array("Gallery" + gallery + "_photo_files")[1]), in.readAllBytes());
            }
        }
    }

    @Test
    @Config(shadows = EmptyPhotoEntry.class)
    public void anEmptyPhotoEntrySharesNothing() throws Exception {
        for (int g = 0; g < App.GALLERIES.length; g++) {
            Activity screen = App.gallery(g);
            App.choose(screen, 1, SHARE);
            // With EmptyPhotoEntry active, choosing Share must start no activity.
            assertNull(App.GALLERIES[g], shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void aUriThatNamesNoAssetFails() {
        Uri missing = Uri.parse("content://com.cynodex.wallpapernarutohd.provider.FileAssetProvider/"
                + App.assetFolder("116818") + "photo9.jpg");

        // The provider turns the failed asset open into FileNotFoundException, which
        // openInputStream passes on.
        assertThrows(FileNotFoundException.class, () -> App.context().getContentResolver().openInputStream(missing));
    }
}
