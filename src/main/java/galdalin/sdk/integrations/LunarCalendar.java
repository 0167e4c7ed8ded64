package galdalin.sdk.integrations;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The Chinese lunar calendar of a year (by its Gregorian number): its months, leap month and month lengths. */
public class LunarCalendar {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /** ChineseCalendar's extended year of Gregorian year 0. */
    private static final int EPOCH = 2637;

    /**
     * clear() first so no field of the current date is left over. The month here counts from 1.
     */
    private static ChineseCalendar at(int year, int month, boolean leap, int day) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.clear();
        calendar.set(ChineseCalendar.EXTENDED_YEAR, year + EPOCH);
        calendar.set(ChineseCalendar.MONTH, month - 1);
        calendar.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        calendar.set(ChineseCalendar.DAY_OF_MONTH, day);
        return calendar;
    }

    /** The leap month of the year (1 to 12), or 0 when it has none. */
    public static int leapMonth(int year) {
        for (int month = 1; month <= 12; month++) {
            ChineseCalendar calendar = at(year, month, true, 1);
            // A month has a leap only if the computed date still reads as the leap form of that
            // same month.
            if (calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 && calendar.get(ChineseCalendar.MONTH) == month - 1) {
                return month;
            }
        }
        // Builds up to twelve calendars per call, and toDate and fromDate call it each time.
        return 0;
    }

    /**
     * month is the plain month number, 1 to 12, never a label index.
     */
    public static int monthDays(int year, int month) {
        return at(year, month, false, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    public static int leapMonthDays(int year) {
        int leap = leapMonth(year);
        // Returns 0 when the year has no leap month.
        return leap == 0 ? 0 : at(year, leap, true, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /** The year's months in order, the leap month after the month it repeats. */
    public static List<String> monthLabels(int year) {
        int leap = leapMonth(year);
        List<String> labels = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            labels.add(MONTHS[month - 1] + "月");
            if (month == leap) {
                labels.add("闰" + MONTHS[month - 1] + "月");
            }
        }
        return labels;
    }

    /** 初一 to the last day of a month of the given length. */
    public static List<String> dayLabels(int days) {
        List<String> labels = new ArrayList<>();
        for (int day = 1; day <= days; day++) {
            // 15 gives 十五 and 25 gives 廿五. 10, 20 and 30 are spelled out because UNITS[0] would
            // double the 十: 20 would read 廿十.
            labels.add(day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TENS[day / 10] + UNITS[day % 10]);
        }
        return labels;
    }

    /** The date of a lunar day, its month given by its place in {@link #monthLabels}. */
    public static Date toDate(int year, int monthIndex, int day) {
        int leap = leapMonth(year);
        boolean isLeap = leap != 0 && monthIndex == leap;
        // With leap 4: index 3 is month 4, index 4 is leap month 4, and index 5 is month 5.
        int month = leap != 0 && monthIndex >= leap ? monthIndex : monthIndex + 1;
        return at(year, month, isLeap, day).getTime();
    }

    /** The lunar year (by its Gregorian number), month (its place in {@link #monthLabels}) and day of a date. */
    public static int[] fromDate(Date date) {
        ChineseCalendar calendar = new ChineseCalendar(date);
        int year = calendar.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH;
        int month = calendar.get(ChineseCalendar.MONTH) + 1;
        int leap = leapMonth(year);
        // The leap month itself and every month after it sit one place later in the labels.
        boolean afterLeap = leap != 0 && (month > leap || calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1);
        return new int[]{year, month - 1 + (afterLeap ? 1 : 0), calendar.get(ChineseCalendar.DAY_OF_MONTH)};
    }
}
