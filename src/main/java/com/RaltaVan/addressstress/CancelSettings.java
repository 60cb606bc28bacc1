package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Cancels the program once the user confirms, and returns to HomeScreen.
 */
public class CancelSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        ((TextView) findViewById(R.id.messageText)).setText("CANCEL YOUR 14 DAY PROGRAM?");

        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelProgram(CancelSettings.this);
                Intent intent = new Intent(CancelSettings.this, HomeScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.keepButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Tells the server, removes the saved program with its alarms, and drops the cached instance.
     */
    static void cancelProgram(Context context) {
        Constants.cancelProgramToParse(Program.getInstance(context), context);
        Constants.deleteProgram(context);
        Program.deleteInstance();
    }
}
