/*
 * Displays a help page whose title and text come from the launching intent, and closes on the
 * close button.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the "title" extra and the string whose resource id is the "text" extra.
 */
public class HelpScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.titleView)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.helpText)).setText(intent.getIntExtra("text", 0));

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
