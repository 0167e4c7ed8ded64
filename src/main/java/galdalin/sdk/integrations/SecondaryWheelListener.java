/*
 * Reacts to a new month on the month wheel. It reads the selected lunar year, rebuilds the day
 * wheel with that month's day count, clamps the day selection to fit and notifies the owner's date
 * change listener.
 */
package galdalin.sdk.integrations;

public class SecondaryWheelListener implements OnItemSelectedListener {
    public final DateWheels owner;

    public SecondaryWheelListener(DateWheels cal) {
        this.owner = cal;
    }

    @Override
    public void onItemSelected(int index) {
        int dayOfMonth;
        int currentItem;
        int year = this.owner.yearWheel.getCurrentItem() + this.owner.startYear;
        dayOfMonth = this.owner.dayWheel.getCurrentItem();
        // Positions up to leapMonth-1 map to month index+1. The next branch compares the month
        // wheel's current item with leapMonth+1 and then uses the leap month length. Any other
        // position is passed as the month number itself, e.g. with leap month 4, position 6 means
        // month 6.
        if (LunarCalendar.leapMonth(year) == 0 || index <= LunarCalendar.leapMonth(year) - 1) {
            this.owner.dayWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.dayLabels(LunarCalendar.monthDays(year, index + 1))));
           currentItem = LunarCalendar.monthDays(year, index + 1);
        } else if (this.owner.monthWheel.getCurrentItem() == LunarCalendar.leapMonth(year) + 1) {
            this.owner.dayWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.dayLabels(LunarCalendar.leapMonthDays(year))));
            currentItem = LunarCalendar.leapMonthDays(year);
        } else {
            this.owner.dayWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.dayLabels(LunarCalendar.monthDays(year, index))));
            currentItem = LunarCalendar.monthDays(year, index);
        }
        if (dayOfMonth > currentItem - 1) {
            this.owner.dayWheel.setCurrentItem(currentItem - 1);
        }
        if (this.owner.dateChangeListener != null) {
            ((DateChangeHandler) this.owner.dateChangeListener).onDateChanged();
        }
    }
}
