package com.symevio.regulator.universal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a set of runtime permissions and asks for the missing ones through the caller's
 * RequestMultiplePermissions launcher, whose callback handles the answer.
 */
public class PermissionHelper {

    private final Context context;
    private final String[] permissions;
    @Nullable
    private final ActivityResultLauncher<String[]> launcher;

    public PermissionHelper(Context context, String[] permissions, @Nullable ActivityResultLauncher<String[]> launcher) {
        this.context = context;
        this.permissions = permissions;
        this.launcher = launcher;
    }

    /**
     * True when every permission that this Android version grants at run time is granted.
     * Otherwise asks for the missing ones (when there is a launcher) and returns false.
     */
    public boolean checkAll() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (requestable(permission)
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;

        if (launcher != null) launcher.launch(missing.toArray(new String[0]));
        return false;
    }

    /**
     * Whether the permission can be asked for on this Android version: all-files access is
     * granted in the system settings, the storage permissions gave way to the media ones
     * (Android 13), and notifications need asking from Android 13 on.
     */
    private static boolean requestable(String permission) {
        switch (permission) {
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return false;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
            case Manifest.permission.POST_NOTIFICATIONS:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.READ_MEDIA_AUDIO:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
            default:
                return true;
        }
    }

    /** Whether location services are switched on on the device. */
    public Boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
