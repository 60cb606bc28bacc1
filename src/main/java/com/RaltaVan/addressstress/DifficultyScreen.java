/*
 * Collects the set-up of a new program. On Start it validates the input, builds a 14-day Program
 * from the chosen date, saves it, drops the cached instance and creates reminders. It then sends
 * the program and the buddy to the server, and opens DayView when the program starts today or
 * ProgamPending otherwise. Order matters in startProgram: the difficulty and late-start marks go
 * on the program before it is saved, and the cached instance is dropped after saving, so no
 * earlier instance stays cached.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import org.joda.time.LocalDate;

/**
 * The program set-up: difficulty, breath rate, an optional buddy and the start date. Start builds,
 * saves and announces the 14-day program.
 */
public class DifficultyScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficulty_screen);

        ((DatePicker) findViewById(R.id.startDatePicker)).setMinDate(System.currentTimeMillis() - 1000);
        findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startProgram();
            }
        });
    }

    private void startProgram() {
        String yourName = textOf(R.id.yourNameField);
        String yourEmail = textOf(R.id.yourEmailField);
        String buddyEmail = textOf(R.id.buddyEmailField);
        // The buddy is optional, but an email that is given must be valid.
        if ((yourEmail.length() > 0 && !Constants.validateEmail(yourEmail))
                || (buddyEmail.length() > 0 && !Constants.validateEmail(buddyEmail))) {
            Toast.makeText(getApplicationContext(), "Please enter a valid email address", Toast.LENGTH_SHORT).show();
            return;
        }
        DatePicker picker = (DatePicker) findViewById(R.id.startDatePicker);
        LocalDate today = new LocalDate();
        // DatePicker months are 0-based and LocalDate months are 1-based, hence the + 1: picker
        // month 0 becomes January.
        LocalDate start = new LocalDate(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
        if (start.isBefore(today)) {
            Toast.makeText(getApplicationContext(), "Please choose today or a later date", Toast.LENGTH_SHORT).show();
            return;
        }
        // Thirteen days after the start gives 14 days counting both ends: a program starting on
        // the 1st ends on the 14th.
        LocalDate end = start.plusDays(13);

        Program program = new Program(start.toDate(), end.toDate(), difficulty(),
                BreathSettings.breathingLevelFor(((RadioGroup) findViewById(R.id.breathGroup)).getCheckedRadioButtonId()),
                Program.createDaysFrom(start, end));
        // A buddy is made if any of the three fields holds text, and any field left empty is
        // stored as an empty string.
        if (yourName.length() + yourEmail.length() + buddyEmail.length() > 0) {
            program.buddy = new Buddy();
            program.buddy.yourName = yourName;
            program.buddy.yourEmail = yourEmail;
            program.buddy.email = buddyEmail;
        }
        program.markCompletionForDifficulty();
        // A late start only matters for a program that begins today, so checkTooLate runs only
        // then.
        if (start.isEqual(today)) {
            program.checkTooLate();
        }
        Constants.saveProgram(program, getApplicationContext());
        Program.deleteInstance();
        program.createNotifications(getApplicationContext());
        Constants.sendProgramToParse(program, getApplicationContext());
        Constants.sendBuddyToParse(program);

        startActivity(new Intent(this, start.isEqual(today) ? DayView.class : ProgamPending.class));
        finish();
    }

    private Constants.difficulty difficulty() {
        int checked = ((RadioGroup) findViewById(R.id.difficultyGroup)).getCheckedRadioButtonId();
        // Easy is returned unless Hard or Medium is checked, including when nothing is checked.
        if (checked == R.id.hardButton) {
            return Constants.difficulty.difficultyHard;
        }
        if (checked == R.id.mediumButton) {
            return Constants.difficulty.difficultyMedium;
        }
        return Constants.difficulty.difficultyEasy;
    }

    private String textOf(int fieldId) {
        // trim makes a field of spaces count as empty in the length checks of startProgram.
        return ((EditText) findViewById(fieldId)).getText().toString().trim();
    }
}
