/*
 * Shows six wheel pickers for year, month, day, hour, minute and second, with cancel and confirm
 * buttons, and reports the chosen moment as epoch milliseconds. The constructor inflates the
 * layout, sets each picker's range and two-digit formatting, then loads the current time and shows
 * all pickers. Year and month listeners shrink or widen the day range, so a day past the month's
 * end is pulled back. The type set by setPickerType decides which groups are visible and which
 * pickers onConfirmClick reads. Parts that are not read fall back to fixed defaults.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.utils.CameraHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

public final class DateTimePickerView extends FrameLayout implements View.OnClickListener {

    /**
     * Bounds of the year picker. 2100 falls in range and setLeapMonth treats it as a non-leap
     * year.
     */
    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    /**
     * Months in the picker are 1-based, while Calendar.MONTH is 0-based, so the code adds or
     * subtracts one each time a month passes between them.
     */
    private static final int MIN_MONTH_OF_YEAR = 1;
    private static final int MAX_MONTH_OF_YEAR = 12;

    /**
     * Together with DEFAULT_YEAR and month DEFAULT_ZERO, onConfirmClick uses this when no date is
     * read, which gives 1 January 1970.
     */
    private static final int DEFAULT_DAY = 1;
    private static final int MIN_DAY_OF_MONTH = 1;
    private static final int MAX_DAY_OF_BIG_MONTH = 31;
    private static final int MAX_DAY_OF_SMALL_MONTH = 30;
    private static final int MAX_DAY_OF_LEAP_MONTH = 29;
    private static final int MAX_DAY_OF_NO_LEAP_MONTH = 28;

    private static final int DEFAULT_YEAR = 1970;

    private static final int MIN_HOUR_OF_DAY = 0;
    private static final int MAX_HOUR_OF_DAY = 23;

    private static final int MIN_MINUTE_OF_HOUR = 0;
    private static final int MAX_MINUTE_OF_HOUR = 59;
    private static final int MIN_SECOND_OF_MINUTE = 0;
    private static final int MAX_SECOND_OF_MINUTE = 59;
    private static final int DEFAULT_ZERO = 0;

    private OnBtnClickListener mOnBtnClickListener;
    private NumberPicker mPickerYear;
    private NumberPicker mPickerMonth;
    private NumberPicker mPickerDay;
    private NumberPicker mPickerHour;
    private NumberPicker mPickerMinute;
    private NumberPicker mPickerSecond;
    private TextView mTvTitle;

    private LinearLayout mLayoutDate;
    private LinearLayout mLayoutTime;
    private TextView mLabelSecond;
    /**
     * Holds the last type passed to setPickerType. onConfirmClick reads it to choose which pickers
     * supply values.
     */
    private @Type
    int mPickerType;

    /**
     * Pads values to two digits, so 7 becomes "07" and 12 stays "12". One builder, Formatter and
     * argument array are reused across calls and across the five pickers sharing this formatter.
     * The builder is emptied before each format, and the Formatter's text is that builder's
     * content.
     */
    private final NumberPicker.Formatter mTwoDigitFormatter = new NumberPicker.Formatter() {
        final StringBuilder mBuilder = new StringBuilder();
        final java.util.Formatter mFmt = new java.util.Formatter(mBuilder, Locale.US);
        final Object[] mArgs = new Object[1];

        public String format(int value) {
            mArgs[0] = value;
            mBuilder.delete(0, mBuilder.length());
            mFmt.format("%02d", mArgs);
            return mFmt.toString();
        }
    };

    /**
     * Only the year and month pickers have change listeners. User scrolling fires them, which
     * keeps the day range in line with the selected month and year.
     */
    private final NumberPicker.OnValueChangeListener mOnYearChangeListener =
            new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setPickerMonthByYear();
                }
            };

    private final NumberPicker.OnValueChangeListener mOnMonthChangeListener =
            new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setPickerDayByMonth();
                }
            };

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs once from the constructor chain. It inflates the layout into this view, wires both
     * buttons to onClick, styles the dividers, sets every picker's range, and finally loads the
     * current time and shows all groups.
     */
    private void init() {
        inflate(getContext(), R.layout.dialog_date_time_picker, this);

        mPickerYear = (NumberPicker) findViewById(R.id.picker_year);
        mPickerMonth = (NumberPicker) findViewById(R.id.picker_month);
        mPickerDay = (NumberPicker) findViewById(R.id.picker_day);
        mPickerHour = (NumberPicker) findViewById(R.id.picker_hour);
        mPickerMinute = (NumberPicker) findViewById(R.id.picker_minute);
        mPickerSecond = (NumberPicker) findViewById(R.id.picker_second);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mLayoutDate = (LinearLayout) findViewById(R.id.layout_date);
        mLabelSecond = (TextView) findViewById(R.id.label_second);
        mLayoutTime = (LinearLayout) findViewById(R.id.layout_time);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        setNumberPickerDividerColor(mPickerYear);
        setNumberPickerDividerColor(mPickerMonth);
        setNumberPickerDividerColor(mPickerDay);
        setNumberPickerDividerColor(mPickerHour);
        setNumberPickerDividerColor(mPickerMinute);
        setNumberPickerDividerColor(mPickerSecond);

        mPickerYear.setMaxValue(MAX_YEAR);
        mPickerYear.setMinValue(MIN_YEAR);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change by scrolling instead of typing.
        mPickerYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPickerYear.setOnValueChangedListener(mOnYearChangeListener);

        mPickerMonth.setMaxValue(MAX_MONTH_OF_YEAR);
        mPickerMonth.setMinValue(MIN_MONTH_OF_YEAR);
        mPickerMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPickerMonth.setFormatter(mTwoDigitFormatter);
        mPickerMonth.setOnValueChangedListener(mOnMonthChangeListener);

        // The day picker starts with the widest range. The setCurrentTime call at the end of init
        // narrows it for the month being loaded.
        mPickerDay.setMaxValue(MAX_DAY_OF_BIG_MONTH);
        mPickerDay.setMinValue(MIN_DAY_OF_MONTH);
        mPickerDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPickerDay.setFormatter(mTwoDigitFormatter);

        mPickerHour.setMaxValue(MAX_HOUR_OF_DAY);
        mPickerHour.setMinValue(MIN_HOUR_OF_DAY);
        mPickerHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPickerHour.setFormatter(mTwoDigitFormatter);

        mPickerMinute.setMaxValue(MAX_MINUTE_OF_HOUR);
        mPickerMinute.setMinValue(MIN_MINUTE_OF_HOUR);
        mPickerMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPickerMinute.setFormatter(mTwoDigitFormatter);

        mPickerSecond.setMaxValue(MAX_SECOND_OF_MINUTE);
        mPickerSecond.setMinValue(MIN_SECOND_OF_MINUTE);
        mPickerSecond.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPickerSecond.setFormatter(mTwoDigitFormatter);

        setCurrentTime(Calendar.getInstance());
        setPickerType(TYPE_ALL);
    }

    /**
     * Walks NumberPicker's declared fields by reflection and writes the private divider drawable
     * and divider height on the given picker. The drawable comes from a color resource and the
     * height from a dimension resource. If neither field name is found, the picker is left
     * unchanged.
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {//设置分割线的颜色值
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(getContext()
                            .getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7)));
                } catch (Exception e) {
                    // A failure is only logged and the loop goes on, so the other divider field
                    // can still be set.
                    CameraHelper.logError(e);
                }
            } else if (pf.getName().equals("mSelectionDividerHeight")) {//设置分割线的高度
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, getContext().getResources()
                            .getDimensionPixelSize(R.dimen.dimen_1));
                } catch (Exception e) {
                    CameraHelper.logError(e);
                }
            }
        }
    }

    /**
     * 根据选择的年份，设置二月的日期上限
     */
    private void setPickerMonthByYear() {
        // Calendar.FEBRUARY is 1 in Calendar's 0-based months, hence the minus one. Only
        // February's length depends on the year, so other months need no change here. Example: day
        // 29 in February 2024, with the year scrolled to 2023, is pulled back to 28.
        int month = mPickerMonth.getValue() - 1;
        switch (month) {
            case Calendar.FEBRUARY: {
                setLeapMonth();
                break;
            }
        }
    }

    /**
     * 根据选择的月份，设置对应的日期上限
     */
    private void setPickerDayByMonth() {
        // Example: day 31 in March, with the month scrolled to April. 31 is above 30, so the day
        // becomes 30 before the maximum drops to 30. Months with 31 days only widen the maximum,
        // which never requires moving the value.
        int month = mPickerMonth.getValue() - 1;
        int oldDay = mPickerDay.getValue();
        switch (month) {
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                int newDay = oldDay > MAX_DAY_OF_SMALL_MONTH ? MAX_DAY_OF_SMALL_MONTH : oldDay;
                mPickerDay.setValue(newDay);
                mPickerDay.setMaxValue(MAX_DAY_OF_SMALL_MONTH);
                break;
            case Calendar.FEBRUARY:
                setLeapMonth();
                break;
            default:
                mPickerDay.setMaxValue(MAX_DAY_OF_BIG_MONTH);
                break;
        }
    }

    /**
     * 根据选择的年，设置对应的日期上限
     */
    private void setLeapMonth() {
        int year = mPickerYear.getValue();
        int oldDay = mPickerDay.getValue();
        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is a leap
        // year. 2024 and 2000 are leap years; 2100 is not.
        if (year % 100 != 0 && year % 4 == 0 || year % 100 == 0 && year % 400 == 0) {
            int newDay = oldDay > MAX_DAY_OF_LEAP_MONTH ? MAX_DAY_OF_LEAP_MONTH : oldDay;
            mPickerDay.setValue(newDay);
            mPickerDay.setMaxValue(MAX_DAY_OF_LEAP_MONTH);
        } else {
            int newDay = oldDay > MAX_DAY_OF_NO_LEAP_MONTH ? MAX_DAY_OF_NO_LEAP_MONTH : oldDay;
            mPickerDay.setValue(newDay);
            mPickerDay.setMaxValue(MAX_DAY_OF_NO_LEAP_MONTH);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    /**
     * The millis are broken into fields in the device's default time zone.
     */
    public void setCurrentTime(long millis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        setCurrentTime(date);
    }

    public void setCurrentTime(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // One is added so the month matches the 1-based month picker.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        setCurrentTime(year, month, day, hour, minute, second);
    }

    /**
     * Month is 1-based here. Setting values from code does not fire the value-change listeners, so
     * the day range is updated explicitly. That update must come after year and month are set and
     * before the day, so that, for example, 31 March loaded after a February date finds a 31-day
     * range.
     */
    public void setCurrentTime(int year, int month, int day, int hour, int minute, int second) {
        mPickerYear.setValue(year);
        mPickerMonth.setValue(month);
        setPickerDayByMonth();
        mPickerDay.setValue(day);
        mPickerHour.setValue(hour);
        mPickerMinute.setValue(minute);
        mPickerSecond.setValue(second);
    }

    /**
     * Only visibility changes here; picker values stay as they are. A type other than the four
     * constants shows every group, like TYPE_ALL.
     */
    public void setPickerType(@Type int type) {
        mPickerType = type;
        switch (type) {
            case TYPE_DATE:
                mLayoutTime.setVisibility(GONE);
                mLayoutDate.setVisibility(VISIBLE);
                mPickerSecond.setVisibility(VISIBLE);
                mLabelSecond.setVisibility(VISIBLE);
                break;
            case TYPE_TIME:
                mLayoutTime.setVisibility(VISIBLE);
                mLayoutDate.setVisibility(GONE);
                mPickerSecond.setVisibility(VISIBLE);
                mLabelSecond.setVisibility(VISIBLE);
                break;
            case TYPE_DATE_TIME_WITHOUT_SECOND:
                mLayoutTime.setVisibility(VISIBLE);
                mLayoutDate.setVisibility(VISIBLE);
                mPickerSecond.setVisibility(GONE);
                mLabelSecond.setVisibility(GONE);
                break;
            case TYPE_ALL:
            default:
                mLayoutTime.setVisibility(VISIBLE);
                mLayoutDate.setVisibility(VISIBLE);
                mPickerSecond.setVisibility(VISIBLE);
                mLabelSecond.setVisibility(VISIBLE);
                break;
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // init registers this listener only on the cancel and confirm buttons. Any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_cancel: {
                onCancelClick();
                break;
            }
            case R.id.btn_confirm: {
                onConfirmClick();
                break;
            }
            default:
                break;
        }
    }

    /**
     * When no listener is set, the click is ignored.
     */
    private void onCancelClick() {
        if (mOnBtnClickListener != null) {
            mOnBtnClickListener.onCancelClick();
        }
    }

    private void onConfirmClick() {
        if (mOnBtnClickListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Resetting to epoch 0 clears the milliseconds, which calendar.set leaves untouched.
            // Without this, the result would carry the current time's fraction of a second.
            calendar.setTimeInMillis(0);
            int year;
            int month;
            int day;
            // Example: TYPE_TIME with 08:30:15 selected yields 1970-01-01 08:30:15 in the default
            // time zone. TYPE_DATE_TIME_WITHOUT_SECOND always yields zero seconds.
            if (mPickerType == TYPE_ALL || mPickerType == TYPE_DATE ||
                    mPickerType == TYPE_DATE_TIME_WITHOUT_SECOND) {
                year = mPickerYear.getValue();
                // Converts the month back to Calendar's 0-based numbering.
                month = mPickerMonth.getValue() - 1;
                day = mPickerDay.getValue();
            } else {
                year = DEFAULT_YEAR;
                month = DEFAULT_ZERO;
                day = DEFAULT_DAY;
            }
            int hour;
            int minute;
            if (mPickerType == TYPE_ALL || mPickerType == TYPE_TIME ||
                    mPickerType == TYPE_DATE_TIME_WITHOUT_SECOND) {
                hour = mPickerHour.getValue();
                minute = mPickerMinute.getValue();
            } else {
                hour = DEFAULT_ZERO;
                minute = DEFAULT_ZERO;
            }
            int second;
            if (mPickerType == TYPE_ALL || mPickerType == TYPE_TIME) {
                second = mPickerSecond.getValue();
            } else {
                second = DEFAULT_ZERO;
            }
            calendar.set(year, month, day, hour, minute, second);
            mOnBtnClickListener.onConfirmClick(calendar.getTimeInMillis());
        }
    }

    /**
     * Callback for the two buttons. onConfirmClick receives epoch milliseconds built from the
     * pickers that the current type reads.
     */
    public interface OnBtnClickListener {
        void onCancelClick();

        void onConfirmClick(long millis);
    }

    /**
     * Values for setPickerType. They decide which groups are visible and which pickers
     * onConfirmClick reads.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_TIME = 3;
    public static final int TYPE_DATE_TIME_WITHOUT_SECOND = 4;

    /**
     * Marker annotation with source retention, used on the type field and parameter. It is dropped
     * at compile time and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
