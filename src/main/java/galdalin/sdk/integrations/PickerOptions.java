/*
 * Bundles the settings for a picker view: layout resource, listeners, which fields show, date
 * range and default date, labels, step spans, and the wheel look (divider, colors, text size,
 * spacing, visible item count). The constructor only sets display defaults and picks the layout;
 * context, dates, listeners and labels stay null until a caller fills them.
 */
package galdalin.sdk.integrations;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.other.wheelview.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public int layoutRes;
    public Context context;

    //点击监听
    public OnTimeSelectListener timeSelectListener;

    //显示类型
    public boolean[] visibleFields;
    public boolean isCenterLabel;
    public boolean isLunarMode;
    public boolean cyclic;

    //显示内容
    public int startYear;
    /**
     * startYear and endYear stay 0 unless a caller sets them.
     */
    public int endYear;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar defaultDate;

    public int gravity;

    public ViewGroup decorView;


    //文字
    public String labelYear,labelMonth,labelDay,labelHours,labelMinutes,labelSeconds;
    public int xOffset;
    public OnViewReadyListener layoutListener;
    public PickerView pickerView;
    public View.OnClickListener confirmClickListener;

    public int monthSpan, daySpan, hourSpan, minuteSpan, secondSpan;

    //分割线样式设置
    public int dividerColor;
    public WheelView.DividerType dividerType;

    public int textColorCenter,textColorOut;
    public int textSize;
    public float lineSpacingMultiplier;//item间距
    public boolean isCyclicLayout;//是否循环滚动
    public int bgColorCenter,bgColorOut,bgColor;
    public boolean isTextGradient;
    public int itemsVisibleCount;
    public boolean isLinkage;

    public PickerOptions(int type) {
        isCenterLabel = false;
        isLunarMode = false;
        // Six flags, with only the first three on by default.
        visibleFields = new boolean[]{true, true, true, false, false, false};
        gravity = Gravity.CENTER;
        // Colors are ARGB ints; the 0xFF alpha byte makes each one fully opaque.
        dividerColor = 0xFF057DFF;
        textColorCenter = 0xFFFFFFFF;
        textSize = 18;
        textColorOut=0xFFA8A8A8;
        bgColorCenter=0xFF2A2A2A;
        bgColorOut=0xFFD5D5D5;
        bgColor=0xFFFFFFFF;
        lineSpacingMultiplier = 1.6f;
        isCyclicLayout = true;
        Typeface font = Typeface.MONOSPACE;
        isTextGradient = false;
        dividerType = WheelView.DividerType.FILL;
        itemsVisibleCount = 9;
        isLinkage = false;
        // Type 1 selects the options layout; any other value selects the time layout.
        layoutRes = type == 1 ? R.layout.pickerview_options : R.layout.pickerview_time;
    }
}
