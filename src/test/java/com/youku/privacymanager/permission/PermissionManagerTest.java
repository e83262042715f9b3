/*
 * Initialises the permission manager with the test application and grants only CAMERA through
 * Robolectric's shadow. It then checks that the all-granted query and the per-permission check
 * both reflect that. A second test checks that allGranted treats a null or empty result array as
 * granted, and an array holding -2 as not granted.
 */
package com.youku.privacymanager.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's DalroRiaApplication stands parked until the parts it starts compile.
@Config(application = Application.class)
public class PermissionManagerTest {

    @Test
    public void grantsOnlyWhatTheSystemGranted() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionManager.init(app, "DalroRia");
        // Only CAMERA is granted, so RECORD_AUDIO stays denied in the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionManager.allPermissionsGranted(Manifest.permission.CAMERA));
        assertFalse(PermissionManager.allPermissionsGranted(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        // One result is returned for each name, in the order the names are given.
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED},
                PermissionManager.checkSelfPermissions(new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}));
    }

    @Test
    public void nullOrEmptyResultsCountAsGranted() {
        assertTrue(PermissionManager.allGranted(null));
        assertTrue(PermissionManager.allGranted(new int[0]));
        // 0 is PERMISSION_GRANTED; the single -2 entry makes the whole array count as not granted.
        assertFalse(PermissionManager.allGranted(new int[]{0, -2}));
    }
}
