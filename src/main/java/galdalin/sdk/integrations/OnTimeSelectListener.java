package galdalin.sdk.integrations;

import android.view.View;

import java.util.Date;

/** Hears the date a time picker's confirm button took. */
public interface OnTimeSelectListener {
    /**
     * Gets the picker's chosen date and the view that was clicked.
     */
    void onTimeSelect(Date date, View v);
}
