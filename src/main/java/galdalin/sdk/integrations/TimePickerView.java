/*
 * Builds its whole view in the constructor. It inflates the options' layout, styles the three
 * wheels, wires confirm and cancel to the dialog and hands the root to layoutListener, and only
 * then installs the root and fills the wheels. The options and the picker point at each other, and
 * the date given on confirm is read from the wheels at the moment of the tap.
 */
package galdalin.sdk.integrations;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.other.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * A date picker of the builder's options: year, month and day wheels (those visibleFields shows) within startDate
 * and endDate, on defaultDate; confirm tells timeSelectListener the date shown.
 */
public class TimePickerView extends PickerView {

    public final TimePickerBuilder options;
    private final DateWheels wheels;

    public TimePickerView(TimePickerBuilder options) {
        super(options.context, options.isDialog);
        this.options = options;
        options.pickerView = this;
        View root = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        root.setBackgroundColor(options.bgColor);
        // The wheels are in year, month, day order, matching the indexes of visibleFields and
        // labels.
        WheelView[] fields = {root.findViewById(R.id.year), root.findViewById(R.id.month), root.findViewById(R.id.day)};
        String[] labels = {options.labelYear, options.labelMonth, options.labelDay};
        ViewStyle style = new ViewStyle(options.textColorCenter, options.textColorOut, options.dividerColor, options.bgColorCenter);
        for (int i = 0; i < fields.length; i++) {
            fields[i].setVisibility(options.visibleFields[i] ? View.VISIBLE : View.GONE);
            fields[i].setLabel(labels[i]);
            fields[i].setStyle(style);
            fields[i].isLoop = options.cyclic;
        }
        wheels = new DateWheels(fields[0], fields[1], fields[2], options.isLunarMode);
        Button submit = root.findViewById(R.id.btnSubmit);
        submit.setTextColor(options.buttonColor);
        submit.setOnClickListener(v -> {
            // timeSelectListener is called without a null check, so it must be set before confirm
            // is tapped; the dialog closes after it returns.
            options.timeSelectListener.onTimeSelect(wheels.getTime(), v);
            dismiss();
        });
        Button cancel = root.findViewById(R.id.btnCancel);
        cancel.setTextColor(options.buttonColor);
        cancel.setOnClickListener(v -> dismiss());
        if (options.layoutListener != null) {
            options.layoutListener.onViewReady(root);
        }
        setContentView(root);
        refreshTime();
    }

    /** Shows defaultDate (today when none) within the range again. */
    public void refreshTime() {
        // With neither bound set, start and end are both now, so the range shrinks to today; the
        // range is always set before the picked date.
        Calendar start = options.startDate != null ? options.startDate : Calendar.getInstance();
        Calendar end = options.endDate != null ? options.endDate : Calendar.getInstance();
        wheels.setRange(start, end);
        wheels.setPicker(options.defaultDate != null ? options.defaultDate : Calendar.getInstance());
    }
}
