/*
 * Asks the user to confirm cancelling the program. Confirm tells the server, deletes the saved
 * program, drops the cached instance, runs afterCancel and then closes; Keep only closes. message
 * and afterCancel are package-private hooks, so a subclass can change the question and where the
 * user goes after cancelling.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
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
        ((TextView) findViewById(R.id.messageText)).setText(message());

        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells the server, removes the saved program with its alarms, and drops the
                // cached instance.
                Constants.cancelProgramToParse(Program.getInstance(getApplicationContext()), getApplicationContext());
                // The server call is handed the instance before deleteProgram and deleteInstance
                // run, so it still has the program to report.
                Constants.deleteProgram(getApplicationContext());
                Program.deleteInstance();
                afterCancel();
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
     * The question shown above the two buttons; a subclass overrides it to ask something else.
     */
    String message() {
        return "CANCEL YOUR 14 DAY PROGRAM?";
    }

    void afterCancel() {
        Intent intent = new Intent(this, HomeScreen.class);
        // CLEAR_TOP brings an existing HomeScreen to the front and closes the screens above it,
        // rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
