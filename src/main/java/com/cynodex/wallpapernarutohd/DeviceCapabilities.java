/*
 * Answers one platform question from the running API level and keeps no state.
 */
package com.cynodex.wallpapernarutohd;

import android.os.Build;

/**
 * What the device can do.
 */
public final class DeviceCapabilities {
	private DeviceCapabilities() {
	}

	/** True where the platform has no WallpaperManager (API levels below 5). */
	public static boolean isWallpaperUnsupported() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
