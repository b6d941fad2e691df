/*
 * Handles the buttons of the storage-permission rationale dialog that Gallery154001 shows before
 * setting a wallpaper: OK asks the system for WRITE_EXTERNAL_STORAGE using the activity's stored
 * request code, and any other button closes the dialog without a request.
 */
package com.cynodex.wallpapernarutohd;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class WriteStoragePermissionListener implements DialogInterface.OnClickListener {
    final Gallery154001 activity;

    WriteStoragePermissionListener(Gallery154001 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // The activity's stored request code routes the result to its matching case.
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.permissionRequestCode);
                return;
            default:
                return;
        }
    }
}
