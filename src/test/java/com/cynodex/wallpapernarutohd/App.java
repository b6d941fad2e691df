/*
 * Test helpers that start activities through Robolectric, reach a gallery the way a user would
 * (from the launcher, then through the options menu), and read back what the screen shows. The
 * waiting helpers run the main looper so that callbacks posted by the image loader's background
 * thread get delivered. The asset, array and string helpers read the same resources the app uses,
 * so tests compare the shown pixels with the files themselves.
 */
package com.cynodex.wallpapernarutohd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/** Drives the app as a phone would: from the launcher, through its menus and its grid. */
final class App {
    /**
     * Same order as the top-level menu: entry g is menu item g, and entry 0 is the launcher
     * screen.
     */
    static final String[] GALLERIES = {"116818", "116821", "116824", "116906", "154001", "154002", "154004"};

    private App() {
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent launchIntent() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        assertNotNull("no activity was started", intent);
        // The class comes from the intent's component, and setup() runs the activity through
        // create, start and resume so its views exist.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The options menu that the screen builds. */
    static Menu optionsMenu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Starts the app and opens the gallery at index of the top-level menu. */
    static Activity gallery(int index) throws ClassNotFoundException {
        Activity home = start(launchIntent());
        // The launcher already shows gallery 0, so no trip through the menu is needed.
        if (index == 0) {
            return home;
        }
        home.onOptionsItemSelected(optionsMenu(home).getItem(index));
        // The menu choice only records an intent, so the test must start it itself.
        return start(shadowOf(home).getNextStartedActivity());
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(Activity activity, int position) {
        return grid(activity).getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Runs the main looper until every cell of the grid shows its image. */
    static void awaitThumbnails(Activity activity) throws InterruptedException {
        for (int i = 0; i < grid(activity).getChildCount(); i++) {
            awaitImage(thumbnail(activity, i));
        }
    }

    /** Runs the main looper until the view shows an image. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Ten-second deadline. The sleep lets the loader's background decode finish, and idle()
        // runs the callback it posted to the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null) {
            if (System.currentTimeMillis() > end) {
                fail("the image never arrived");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int pixel(ImageView view) {
        // Compares by the top-left pixel only; the view's drawable must be a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static int assetPixel(String path) throws Exception {
        try (InputStream in = context().getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(0, 0);
        }
    }

    static String assetFolder(String gallery) {
        // Mirrors the folder that each GalleryN_Content passes to its base class.
        return "Gallery" + gallery + "/gallery_713667_633959_" + gallery + "/";
    }

    static String[] array(String name) {
        Context context = context();
        // Looks resources up by name, so tests can build names such as
        // "Gallery116818_photo_files".
        return context.getResources().getStringArray(
                context.getResources().getIdentifier(name, "array", context.getPackageName()));
    }

    static String string(String name) {
        Context context = context();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** Long-presses the cell at position and gives the context menu that appears. */
    static AlertDialog longPress(Activity activity, int position) {
        grid(activity).getChildAt(position).performLongClick();
        // The newest dialog is taken to be the cell's context menu.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Chooses the item at index of the context menu of the cell at position. */
    static void choose(Activity activity, int position, int index) {
        shadowOf(longPress(activity, position)).clickOnItem(index);
        // Idling runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] assetBytes(String path) throws Exception {
        try (InputStream in = context().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }
}
