package com.RaltaVan.addressstress;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.parse.ParseReset;

/**
 * The app's Application as an install leaves it: the manifest's network permission granted, and
 * Parse's static state from the previous test cleared.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ParseReset.reset();
        super.onCreate();
    }
}
