/*
 * Base of the screens: onCreate calls the subclass's setContentView() hook, then shows the up
 * arrow when isDetailActivity() is true. The options menu gets one item per class named by
 * getParentClassNamesArray(), but only when isParentReachable() allows it. Each item's id is its
 * index in that array, and onOptionsItemSelected turns the id back into the class to start. On a
 * detail screen the up arrow finishes the activity instead of starting another one.
 */
package com.cynodex.wallpapernarutohd;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets the screen's layout through the setContentView() hook, puts
 * the title in the action bar, shows the up arrow on detail screens and lists the top-level
 * screens (getParentClassNamesArray) in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {
	/** Group of the options menu items that open a top-level screen. */
	private static final int NAVIGATION_GROUP = 1;

	/**
	 * Answers whether a screen's top-level navigation can be shown.
	 */
	public static class NavigationHelper {
		/**
		 * True when the activity's parent class names name at least one class that loads.
		 */
		public boolean isParentReachable(AndromoActivity activity, String style) {
			String[] classNames = activity.getParentClassNamesArray();
			if (classNames == null) {
				return false;
			}
			// Stops at the first name that resolves; a missing class is skipped, not fatal.
			for (String className : classNames) {
				try {
					Class.forName(className);
					return true;
				}
				catch (ClassNotFoundException e) {
				}
			}
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook must run here, before subclass code that follows super.onCreate:
		// GalleryContentActivity creates its photo view in it and uses that view right after.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && isDetailActivity()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isParentReachable()) {
			String[] classNames = getParentClassNamesArray();
			PackageManager packageManager = getPackageManager();
			for (int i = 0; i < classNames.length; i++) {
				CharSequence label;
				try {
					// The label comes from the activity's manifest entry. A name not declared
					// there is skipped, which leaves a gap in the ids, e.g. ids 0 and 2 when entry
					// 1 fails.
					label = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0).loadLabel(packageManager);
				}
				catch (PackageManager.NameNotFoundException e) {
					continue;
				}
				menu.add(NAVIGATION_GROUP, i, i, label);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isDetailActivity()) {
			finish();
			return true;
		}
		if (item.getGroupId() == NAVIGATION_GROUP) {
			try {
				Class<?> clazz = Class.forName(getParentClassNamesArray()[item.getItemId()]);
				ActivityLauncher.launch(this, new Intent(this, clazz));
			}
			catch (ClassNotFoundException e) {
			}
			// The click counts as handled even when the class cannot be loaded.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();
}
