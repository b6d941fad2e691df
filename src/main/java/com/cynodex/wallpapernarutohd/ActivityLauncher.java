/*
 * Menu navigation passes each intent through launch, which starts it from the given activity.
 */
package com.cynodex.wallpapernarutohd;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
