/*
 * Starts the launcher screen and waits until every thumbnail is loaded. Then it prints the
 * screen's class and title and, for each cell, the image's size, its top-left colour and the
 * view's size on screen.
 */
package com.cynodex.wallpapernarutohd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, which plays the phone: it opens the launcher activity of the
 * manifest and prints what its screen shows. Run by the README's start command; its name keeps it
 * out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = App.start(App.launchIntent());
        // Waiting first guarantees that each thumbnail has a drawable before it is cast below.
        App.awaitThumbnails(screen);
        RecyclerView grid = App.grid(screen);
        StringBuilder out = new StringBuilder("\n" + screen.getClass().getSimpleName() + ": "
                + ((AppCompatActivity) screen).getSupportActionBar().getTitle() + "\n");
        for (int i = 0; i < grid.getChildCount(); i++) {
            Bitmap image = ((BitmapDrawable) App.thumbnail(screen, i).getDrawable()).getBitmap();
            // Masking drops the alpha byte, so %06X prints six hex digits: 0xFF336699 prints
            // #336699.
            out.append(String.format("  thumbnail %d: %dx%d image of colour #%06X, shown at %dx%d px%n", i + 1,
                    image.getWidth(), image.getHeight(), image.getPixel(0, 0) & 0xFFFFFF,
                    App.thumbnail(screen, i).getWidth(), App.thumbnail(screen, i).getHeight()));
        }
        System.out.print(out);
    }
}
