/*
 * Drives the app through App and checks the launcher screen and its title, every gallery's grid
 * and thumbnails, the image loader's tag check, the top-level menu and the long-press menu.
 * Thumbnails are compared pixel by pixel with the asset files named by each gallery's
 * photo_index_files array.
 */
package com.cynodex.wallpapernarutohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, browse a gallery, go to another gallery, long-press a thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void launcherOpensTheFirstGalleryUnderItsTitle() throws Exception {
        Activity home = App.start(App.launchIntent());

        // Gallery116818 is the first entry of App.GALLERIES, so it must be the launcher activity.
        assertEquals(Gallery116818.class, home.getClass());
        assertEquals("Gallery 1", ((AppCompatActivity) home).getSupportActionBar().getTitle());
    }

    @Test
    public void everyGalleryShowsOneSpacedCellPerPhotoWithItsOwnThumbnail() throws Exception {
        for (int g = 0; g < App.GALLERIES.length; g++) {
            String gallery = App.GALLERIES[g];
            Activity screen = App.gallery(g);
            assertEquals(App.string("Gallery" + gallery + "_activity_title"),
                    ((AppCompatActivity) screen).getSupportActionBar().getTitle());

            String[] thumbnails = App.array("Gallery" + gallery + "_photo_index_files");
            RecyclerView grid = App.grid(screen);
            // One child per thumbnail means the grid lays out every cell at once, which the later
            // getChildAt calls rely on.
            assertEquals(gallery, thumbnails.length, grid.getChildCount());
            App.awaitThumbnails(screen);
            for (int i = 0; i < thumbnails.length; i++) {
                assertEquals(gallery + " cell " + i, App.assetPixel(App.assetFolder(gallery) + thumbnails[i]),
                        App.pixel(App.thumbnail(screen, i)));
            }
            int spacing = Math.round(4 * screen.getResources().getDisplayMetrics().density);
            // Each cell has half the spacing on each side, so the gap between neighbours is the
            // full 4 dp.
            assertEquals(spacing, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        }
    }

    @Test
    public void aLoadThatEndsAfterTheCellWasReboundLeavesTheCellAlone() throws Exception {
        Activity screen = App.start(App.launchIntent());
        ImageView view = new ImageView(screen);
        String path = App.assetFolder("154004") + "photo3.jpg";
        view.setTag(path);
        // Null means a cache miss, so a decode is now queued in the background.
        assertNull(ImageLoader.getInstance(screen).loadDrawable(path, new ImageLoadRequest(view, path)));
        // Changing the tag before the main looper runs stands for a cell rebound to another photo
        // while the decode was running.
        view.setTag("another photo");
        // Idles for two seconds so that the decode finishes and its posted callback runs; the
        // callback must see the new tag and leave the view alone.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(view.getDrawable());
        assertEquals("another photo", view.getTag());
    }

    @Test
    public void theMenuListsTheSevenGalleriesAndOpensTheOneChosen() throws Exception {
        Activity home = App.start(App.launchIntent());
        Menu menu = App.optionsMenu(home);

        assertEquals(App.GALLERIES.length, menu.size());
        for (int g = 0; g < App.GALLERIES.length; g++) {
            assertEquals(App.string("Gallery" + App.GALLERIES[g] + "_activity_title"), menu.getItem(g).getTitle());
        }
        // Item 4 is the fifth gallery, 154001.
        home.onOptionsItemSelected(menu.getItem(4));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery154001.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLongPressOffersSetAsWallpaperAndShareOnEveryGallery() throws Exception {
        for (int g = 0; g < App.GALLERIES.length; g++) {
            AlertDialog menu = App.longPress(App.gallery(g), 1);
            ListAdapter items = menu.getListView().getAdapter();

            // Two items in this order; ShareTest relies on "Share" being at index 1.
            assertEquals(2, items.getCount());
            assertEquals("Set as wallpaper", items.getItem(0).toString());
            assertEquals("Share", items.getItem(1).toString());
        }
    }
}
