/*
 * Holds one 14-day program (dates, difficulty, breathing level, the list of Day entries and an
 * optional buddy) and keeps a single shared copy of it, loaded through Constants.getProgram on
 * first use. The check methods compare the current clock time with cutoff times from Constants and
 * change the status of sessions still marked not attempted. Only checkCompletionsForDay saves the
 * result; callers of the other check methods persist the program themselves. createNotifications
 * first cancels every alarm deleteNotifications can address. It then schedules one broadcast to
 * Notifier per pending session, keyed by the day count followed by a session slot digit.
 */
package com.RaltaVan.addressstress;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Program implements Serializable
{
    /**
     * A fixed serialVersionUID keeps Java serialization of this class compatible when its fields
     * change.
     */
    private static final long serialVersionUID = -945357114652027894L;
    /**
     * These Date fields are set by the constructors and read only by toString; getStartDate and
     * getEndDate use the LocalDate fields or the day list instead.
     */
    private Date startDate;
    private Date endDate;
    public Constants.difficulty difficulty_2;
    public Constants.breathingLevel breathingLevel;
    public ArrayList<Day> days;
    /**
     * When non-null, these override the dates taken from the first and last Day in getStartDate
     * and getEndDate.
     */
    private LocalDate startDateLocal, endDateLocal;
    /**
     * Shared cached program; deleteInstance clears it so the next getInstance loads again.
     */
    private static Program instance = null;
    public Constants.sendStatus sendStatus_2 = Constants.sendStatus.sendStatusNone;
    public Buddy buddy;
    private SharedPreferences sPrefs;


    /**
     * Leaves days, buddy and the dates null; callers must fill days before using any method that
     * reads it.
     */
    private Program()
    {

    }

    /**
     * Synchronized so concurrent first calls cannot each load and assign their own copy. The
     * context is only used when nothing is cached. If Constants.getProgram returns null, an empty
     * Program with null days is cached instead.
     */
    synchronized public static Program getInstance(Context context)
    {
        if(instance == null) {
            instance = Constants.getProgram(context);
            if(instance == null) {
                instance = new Program();
            }
        }
        return instance;
    }

    /**
     * References already handed out keep pointing at the old object; only later getInstance calls
     * see a fresh load.
     */
    public static void deleteInstance() {
        instance = null;
    }

    /**
     * The days list is stored by reference, so later changes the caller makes to that list are
     * visible here.
     */
    public Program(Date startD, Date endD, Constants.difficulty difficulty, Constants.breathingLevel breathingLevel, ArrayList<Day> days)
    {
        this.startDate = startD;
        this.endDate = endD;
        this.difficulty_2 = difficulty;
        this.breathingLevel = breathingLevel;
        this.days = days;
        sendStatus_2 = Constants.sendStatus.sendStatusNone;
    }

    /**
     * Only difficulty and the two Date fields are set; days stays null, so getStartDate and
     * getEndDate will fail until days or the LocalDate overrides are set.
     */
    public static Program createProgramWith(DateTime start, DateTime end, Constants.difficulty difficulty) {
        Program program = new Program();
        program.difficulty_2 = difficulty;
        program.startDate = start.toDate();
        program.endDate = end.toDate();
        return program;
    }

    public void setStartDate(LocalDate date) {
        this.startDateLocal = date;
    }

    public void setEndDate(LocalDate date) {
        this.endDateLocal = date;
    }

    /**
     * With no override, the first Day's date is used; a null days list throws
     * NullPointerException, and an empty one throws IndexOutOfBoundsException.
     */
    public LocalDate getStartDate() {
        if(startDateLocal != null) return startDateLocal;
        return days.get(0).getDateLocal();
    }

    /**
     * Index 13 is the fourteenth Day, matching the fixed length built by createDaysFrom; a shorter
     * list throws IndexOutOfBoundsException.
     */
    public LocalDate getEndDate() {
        if(endDateLocal != null) return endDateLocal;
        return days.get(13).getDateLocal();
    }


    /**
     * Builds exactly 14 consecutive days from start, numbering them 1 to 14 in dayCount. For
     * example, a start date D yields D with dayCount 1 through D+13 with dayCount 14. Reassigning
     * start does not affect the caller, because LocalDate is immutable.
     */
    public static ArrayList<Day> createDaysFrom(LocalDate start, LocalDate end) {
        ArrayList<Day> dayArray = new ArrayList<>();
        for(int i = 0; i < 14; i++) {
            Day day = Day.createDayForDate(start);
            day.dayCount = i + 1;
            dayArray.add(day);
            start = start.plusDays(1);
        }
        return dayArray;
    }

    /**
     * On hard difficulty, both pressure sessions on every day and the day session on days 8 to 14
     * are marked as passed. On medium, only the day session on every day is marked. Any other
     * difficulty changes nothing. Because createNotifications schedules only not-attempted
     * sessions, the marked sessions never get an alarm.
     */
    public void markCompletionForDifficulty() {
        if(this.difficulty_2 == Constants.difficulty.difficultyHard) {
            for(Day day: days) {
                day.firstPressureComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
                day.secondPressureComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
                if(day.dayCount > 7) {
                    day.dayComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
                }
            }
        }

        if(this.difficulty_2 == Constants.difficulty.difficultyMedium) {
            for(Day day: days) {
                day.dayComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
            }
        }
    }

    /**
     * Each cutoff is built on today's date from the current time, with only the hour and minute
     * replaced, so seconds and milliseconds carry over from now. Each check reads only now and its
     * own status field, so the blocks are independent. For example, with a cutoff of 10:30 checked
     * at 11:00, an unattempted session becomes Failed; sessions already attempted or passed are
     * left alone.
     */
    public void checkCompletionsForDay(Day day, Context context) {
        DateTime now = new DateTime(Calendar.getInstance());
        DateTime morning = new DateTime(now).hourOfDay().setCopy(Constants.morningHourMax).minuteOfHour().setCopy(Constants.morningMinutesMax);
        if(morning.isBefore(now)) {
            if (day.morningComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.morningComplete = Constants.sessionStatus.sessionStatusFailed;
        }

        DateTime second = morning.hourOfDay().setCopy(Constants.secondPressureHourMax).minuteOfHour().setCopy(Constants.secondPressureMinutesMax);
        if(second.isBefore(now)) {
            if (day.dayComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.dayComplete = Constants.sessionStatus.sessionStatusFailed;
        }

        DateTime evening = second.hourOfDay().setCopy(Constants.eveningHourMax).minuteOfHour().setCopy(Constants.eveningMinutesMax);
        if(evening.isBefore(now)) {
            if (day.eveningComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.eveningComplete = Constants.sessionStatus.sessionStatusFailed;
        }

        DateTime first = evening.hourOfDay().setCopy(Constants.firstPressureHourMax).minuteOfHour().setCopy(Constants.firstPressureMinutesMax);
        if(first.isBefore(now)) {
            if (day.firstPressureComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.firstPressureComplete = Constants.sessionStatus.sessionStatusFailed;
        }

        DateTime third = first.hourOfDay().setCopy(Constants.secondPressureHourMax).minuteOfHour().setCopy(Constants.secondPressureMinutesMax);
        if(third.isBefore(now)) {
            if (day.secondPressureComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.secondPressureComplete = Constants.sessionStatus.sessionStatusFailed;
        }
        // Persists the whole program, so a change to day reaches storage only through this save.
        Constants.saveProgram(this, context);

    }

    /**
     * Delegates to Day for each entry and does not save; the caller must persist afterwards.
     */
    public void finalCheckAtCompletion() {
        for(Day day: days) {
            day.setAllIncompleteToFail();
        }
    }

    /**
     * Returns without changes while the program starts after today. Otherwise only the first Day
     * is examined, against today's clock cutoffs. Overdue sessions that were not attempted are
     * marked as date-passed rather than Failed. Nothing is saved here.
     */
    public void checkTooLate() {
        if(getStartDate().isAfter(new LocalDate())) return;
        Day day = days.get(0);
        DateTime now = new DateTime(Calendar.getInstance());
        DateTime morning = new DateTime(now).hourOfDay().setCopy(Constants.morningHourMax).minuteOfHour().setCopy(Constants.morningMinutesMax);
        if(morning.isBefore(now)) {
            if (day.morningComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.morningComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
        }

        DateTime second = morning.hourOfDay().setCopy(Constants.secondPressureHourMax).minuteOfHour().setCopy(Constants.secondPressureMinutesMax);
        if(second.isBefore(now)) {
            if (day.dayComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.dayComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
        }

        DateTime evening = second.hourOfDay().setCopy(Constants.eveningHourMax).minuteOfHour().setCopy(Constants.eveningMinutesMax);
        if(evening.isBefore(now)) {
            if (day.eveningComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.eveningComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
        }

        DateTime first = evening.hourOfDay().setCopy(Constants.firstPressureHourMax).minuteOfHour().setCopy(Constants.firstPressureMinutesMax);
        if(first.isBefore(now)) {
            if (day.firstPressureComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.firstPressureComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
        }

        DateTime third = first.hourOfDay().setCopy(Constants.secondPressureHourMax).minuteOfHour().setCopy(Constants.secondPressureMinutesMax);
        if(third.isBefore(now)) {
            if (day.secondPressureComplete == Constants.sessionStatus.sessionStatusNotAttempted)
                day.secondPressureComplete = Constants.sessionStatus.sessionStatusDateWasPassed;
        }





            // Logs the first day's resulting statuses at warning level.
            Log.w("before morning status", String.valueOf(day.morningComplete));
            Log.w("fp status", String.valueOf(day.firstPressureComplete));
            Log.w("day status", String.valueOf(day.dayComplete));
            Log.w("sp status", String.valueOf(day.secondPressureComplete));
            Log.w("evening status", String.valueOf(day.eveningComplete));

    }

    /**
     * The two dates are printed without a separator, e.g. "01 Mar15 Mar diff ..."; a null days
     * list throws NullPointerException.
     */
    @Override
    public String toString() {
        DateTimeFormatter dtf = DateTimeFormat.forPattern( "dd MMM" );
        DateTime start = new DateTime(startDate);
        DateTime end = new DateTime(endDate);
        return dtf.print(start) + dtf.print(end) + " diff " + difficulty_2 + " breathing " + breathingLevel + days.toString();
    }

    /**
     * Rebuilds the 70 PendingIntents createNotifications can create: days 1 to 14 times slots 0 to
     * 4, e.g. day 12 slot 3 gives request code 123. PendingIntent matching ignores extras, so
     * these match the scheduled ones even without the json payload. FLAG_UPDATE_CURRENT creates an
     * intent if none exists, so cancelling it is harmless.
     */
    public void deleteNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("com.RaltaVan.addressstress.START_ALARM");
        i.setClass(context, Notifier.class);
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        ArrayList<PendingIntent> pendingIntents = new ArrayList<>();
        // request codes are the day number followed by the session slot (0-4)
        for(int u = 1; u < 15; u++) {
            for(int y = 0; y < 5; y++) {
                String updatedPendingIntentInt = String.valueOf(u) + String.valueOf(y);
                Integer requestCode = Integer.valueOf(updatedPendingIntentInt);
                PendingIntent pendingIntentStop = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
                pendingIntents.add(pendingIntentStop);
            }

        }
        // Counter used only for the log message.
        int u = 0;
        for(PendingIntent intent: pendingIntents) {
            u++;

            // Each cancel is wrapped separately so one failure does not stop the remaining ones.
            try {
                Log.w("deleting + ", "deleting " + String.valueOf(u));
                alarmManager.cancel(intent);
                intent.cancel();
            } catch (Exception e) {
                Log.e("failed to delete", "AlarmManager update was not canceled. " + e.toString());
            }

        }


    }

    /**
     * Cancels all existing alarms first, so a rescheduled program leaves no stale alarms, even
     * when days is null and nothing new is scheduled. Past days are skipped. Each session is
     * scheduled only if it is still not attempted and its time is later today or its day is in the
     * future.
     */
    public void createNotifications(Context context) {
        Log.w("creating notifs", "here");
        deleteNotifications(context);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone( TimeZone.getDefault() );
        // Sets Joda's process-wide default zone to the device zone, so the LocalDate and LocalTime
        // conversions below use local wall-clock time.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone( TimeZone.getDefault() ));

        if(days == null) return;


        for(Day day: days) {
            if(day.getDateLocal().isBefore(new LocalDate())) {continue;}
            LocalTime morning = day.getMorningTimeSessionLocal();
            // A session already past today is skipped, but on a future day any time of day
            // qualifies.
            if((morning.isAfter(new LocalTime()) || day.getDateLocal().isAfter(new LocalDate())) && day.morningComplete == Constants.sessionStatus.sessionStatusNotAttempted) {
                calendar.setTime(day.getDateLocal().toDateTime(day.getMorningTimeSessionLocal()).toDate());

                // Slot 0 is the morning session; dayCount 3 gives request code 30.
                String str_number = String.valueOf(day.dayCount) + "0";
                Integer requestCode = Integer.valueOf(str_number);

                Intent intentAlarm = new Intent("com.RaltaVan.addressstress.START_ALARM");
                intentAlarm.addFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intentAlarm.setClass(context, Notifier.class);
                // The session payload travels as a JSON string in the "json" extra.
                Gson gson = new Gson();
                NotifierObject object = new NotifierObject();
                object.session = Constants.session.morningSession;
                object.type = Notifier.launchType.launchTypePlay;
                object.title = "Morning Exercise";
                object.text = "It's time to complete your morning exercise";
                String json = gson.toJson(object);
                intentAlarm.putExtra("json", json);
                // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent
                // instead of keeping the old payload.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

                // setExactAndAllowWhileIdle fires even in Doze; it is used only above API 23, so
                // API 23 and below fall back to set, which may be inexact from API 19.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    mgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }

            // Slot 1 is the first pressure session.
            LocalTime pressureA = day.getFirstPressureTimeSessionLocal();
            if((pressureA.isAfter(new LocalTime()) || day.getDateLocal().isAfter(new LocalDate())) && day.firstPressureComplete == Constants.sessionStatus.sessionStatusNotAttempted) {
                calendar.setTime(day.getDateLocal().toDateTime(day.getFirstPressureTimeSessionLocal()).toDate());
                String str_number = String.valueOf(day.dayCount) + "1";
                Integer requestCode = Integer.valueOf(str_number);

                Intent intentAlarm = new Intent("com.RaltaVan.addressstress.START_ALARM");
                intentAlarm.addFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intentAlarm.setClass(context, Notifier.class);
                Gson gson = new Gson();
                NotifierObject object = new NotifierObject();
                object.session = Constants.session.firstPressureSession;
                object.type = Notifier.launchType.launchTypePressure;
                object.title = "Pressure Valve";
                object.text = "It's time to complete your pressure valve";
                String json = gson.toJson(object);
                intentAlarm.putExtra("json", json);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    mgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }
            // Slot 2 is the day session; it uses the pressure launch type and the same wording as
            // the pressure sessions.
            LocalTime day_ = day.getDayTimeSessionLocal();
            if((day_.isAfter(new LocalTime()) || day.getDateLocal().isAfter(new LocalDate())) && day.dayComplete == Constants.sessionStatus.sessionStatusNotAttempted) {
                calendar.setTime(day.getDateLocal().toDateTime(day.getDayTimeSessionLocal()).toDate());
                String str_number = String.valueOf(day.dayCount) + "2";
                Integer requestCode = Integer.valueOf(str_number);
                Intent i = new Intent("com.RaltaVan.addressstress.START_ALARM");
                i.addFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                i.setClass(context, Notifier.class);
                Gson gson = new Gson();
                NotifierObject object = new NotifierObject();
                object.session = Constants.session.daySession;
                object.type = Notifier.launchType.launchTypePressure;
                object.title = "Pressure Valve";
                object.text = "It's time to complete your pressure valve";
                String json = gson.toJson(object);
                i.putExtra("json", json);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    mgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }

            // Slot 3 is the second pressure session.
            LocalTime pressureB = day.getSecondPressureTimeSessionLocal();
            if((pressureB.isAfter(new LocalTime()) || day.getDateLocal().isAfter(new LocalDate())) && day.secondPressureComplete == Constants.sessionStatus.sessionStatusNotAttempted) {
                calendar.setTime(day.getDateLocal().toDateTime(day.getSecondPressureTimeSessionLocal()).toDate());
                String str_number = String.valueOf(day.dayCount) + "3";
                Integer requestCode = Integer.valueOf(str_number);

                Log.w("id", String.valueOf(requestCode));

                Intent intentAlarm = new Intent("com.RaltaVan.addressstress.START_ALARM");
                intentAlarm.addFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intentAlarm.setClass(context, Notifier.class);
                Gson gson = new Gson();
                NotifierObject object = new NotifierObject();
                object.session = Constants.session.secondPressureSession;
                object.type = Notifier.launchType.launchTypePressure;
                object.title = "Pressure Valve";
                object.text = "It's time to complete your pressure valve";
                String json = gson.toJson(object);
                intentAlarm.putExtra("json", json);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    mgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }
                // Slot 4 is the evening session, launched like the morning one.
                LocalTime evening = day.getEveningTimeSessionLocal();
            if((evening.isAfter(new LocalTime()) || day.getDateLocal().isAfter(new LocalDate())) && day.eveningComplete == Constants.sessionStatus.sessionStatusNotAttempted) {
                    calendar.setTime(day.getDateLocal().toDateTime(day.getEveningTimeSessionLocal()).toDate());
                String str_number = String.valueOf(day.dayCount) + "4";
                Integer requestCode = Integer.valueOf(str_number);

                Intent intentAlarm = new Intent("com.RaltaVan.addressstress.START_ALARM");
                intentAlarm.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intentAlarm.setClass(context, Notifier.class);
                Gson gson = new Gson();
                NotifierObject object = new NotifierObject();
                object.session = Constants.session.eveningSession;
                object.type = Notifier.launchType.launchTypePlay;
                object.title = "Evening Exercise";
                object.text = "It's time to complete your evening exercise";
                String json = gson.toJson(object);
                intentAlarm.putExtra("json", json);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    mgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
                }

        }


    }

    /**
     * True only when a buddy exists with a non-empty email; a buddy with a null email throws
     * NullPointerException.
     */
    public boolean shouldAttemptEmail(){
	if(buddy != null && (buddy.email.length() != 0))return true;
	return false;
    }

}
