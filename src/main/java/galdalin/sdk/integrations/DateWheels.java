/*
 * Drives three WheelViews as one date picker limited to a start and end date. setRange has to run
 * before setPicker, because the month bounds read start and end. setPicker clamps the given date
 * into the range, fills each wheel's adapter and installs the selection listeners. Afterwards
 * year(), month() and getTime() read the date back from the wheels' current items. In solar mode,
 * changed() resizes the day wheel to the month's length before it notifies dateChangeListener.
 */
package galdalin.sdk.integrations;

import com.welmebex.sdk.integrations.other.wheelview.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * The year, month and day wheels of a date picker, kept within a range of dates; in lunar mode the months and days
 * are those of the Chinese calendar. dateChangeListener (a DateChangeHandler) hears each change.
 */
public class DateWheels {

    public int startYear;
    public int endYear;
    public final WheelView yearWheel;
    public final WheelView monthWheel;
    public final WheelView dayWheel;
    public Object dateChangeListener;
    private final boolean lunar;
    private Calendar start;
    private Calendar end;

    public DateWheels(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, boolean lunar) {
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.lunar = lunar;
    }

    public void setRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        startYear = start.get(Calendar.YEAR);
        endYear = end.get(Calendar.YEAR);
    }

    /** Shows date, within the range. */
    public void setPicker(Calendar date) {
        // A date before start shows start itself, and one after end shows end.
        Calendar shown = date.before(start) ? start : date.after(end) ? end : date;
        int year = shown.get(Calendar.YEAR);
        yearWheel.setAdapter(new NumericRangeAdapter(startYear, endYear));
        if (lunar) {
            int[] day = LunarCalendar.fromDate(shown.getTime());
            yearWheel.setCurrentItem(day[0] - startYear);
            monthWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.monthLabels(day[0])));
            monthWheel.setCurrentItem(day[1]);
            int leap = LunarCalendar.leapMonth(day[0]);
            // If the year has a leap month and the month index equals it, the leap month's length
            // is used. Past the leap month the index is passed unchanged; otherwise it is passed
            // plus one.
            dayWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.dayLabels(leap != 0 && day[1] == leap
                    ? LunarCalendar.leapMonthDays(day[0]) : LunarCalendar.monthDays(day[0], leap != 0 && day[1] > leap ? day[1] : day[1] + 1))));
            dayWheel.setCurrentItem(day[2] - 1);
            yearWheel.onItemSelectedListener = new PrimaryWheelListener(this);
            monthWheel.onItemSelectedListener = new SecondaryWheelListener(this);
        } else {
            yearWheel.setCurrentItem(year - startYear);
            monthWheel.setAdapter(new NumericRangeAdapter(firstMonth(year), lastMonth(year)));
            // The month item is the offset from the year's first allowed month: if the range
            // starts in April of that year, April is item 0 and June is item 2.
            monthWheel.setCurrentItem(shown.get(Calendar.MONTH) + 1 - firstMonth(year));
            // month() reads the month wheel, so this must follow setting its item; February of a
            // leap year gives days 1 to 29.
            dayWheel.setAdapter(new NumericRangeAdapter(1, daysOf(year, month())));
            yearWheel.onItemSelectedListener = index -> {
                int first = firstMonth(year());
                // A new year can change which months are allowed, so the month value is clamped
                // into them and turned back into an item offset.
                int month = Math.max(first, Math.min(lastMonth(year()), month()));
                monthWheel.setAdapter(new NumericRangeAdapter(first, lastMonth(year())));
                monthWheel.setCurrentItem(month - first);
                changed();
            };
            monthWheel.onItemSelectedListener = index -> changed();
            dayWheel.setCurrentItem(shown.get(Calendar.DAY_OF_MONTH) - 1);
        }
        dayWheel.onItemSelectedListener = index -> changed();
    }

    private void changed() {
        if (!lunar) {
            int day = dayWheel.getCurrentItem();
            dayWheel.setAdapter(new NumericRangeAdapter(1, daysOf(year(), month())));
            // The old day item is kept if the new month has it, otherwise the last day is used:
            // going from the 31st (item 30) to April gives min(30, 29), the 30th.
            dayWheel.setCurrentItem(Math.min(day, dayWheel.getItemsCount() - 1));
        }
        // The listener is typed Object and cast here, so whatever is stored there must implement
        // DateChangeHandler.
        if (dateChangeListener != null) {
            ((DateChangeHandler) dateChangeListener).onDateChanged();
        }
    }

    private int year() {
        return startYear + yearWheel.getCurrentItem();
    }

    /** The month shown (1 to 12). */
    private int month() {
        return firstMonth(year()) + monthWheel.getCurrentItem();
    }

    private int firstMonth(int year) {
        // Only the range's first year starts at start's month; Calendar.MONTH counts from zero,
        // hence the + 1.
        return year == startYear ? start.get(Calendar.MONTH) + 1 : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? end.get(Calendar.MONTH) + 1 : 12;
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so set gives the first of the month, and
        // getActualMaximum then yields 28 to 31.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public Date getTime() {
        if (lunar) {
            return LunarCalendar.toDate(year(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The calendar was cleared, so the result is midnight of the chosen day in the default
        // time zone.
        calendar.set(year(), month() - 1, dayWheel.getCurrentItem() + 1);
        return calendar.getTime();
    }
}
