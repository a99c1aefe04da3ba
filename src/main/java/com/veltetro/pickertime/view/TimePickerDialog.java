/*
 * Builds a row of NumberPicker wheels, one per Calendar field of the chosen type, over one shared
 * Calendar that starts at now or at the date given to setSelectedDate. Each wheel writes its field
 * back into that Calendar on change. The year and month wheels also clamp the day and resize the
 * day wheel. The setters must be called before show, since show reads cyclic, showLabel and the
 * cancel flags while building. In dialog mode OK passes the Calendar's time to the listener; in
 * container mode every change does.
 */
package com.veltetro.pickertime.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veltetro.pickertime.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time picker with one wheel per field of its PickerType. It shows in a dialog that
 * reports the date on OK, or inside a container, where every change is reported at once.
 */
public class TimePickerDialog {

    public enum PickerType {
        YEAR_MONTH_DAY, MONTH_DAY_HOUR_MIN
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final Context context;
    private final PickerType type;
    private final int minuteStep;
    private final boolean asDialog;
    private final FrameLayout container;
    private OnDateSelectedListener listener;
    private final Calendar calendar = Calendar.getInstance();
    private boolean cyclic = true;
    private boolean showLabel;
    private boolean cancelable = true;
    private boolean keyBackCancelable = true;
    /**
     * Kept so that year and month changes can shrink or grow the day range; show sets it before
     * any wheel can change.
     */
    private NumberPicker dayPicker;

    public TimePickerDialog(Context context, PickerType type) {
        this(context, type, 1, true, null, null);
    }

    /**
     * minuteStep: the minute wheel moves in steps of this many minutes. With asDialog false the
     * wheels go into container.
     */
    public TimePickerDialog(Context context, PickerType type, int minuteStep, boolean asDialog,
                            FrameLayout container, OnDateSelectedListener listener) {
        this.context = context;
        this.type = type;
        this.minuteStep = minuteStep;
        this.asDialog = asDialog;
        this.container = container;
        this.listener = listener;
    }

    public void setSelectedDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
    }

    public void setTime(Calendar time) {
        setSelectedDate(time);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setKeyBackCancelable(boolean keyBackCancelable) {
        this.keyBackCancelable = keyBackCancelable;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        if (type == PickerType.YEAR_MONTH_DAY) {
            addWheel(wheels, Calendar.YEAR, MIN_YEAR, MAX_YEAR, 1, R.string.pickertime_year);
        }
        addWheel(wheels, Calendar.MONTH, 1, 12, 1, R.string.pickertime_month);
        // The day range comes from the Calendar's month at build time, for example 30 when it
        // holds April.
        dayPicker = addWheel(wheels, Calendar.DAY_OF_MONTH, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 1, R.string.pickertime_day);
        if (type == PickerType.MONTH_DAY_HOUR_MIN) {
            addWheel(wheels, Calendar.HOUR_OF_DAY, 0, 23, 1, R.string.pickertime_hour);
            addWheel(wheels, Calendar.MINUTE, 0, 59, minuteStep, R.string.pickertime_minute);
        }
        if (!asDialog) {
            container.removeAllViews();
            container.addView(wheels);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, which) -> notifySelected())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The dialog is cancelable if either flag allows it. The key listener below then swallows
        // Back when keyBackCancelable is false, so each flag works on its own.
        dialog.setCancelable(keyBackCancelable || cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!keyBackCancelable) {
            // Returning true for Back consumes the key, so the dialog stays open even though
            // outside touches can still cancel it.
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        dialog.show();
    }

    /**
     * One wheel for a Calendar field, showing value * step for value in min..max / step. Months
     * show from 1 while the Calendar counts them from 0.
     */
    private NumberPicker addWheel(LinearLayout wheels, int field, int min, int max, int step, int labelRes) {
        int offset = field == Calendar.MONTH ? 1 : 0;
        NumberPicker picker = new NumberPicker(context);
        // With step 15 the minute wheel spans values 0 to 3, shown as 00, 15, 30 and 45.
        picker.setMinValue(min / step);
        picker.setMaxValue(max / step);
        picker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value * step));
        // Minutes not on a step boundary round down: with step 15, minute 37 gives value 2, shown
        // as 30.
        picker.setValue((calendar.get(field) + offset) / step);
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Writes the shown value back so the Calendar matches the wheel even when the step rounded
        // it, for example 37 becomes 30.
        calendar.set(field, picker.getValue() * step - offset);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> {
            // The year wheel also clamps, since 29 February becomes 28 in a non-leap year.
            if (field == Calendar.YEAR || field == Calendar.MONTH) {
                // The day is kept within the new month, so 31 March becomes 28 or 29 February.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The day is set to 1 first so the month change cannot roll over; 31 March set to
                // February would otherwise land in early March.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(field, newValue * step - offset);
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay));
                // Wrapping is set again after the range changes so that it keeps following cyclic.
                dayPicker.setMaxValue(maxDay);
                dayPicker.setWrapSelectorWheel(cyclic);
            } else {
                calendar.set(field, newValue * step - offset);
            }
            // In dialog mode, changes wait for OK.
            if (!asDialog) {
                notifySelected();
            }
        });
        wheels.addView(picker);
        if (showLabel) {
            TextView label = new TextView(context);
            label.setText(labelRes);
            wheels.addView(label);
        }
        return picker;
    }

    private void notifySelected() {
        if (listener != null) {
            // getTime returns a new Date, so later wheel moves do not alter a date already
            // delivered.
            listener.onDateSelected(calendar.getTime());
        }
    }
}
