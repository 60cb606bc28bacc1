/*
 * Counts, over every day of the saved program, the sessions completed against the sessions that
 * belonged to the program, and shows the tally. When the ratio reaches
 * Constants.programCompleteThreshold, it asks Constants for a stats image and emails it. The email
 * runs in two asynchronous steps: statsImage hands back a file, then sendEmailImageCode sends it,
 * and the file is deleted once the send answers.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The end of the program: how many of its sessions were completed against those it held. At or
 * above Constants.programCompleteThreshold the completion image goes to the user's own email.
 */
public class CompletionStats extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_stats);

        Program program = Constants.getProgram(this);
        int completed = 0;
        int held = 0;
        for (Day day : program.days) {
            // Five slots per day, in the order DayView.status reads them: 0 morning through 4
            // evening.
            for (int slot = 0; slot < 5; slot++) {
                Constants.sessionStatus status = DayView.status(day, slot);
                // Sessions that the difficulty or a late start left out were never part of it.
                if (status != Constants.sessionStatus.sessionStatusDateWasPassed) held++;
                if (status == Constants.sessionStatus.sessionStatusCompleted) completed++;
            }
        }
        // The held > 0 test keeps the division from running on zero when every session was left
        // out. The float cast avoids integer division: 40 completed of 50 held gives 0.8, where
        // int division would give 0.
        boolean reached = held > 0 && (float) completed / held >= Constants.programCompleteThreshold;

        ((TextView) findViewById(R.id.statsText)).setText(completed + " OF " + held + " SESSIONS COMPLETED");
        if (reached) {
            sendStatsImage(program);
        } else {
            ((TextView) findViewById(R.id.resultText)).setText("14 DAY PROGRAM FINISHED");
        }
    }

    private void sendStatsImage(Program program) {
        // A stored email wins. The buddy's own-email field is only a fallback when none is stored,
        // and a missing or empty address sends nothing.
        String email = Constants.stringForKey(this, "email");
        if (email == null && program.buddy != null) {
            email = program.buddy.yourEmail;
        }
        if (email == null || email.length() == 0) return;
        final String to = email;
        Constants.statsImage(this, new FunctionCallback<File>() {
            @Override
            public void done(final File file, ParseException e) {
                try {
                    Constants.sendEmailImageCode(file, to, new FunctionCallback<Object>() {
                        @Override
                        public void done(Object object, ParseException e) {
                            // The image file is deleted whether the send failed or succeeded.
                            file.delete();
                            if (e != null) {
                                Log.e("stats image error", e.getMessage());
                            } else {
                                Log.w("stats image sent", "sent");
                            }
                        }
                    });
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
