package com.RaltaVan.addressstress;

import android.app.Application;

import com.parse.Parse;

/**
 * Starts the Parse SDK with the application id and server named in the string settings.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
