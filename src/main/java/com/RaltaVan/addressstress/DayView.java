/*
 * Shows the program day whose date is today. A heading reads "DAY n OF m", and each of five slots
 * has a session button, with its name and status, and a time button. Listeners are wired once in
 * onCreate. onResume reloads the cached Program, finds today's Day, lets the program check that
 * day's completions and redraws, so a session finished in PlayScreen or PressureValve shows on
 * return. The slot index 0 to 4 ties the parallel arrays, status, time and range together, and
 * changing a time reaches every day and rebuilds the reminders.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Today's five sessions with their times and statuses. A session still to do starts on a tap; a
 * session's time can be changed for every day of the program.
 */
public class DayView extends Activity {

    // The five sessions in the order of the day, as the rows of the layout show them.
    private static final Constants.session[] SESSIONS = {
            Constants.session.morningSession, Constants.session.firstPressureSession,
            Constants.session.daySession, Constants.session.secondPressureSession,
            Constants.session.eveningSession};
    /**
     * Parallel to SESSIONS: the same index in every one of these arrays names the same session, so
     * all of them must keep one order and length.
     */
    private static final Constants.editSession[] EDIT_SESSIONS = {
            Constants.editSession.morningSession, Constants.editSession.firstPressureSession,
            Constants.editSession.daySession, Constants.editSession.secondPressureSession,
            Constants.editSession.eveningSession};
    private static final String[] NAMES = {
            "MORNING EXERCISE", "PRESSURE VALVE", "DAY EXERCISE", "PRESSURE VALVE", "EVENING EXERCISE"};
    private static final int[] SESSION_BUTTONS = {
            R.id.morningButton, R.id.firstPressureButton, R.id.dayButton, R.id.secondPressureButton, R.id.eveningButton};
    private static final int[] TIME_BUTTONS = {
            R.id.morningTime, R.id.firstPressureTime, R.id.dayTime, R.id.secondPressureTime, R.id.eveningTime};

