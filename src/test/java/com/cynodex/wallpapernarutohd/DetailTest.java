/*
 * For each gallery, the test opens the grid, taps the second cell, checks the started intent,
 * starts the detail screen from that intent and compares its photo with the asset files. Then the
 * up arrow must finish the screen.
 */
package com.cynodex.wallpapernarutohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A tap on a thumbnail opens the gallery's detail screen on that photo. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Test
    public void aTapOnTheSecondThumbnailShowsTheSecondPhotoOnEveryGallery() throws Exception {
        for (int g = 0; g < App.GALLERIES.length; g++) {
            String gallery = App.GALLERIES[g];
            Activity screen = App.gallery(g);
            // The second cell is tapped, so a wrong or ignored index (the default is 0) would show
            // a different photo.
            App.grid(screen).getChildAt(1).performClick();

            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals("com.cynodex.wallpapernarutohd.Gallery" + gallery + "_Content", started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("index_position", -1));
            Activity detail = App.start(started);
            assertEquals(App.string("Gallery" + gallery + "_activity_title"),
                    ((AppCompatActivity) detail).getSupportActionBar().getTitle());
            App.awaitImage(shownPhoto(detail));
            String[] photos = App.array("Gallery" + gallery + "_photo_files");
            int shown = App.pixel(shownPhoto(detail));
            // Matching photos[1] and not photos[0] ties the shown image to the passed index rather
            // than to the first file.
            assertEquals(gallery, App.assetPixel(App.assetFolder(gallery) + photos[1]), shown);
            assertNotEquals(gallery, App.assetPixel(App.assetFolder(gallery) + photos[0]), shown);

            detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(detail.isFinishing());
        }
    }

    private static ImageView shownPhoto(Activity detail) {
        // The content frame's first child is the ImageView that the detail screen installs as its
        // whole content.
        return (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
    }
}
