package com.RaltaVan.addressstress;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.parse.ParseReset;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;

/**
 * The app's Application as an install leaves it: the manifest's network permission granted,
 * Joda's zone read from the system's as at a process start, and Parse's static state from the
 * previous test cleared.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        ParseReset.reset();
        super.onCreate();
    }
}