    /**
     * Both are set in onResume, not onCreate; the listeners read them on click, which comes after
     * onResume has run.
     */
    Program program;
    Day today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_view);

        for (int i = 0; i < SESSIONS.length; i++) {
            setSessionListener(i);
            setTimeListener(i);
        }
        setOpenListener(R.id.progressButton, new Intent(this, ProgressScreen.class));
        setOpenListener(R.id.optionsButton, new Intent(this, OptionsScreen.class));
        Intent help = new Intent(this, ProgramHelpScreen.class);
        help.putExtra("type", ProgramHelpScreen.helpType.helpTypeProgram);
        setOpenListener(R.id.helpButton, help);
    }

    @Override
    protected void onResume() {
        super.onResume();
        program = Program.getInstance(this);
        today = today(program);
        // Outside the program's dates there is no day to show, so the screen closes itself.
        if (today == null) {
            finish();
            return;
        }
        // The completion check runs before show, so the statuses drawn are the ones after the
        // check.
        program.checkCompletionsForDay(today, this);
        show();
    }

    /**
     * The program's day whose date is today, or null outside the program.
     */
    static Day today(Program program) {
        if (program.days == null) return null;
        // new LocalDate() is today in the default time zone. isEqual compares dates only, and the
        // first day with today's date is returned.
        LocalDate date = new LocalDate();
        for (Day day : program.days) {
            if (day.getDateLocal().isEqual(date)) {
                return day;
            }
        }
        return null;
    }

    /**
     * Any slot outside 0 to 3, negatives included, falls to the default and reads the evening
     * session.
     */
    static Constants.sessionStatus status(Day day, int slot) {
        switch (slot) {
            case 0: return day.morningComplete;
            case 1: return day.firstPressureComplete;
            case 2: return day.dayComplete;
            case 3: return day.secondPressureComplete;
            default: return day.eveningComplete;
        }
    }

    /**
     * Same slot order as status, with the same fallback to evening for any other slot.
     */
    private static LocalTime time(Day day, int slot) {
        switch (slot) {
            case 0: return day.getMorningTimeSessionLocal();
            case 1: return day.getFirstPressureTimeSessionLocal();
            case 2: return day.getDayTimeSessionLocal();
            case 3: return day.getSecondPressureTimeSessionLocal();
            default: return day.getEveningTimeSessionLocal();
        }
    }

    /**
     * The earliest and latest time of a session, from its HourMin/MinutesMin and
     * HourMax/MinutesMax in Constants.
     */
    private static LocalTime[] range(int slot) {
        // Each bound is built from a pair of hour and minute constants, and the array is always
        // earliest then latest.
        switch (slot) {
            case 0: return new LocalTime[]{new LocalTime(Constants.morningHourMin, Constants.morningMinutesMin), new LocalTime(Constants.morningHourMax, Constants.morningMinutesMax)};
            case 1: return new LocalTime[]{new LocalTime(Constants.firstPressureHourMin, Constants.firstPressureMinutesMin), new LocalTime(Constants.firstPressureHourMax, Constants.firstPressureMinutesMax)};
            case 2: return new LocalTime[]{new LocalTime(Constants.dayHourMin, Constants.dayMinutesMin), new LocalTime(Constants.dayHourMax, Constants.dayMinutesMax)};
            case 3: return new LocalTime[]{new LocalTime(Constants.secondPressureHourMin, Constants.secondPressureMinutesMin), new LocalTime(Constants.secondPressureHourMax, Constants.secondPressureMinutesMax)};
            default: return new LocalTime[]{new LocalTime(Constants.eveningHourMin, Constants.eveningMinutesMin), new LocalTime(Constants.eveningHourMax, Constants.eveningMinutesMax)};
        }
    }

    private void show() {
        ((TextView) findViewById(R.id.dayText)).setText("DAY " + today.dayCount + " OF " + program.days.size());
        for (int i = 0; i < SESSIONS.length; i++) {
            Constants.sessionStatus status = status(today, i);
            Button session = (Button) findViewById(SESSION_BUTTONS[i]);
            session.setText(NAMES[i] + "\n" + statusText(status));
            // Only a session still NotAttempted can be started; completed, missed and left-out
            // sessions are shown but disabled.
            session.setEnabled(status == Constants.sessionStatus.sessionStatusNotAttempted);
            ((Button) findViewById(TIME_BUTTONS[i])).setText(time(today, i).toString("HH:mm"));
        }
    }

    private static String statusText(Constants.sessionStatus status) {
        switch (status) {
            case sessionStatusCompleted: return "COMPLETED";
            case sessionStatusFailed: return "MISSED";
            case sessionStatusDateWasPassed: return "NOT PART OF TODAY";
            // NotAttempted and any status without its own case read "TO DO".
            default: return "TO DO";
        }
    }

    private void setSessionListener(final int slot) {
        findViewById(SESSION_BUTTONS[slot]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exercises play in PlayScreen, the pressure valves run in PressureValve.
                boolean pressure = slot == 1 || slot == 3;
                Intent intent = new Intent(DayView.this, pressure ? PressureValve.class : PlayScreen.class);
                // The session enum travels as a Serializable extra, and PressureValve reads it
                // back with getSerializableExtra.
                intent.putExtra("session", SESSIONS[slot]);
                startActivity(intent);
            }
        });
    }

    private void setTimeListener(final int slot) {
        findViewById(TIME_BUTTONS[slot]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the session's current time, in 24-hour mode because of the
                // last argument.
                LocalTime current = time(today, slot);
                new TimePickerDialog(DayView.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minute) {
                        changeTime(slot, hour, minute);
                    }
                }, current.getHourOfDay(), current.getMinuteOfHour(), true).show();
            }
        });
    }

    /**
     * A time inside the session's range goes to every day, and the reminders follow it.
     */
    private void changeTime(int slot, int hour, int minute) {
        LocalTime[] range = range(slot);
        LocalTime chosen = new LocalTime(hour, minute);
        // Both bounds are inclusive. If a range were 07:00 to 10:00, 10:00 would be kept and 10:01
        // refused with a toast, and nothing would change.
        if (chosen.isBefore(range[0]) || chosen.isAfter(range[1])) {
            Toast.makeText(getApplicationContext(), "Please choose a time between " + range[0].toString("HH:mm")
                    + " and " + range[1].toString("HH:mm"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The program is changed first, then the reminders are rebuilt from it, and the screen is
        // redrawn last.
        Constants.changeAllTimes(this, program, EDIT_SESSIONS[slot], hour, minute);
        program.createNotifications(getApplicationContext());
        show();
    }

    /**
     * One Intent object is built per button and reused on every click.
     */
    private void setOpenListener(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });
    }
}
