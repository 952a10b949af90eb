/*
 * Gives a clock based on server time: the last server stamp saved in AppPrefs plus the local time
 * elapsed since that stamp was saved. setServerTime parses a server time string and stores it, and
 * getCalendar and getDate then read the derived time. The class keeps no state of its own and
 * reads AppPrefs on every call.
 */
package com.dorranex.partner.preferences;

import com.dorranex.partner.utils.CommonUtils;

import java.util.Calendar;
import java.util.Date;

public class RunningClock {

    private static class PrefsHelper {
        private static final RunningClock INSTANCE = new RunningClock();
    }

    public static RunningClock getClock() {
        return PrefsHelper.INSTANCE;
    }

    /**
     * Delta should be always within 24 hours.
     *
     * @return Get always a valid date stamp for the any calendar use.
     */
    private long getCurrentTimeMillis() {
        final AppPrefs appPrefs = AppPrefs.getPrefs();
        final long serverDateTimeStamp = appPrefs.getServerDateTimeStamp();
        final long localDateTimeStamp = appPrefs.getLocalDateTimeStamp();
        final long currentTimeMillis = System.currentTimeMillis();
        final long millisecondsInADay = 1000L * 60 * 60 * 24;

        long deltaTimeStamp = 0;

        // Example: server stamp 1,000,000 saved when the local clock read 500,000; at local
        // 560,000 the delta is 60,000 and 1,060,000 is returned. If the local clock is at or
        // before the saved reading, or a day or more has passed, the bare server stamp is
        // returned, which is 0 if no sync has happened.
        if (currentTimeMillis > localDateTimeStamp) {
            deltaTimeStamp = currentTimeMillis - localDateTimeStamp;
            if (deltaTimeStamp < millisecondsInADay) {
                return serverDateTimeStamp + deltaTimeStamp;
            }
        }
        return serverDateTimeStamp;
    }

    /**
     * @return a calendar instance with timestamp from Server base.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = getCurrentTimeMillis();
        // With no server stamp saved the result is 0, so the calendar keeps the device's current
        // time.
        if (currentTimeMillis > 0) {
            calendar.setTimeInMillis(currentTimeMillis);
        }
        return calendar;
    }

    /**
     * @return Current valid date instance.
     */
    public Date getDate() {
        Date date = new Date();
        date.setTime(getCurrentTimeMillis());
        return date;
    }

    public void setServerTime(String serverTime) {
        try {
            // A parse failure or null date is printed and leaves the previous server stamp in
            // place; the offset from getTimeOffSet is added before storing.
            final Date serverDate = CommonUtils.getUtils().getDate(serverTime);
            long deltaOffset = CommonUtils.getUtils().getTimeOffSet();
            long serverTimeStamp = serverDate.getTime() + deltaOffset;
            AppPrefs.getPrefs().setServerDateTimeStamp(serverTimeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
