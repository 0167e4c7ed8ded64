/*
 * Reacts to a new year on the year wheel of a DateWheels. It rebuilds the month wheel for that
 * lunar year and rebuilds the day wheel for the month now selected. It then keeps the day
 * selection within the new month length and notifies the owner's date change listener.
 */
package galdalin.sdk.integrations;

public class PrimaryWheelListener implements OnItemSelectedListener {
    public final DateWheels owner;

    public PrimaryWheelListener(DateWheels cal) {
        this.owner = cal;
    }

    @Override
    public void onItemSelected(int index) {
        int dayOfMonth;
        int currentItem;
        // The wheel position is an offset from startYear, so position 3 with startYear 1900 means
        // year 1903.
        index += this.owner.startYear;
        this.owner.monthWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.monthLabels(index)));
        // With no leap month, or a position at or before leapMonth-1, the same position is
        // reapplied to the new adapter; otherwise it moves one further, e.g. leap month 4 and
        // position 5 becomes 6.
        if (LunarCalendar.leapMonth(index) == 0 || this.owner.monthWheel.getCurrentItem() <= LunarCalendar.leapMonth(index) - 1) {
            this.owner.monthWheel.setCurrentItem(this.owner.monthWheel.getCurrentItem());
        } else {
            this.owner.monthWheel.setCurrentItem(this.owner.monthWheel.getCurrentItem() + 1);
        }
        dayOfMonth = this.owner.dayWheel.getCurrentItem();
        if (LunarCalendar.leapMonth(index) == 0 || this.owner.monthWheel.getCurrentItem() <= LunarCalendar.leapMonth(index) - 1) {
            this.owner.dayWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.dayLabels(LunarCalendar.monthDays(index, this.owner.monthWheel.getCurrentItem() + 1))));
            currentItem = LunarCalendar.monthDays(index, this.owner.monthWheel.getCurrentItem() + 1);
        } else if (this.owner.monthWheel.getCurrentItem() == LunarCalendar.leapMonth(index) + 1) {
            this.owner.dayWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.dayLabels(LunarCalendar.leapMonthDays(index))));
            currentItem = LunarCalendar.leapMonthDays(index);
        } else {
            this.owner.dayWheel.setAdapter(new ListWheelAdapter<>(LunarCalendar.dayLabels(LunarCalendar.monthDays(index, this.owner.monthWheel.getCurrentItem()))));
            currentItem = LunarCalendar.monthDays(index, this.owner.monthWheel.getCurrentItem());
        }
        // When the old day index no longer fits, it is clamped to the last day, e.g. index 29 in a
        // 29-day month becomes 28.
        if (dayOfMonth > currentItem - 1) {
            this.owner.dayWheel.setCurrentItem(currentItem - 1);
        }
        if (this.owner.dateChangeListener != null) {
            ((DateChangeHandler) this.owner.dateChangeListener).onDateChanged();
        }
    }
}
