/*
 * Lets the screens call loadBanner in tests; the private constructor leaves only this static call.
 */
package com.cynodex.wallpapernarutohd;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it shows no ad and leaves the
 * ad layout empty.
 */
public final class AdLoader {
	private AdLoader() {
	}

	public static void loadBanner(Activity activity, LinearLayout adLayout) {
	}
}
