/*
 * Builds string lists for year, month and day pickers and reports the default time zone ID.
 */
package com.prirara.taper.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtils {

    public static List<String> getRecentYears(int count) {
        List<String> years = new ArrayList<>();
        int currentYear = Integer.parseInt(TimeFormatter.format("yyyy"));
        // Yields the count years before the current one, excluding the current year: with current
        // year Y and count 3 the list is Y-3, Y-2, Y-1; a count of zero or less gives an empty
        // list.
        int startYear = currentYear - count;
        for (int i = startYear; i < currentYear; i++) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    public static String getTimeZoneId() {
        Calendar yearEnd = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        yearEnd.setTimeZone(now.getTimeZone());
        yearEnd.set(now.get(Calendar.YEAR), 11, 31, 13, 0, 0);
        // Only the default zone's ID is returned.
        return now.getTimeZone().getID();
    }

    public static List<String> getMonths() {
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                // Months below 10 are zero-padded, giving "01" to "12", the form getDaysOfMonth
                // expects.
                months.add(String.format("%02d", i));
            } else {
                months.add(String.valueOf(i));
            }
        }
        return months;
    }

    public static List<String> getDaysOfMonth(String year, String month) {
        List<String> daysOfMonth = new ArrayList<>();
        int days = 0;
        // month must be two-digit as from getMonths; "2" would fall to the default and give 30
        // days.
        switch (month) {
            case "01":
            case "03":
            case "05":
            case "07":
            case "08":
            case "10":
            case "12":
                days = 31;
                break;
            case "02":
                // February gets 29 days whenever the year divides by 4; year is parsed only here,
                // so a non-numeric year fails only for "02".
                days = Integer.parseInt(year) % 4 == 0 ? 29 : 28;
                break;
            default:
                days = 30;
                break;
        }
        for (int i = 1; i <= days; i++) {
            if (i < 10) {
                daysOfMonth.add(String.format("%02d", i));
            } else {
                daysOfMonth.add(String.valueOf(i));
            }
        }
        return daysOfMonth;
    }
}
