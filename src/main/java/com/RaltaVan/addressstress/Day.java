/*
 * Holds one day of the program: its date, five session times and five session statuses.
 * createDayForDate builds a fresh day at fixed default times with every status NotAttempted.
 * setAllIncompleteToFail closes out a day by turning sessions never attempted into Failed. The
 * times sit behind getters and setters, while the statuses, dayCount and dailyMessageShown are
 * public fields that other classes read and write directly.
 */
package com.RaltaVan.addressstress;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * One day of the program: its date, the local times of its five sessions and their statuses.
 * Saved inside the Program by Gson, with the times and date going through their converters.
 */
public class Day {

    /**
     * Set only in createDayForDate and with no setter, so a day's date never changes once it is
     * built.
     */
    private LocalDate dateLocal;
    private LocalTime morningTimeSessionLocal;
    private LocalTime firstPressureTimeSessionLocal;
    private LocalTime dayTimeSessionLocal;
    private LocalTime secondPressureTimeSessionLocal;
    private LocalTime eveningTimeSessionLocal;

    /**
     * Statuses follow the same order as the times: morning, first pressure valve, day, second
     * pressure valve, evening. DayView.status reads them as slots 0 to 4.
     */
    public Constants.sessionStatus morningComplete;
    public Constants.sessionStatus firstPressureComplete;
    public Constants.sessionStatus dayComplete;
    public Constants.sessionStatus secondPressureComplete;
    public Constants.sessionStatus eveningComplete;

    // 1-based position of the day in the program, set by Program.createDaysFrom.
    public int dayCount;
    public boolean dailyMessageShown;

    /**
     * Every session starts NotAttempted, at a default time inside its range in Constants.
     */
    public static Day createDayForDate(LocalDate date) {
        Day day = new Day();
        day.dateLocal = date;
        // Defaults in order are 08:00, 10:30, 13:00, 15:30 and 20:00.
        day.morningTimeSessionLocal = new LocalTime(8, 0);
        day.firstPressureTimeSessionLocal = new LocalTime(10, 30);
        day.dayTimeSessionLocal = new LocalTime(13, 0);
        day.secondPressureTimeSessionLocal = new LocalTime(15, 30);
        day.eveningTimeSessionLocal = new LocalTime(20, 0);
        day.morningComplete = Constants.sessionStatus.sessionStatusNotAttempted;
        day.firstPressureComplete = Constants.sessionStatus.sessionStatusNotAttempted;
        day.dayComplete = Constants.sessionStatus.sessionStatusNotAttempted;
        day.secondPressureComplete = Constants.sessionStatus.sessionStatusNotAttempted;
        day.eveningComplete = Constants.sessionStatus.sessionStatusNotAttempted;
        return day;
    }

    /**
     * Sessions still NotAttempted become Failed; completed and skipped ones stay as they are.
     */
    public void setAllIncompleteToFail() {
        // Example: Completed, NotAttempted, DateWasPassed, NotAttempted, Completed becomes
        // Completed, Failed, DateWasPassed, Failed, Completed.
        morningComplete = failIfNotAttempted(morningComplete);
        firstPressureComplete = failIfNotAttempted(firstPressureComplete);
        dayComplete = failIfNotAttempted(dayComplete);
        secondPressureComplete = failIfNotAttempted(secondPressureComplete);
        eveningComplete = failIfNotAttempted(eveningComplete);
    }

    /**
     * Only NotAttempted is changed; any other status, null included, comes back as given.
     */
    private static Constants.sessionStatus failIfNotAttempted(Constants.sessionStatus status) {
        if (status == Constants.sessionStatus.sessionStatusNotAttempted) {
            return Constants.sessionStatus.sessionStatusFailed;
        }
        return status;
    }

    public LocalDate getDateLocal() {
        return dateLocal;
    }

    public LocalTime getMorningTimeSessionLocal() {
        return morningTimeSessionLocal;
    }

    public void setMorningTimeSessionLocal(LocalTime time) {
        morningTimeSessionLocal = time;
    }

    public LocalTime getFirstPressureTimeSessionLocal() {
        return firstPressureTimeSessionLocal;
    }

    public void setFirstPressureTimeSessionLocal(LocalTime time) {
        firstPressureTimeSessionLocal = time;
    }

    public LocalTime getDayTimeSessionLocal() {
        return dayTimeSessionLocal;
    }

    public void setDayTimeSessionLocal(LocalTime time) {
        dayTimeSessionLocal = time;
    }

    public LocalTime getSecondPressureTimeSessionLocal() {
        return secondPressureTimeSessionLocal;
    }

    public void setSecondPressureTimeSessionLocal(LocalTime time) {
        secondPressureTimeSessionLocal = time;
    }

    public LocalTime getEveningTimeSessionLocal() {
        return eveningTimeSessionLocal;
    }

    public void setEveningTimeSessionLocal(LocalTime time) {
        eveningTimeSessionLocal = time;
    }
}
