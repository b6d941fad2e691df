/*
 * Runs the "set as wallpaper" item of each gallery screen's context menu under Robolectric and
 * checks the whole path: the asset is copied into a folder under public Pictures, its media row is
 * looked up or inserted in PhoneMediaStore, and an ACTION_ATTACH_DATA intent is wrapped in a "Set
 * as" chooser. It also covers asking for the storage permission (with or without a rationale
 * dialog, request code 2), setting the wallpaper directly when no app answers the chooser, and an
 * empty photo entry. Each gallery iteration deletes its copies, clears mediaStore.paths and
 * restores the permission state, so later galleries start from the same state.
 */
package com.cynodex.wallpapernarutohd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** "Set as wallpaper", through the context menu that each screen builds. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The only permission the flow checks; tests grant or deny it on the application context's
     * shadow, not on a single screen.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int SET_AS_WALLPAPER = 0;

    /**
     * Its paths list stands in for the media table: the tests expect a row's id to be its 1-based
     * position, so every iteration must clear it.
     */
    private PhoneMediaStore mediaStore;

    @Before
    public void setUp() {
        // Registered under MediaStore.AUTHORITY so the app's queries and inserts on media images
        // reach this provider; @Before builds a fresh one, so paths starts empty in every test.
        mediaStore = Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    @Test
    public void withThePermissionTheCopyIsFoundOrInsertedAndHandedToTheSetAsChooser() throws Exception {
        shadowOf(App.context()).grantPermissions(WRITE);
        for (int g = 0; g < App.GALLERIES.length; g++) {
            String gallery = App.GALLERIES[g];
            Activity screen = App.gallery(g);
            byte[] photo = App.assetBytes(App.assetFolder(gallery) + App.array("Gallery" + gallery + "_photo_files")[1]);

            App.choose(screen, 1, SET_AS_WALLPAPER);
            // The first choose on an empty store must insert, so the newest path is the row added
            // for the copy.
            File first = new File(mediaStore.paths.get(mediaStore.paths.size() - 1));
            assertEquals(gallery, "wallpaper.jpg", first.getName());
            // Only the parent's location is fixed here: it must sit directly under public
            // Pictures, whatever its own name.
            assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), first.getParentFile().getName()),
                    first.getParentFile());
            assertArrayEquals(photo, Files.readAllBytes(first.toPath()));
            // The expected id is the row count; one insert into an empty store gives
            // .../images/media/1.
            assertSetAsChooser(screen, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(mediaStore.paths.size())));

            // The scanner has indexed the next copy before the app asks for it: its row is found.
            File second = new File(first.getParentFile(), "wallpaper1.jpg");
            // Adding the path before choosing mimics a scan that already indexed it; the name
            // wallpaper1.jpg is what the app must pick because wallpaper.jpg exists.
            mediaStore.paths.add(second.getPath());
            int rows = mediaStore.paths.size();
            App.choose(screen, 1, SET_AS_WALLPAPER);
            // An unchanged count proves the existing row was found and nothing was inserted; with
            // two rows the URI must end in /2.
            assertEquals(rows, mediaStore.paths.size());
            assertArrayEquals(photo, Files.readAllBytes(second.toPath()));
            assertSetAsChooser(screen, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(rows)));

            // Without this cleanup the next gallery's first copy would not be named wallpaper.jpg
            // and row ids would be off.
            for (File copy : first.getParentFile().listFiles()) {
                copy.delete();
            }
            mediaStore.paths.clear();
        }
    }

    @Test
    public void withoutThePermissionTheRequestComesFirstAndAGrantSetsThePhotoChosenBefore() throws Exception {
        for (int g = 0; g < App.GALLERIES.length; g++) {
            String gallery = App.GALLERIES[g];
            Activity screen = App.gallery(g);
            // With a rationale due, the screen must show an AlertDialog before requesting
            // anything.
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
            App.choose(screen, 1, SET_AS_WALLPAPER);
            // Declining the rationale must leave no permission request behind.
            clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
            assertNull(gallery, shadowOf(screen).getLastRequestedPermission());
            App.choose(screen, 1, SET_AS_WALLPAPER);
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            assertRequested(gallery, screen);
            // A denial must start no chooser and write no copy or row.
            screen.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(gallery, startedChooser(screen));
            assertEquals(0, mediaStore.paths.size());

            // A fresh screen, so requests and started activities from the first half can't satisfy
            // the asserts below.
            screen = App.gallery(g);
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
            // Position 0 this time, so the later grant is checked against photo_files[0], the
            // photo chosen before the request.
            App.choose(screen, 0, SET_AS_WALLPAPER);
            assertFalse("no rationale", ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertRequested(gallery, screen);
            shadowOf(App.context()).grantPermissions(WRITE);
            screen.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
            File copy = new File(mediaStore.paths.get(0));
            assertArrayEquals(gallery, App.assetBytes(App.assetFolder(gallery) + App.array("Gallery" + gallery + "_photo_files")[0]),
                    Files.readAllBytes(copy.toPath()));
            assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) startedChooser(screen).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

            copy.delete();
            mediaStore.paths.clear();
            // Restores the denied state so the next gallery again has to ask.
            shadowOf(App.context()).denyPermissions(WRITE);
        }
    }

    @Test
    public void whereNoAppAnswersTheChooserTheWallpaperIsSetDirectlyAndItsChangeToastedOnce() throws Exception {
        shadowOf(App.context()).grantPermissions(WRITE);
        // Makes startActivity throw when nothing resolves the intent, so the chooser fails and the
        // app must fall back to WallpaperManager.
        shadowOf(App.context()).checkActivities(true);
        for (int g = 0; g < App.GALLERIES.length; g++) {
            String gallery = App.GALLERIES[g];
            Activity screen = App.gallery(g);
            ShadowToast.reset();

            // A change broadcast before the app sets anything must not toast.
            wallpaperChanged();
            assertEquals("a change made elsewhere", 0, ShadowToast.shownToastCount());

            App.choose(screen, 1, SET_AS_WALLPAPER);
            // The first pixel of the system wallpaper must match the first pixel of the chosen
            // asset.
            assertEquals(App.assetPixel(App.assetFolder(gallery) + App.array("Gallery" + gallery + "_photo_files")[1]),
                    shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            wallpaperChanged();
            assertEquals(gallery, 1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
            // A repeated broadcast must not toast again: one toast per set.
            wallpaperChanged();
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

    @Test
    @Config(shadows = EmptyPhotoEntry.class)
    public void anEmptyPhotoEntrySetsNothing() throws Exception {
        shadowOf(App.context()).grantPermissions(WRITE);
        for (int g = 0; g < App.GALLERIES.length; g++) {
            Activity screen = App.gallery(g);
            // Nothing may happen: no chooser, no copy or row, and no toast.
            App.choose(screen, 1, SET_AS_WALLPAPER);
            assertNull(App.GALLERIES[g], startedChooser(screen));
            assertEquals(0, mediaStore.paths.size());
            assertEquals("no failure toast", 0, ShadowToast.shownToastCount());
        }
    }

    private static void wallpaperChanged() {
        App.context().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Runs the receiver on the main looper before the toast count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Lets the click's handler and anything it posts run before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRequested(String gallery, Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(gallery, new String[] {WRITE}, request.requestedPermissions);
        // The same code the tests pass back to onRequestPermissionsResult.
        assertEquals(gallery, 2, request.requestCode);
    }

    /** The chooser among the activities the screen has started, if any. */
    private static Intent startedChooser(Activity screen) {
        Intent chooser = null;
        // Drains every started activity and keeps the last chooser, so a later call on the same
        // screen finds none.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            chooser = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started : chooser;
        }
        return chooser;
    }

    private static void assertSetAsChooser(Activity screen, Uri expected) {
        // The chooser must be the first started activity, and the check at the end demands it is
        // the only one.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(expected, attach.getData());
        assertEquals("image/*", attach.getType());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
