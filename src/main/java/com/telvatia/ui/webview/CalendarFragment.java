/*
 * Shows a date picker dialog with no title, limited to a range from a fixed earliest day to two
 * days after today, and opens it on a date set beforehand. setListener and setDate are read when
 * the view is created, so call them before the dialog is shown. Picking a day builds a Date from
 * the calendar fields, passes it to the listener and closes the dialog.
 */
package com.telvatia.ui.webview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.telvatia.R;
import com.telvatia.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarFragment extends DialogFragment implements CalendarView.OnDateChangeListener {

    /**
     * Receives the chosen day; if it is null, the choice is dropped.
     */
    private UpdateListener listener;
    private Date date;
    private CalendarView calendar;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If no date was set, the calendar opens on the current moment.
        Date date = this.date;
        if (date == null) {
            date = new Date();
        }

        GregorianCalendar lastDate = Utils.resetCalendar(new GregorianCalendar());

        Date minDate = Utils.parseDate("01.09.2017").getTime();
        // The upper bound starts from today, passed through Utils.resetCalendar, and moves forward
        // two days, so the day after tomorrow can be picked but no later day.
        lastDate.add(Calendar.DATE, 2);
        Date maxDate = lastDate.getTime();

        View view = inflater.inflate(R.layout.web_view_calendar_fragment, container);

        // hide the dialog title
        if (this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        this.calendar = view.findViewById(R.id.webViewCalendarView);
        calendar.setMaxDate(maxDate.getTime());
        calendar.setMinDate(minDate.getTime());
        calendar.setDate(date.getTime());
        calendar.setOnDateChangeListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(this.getResources().getDimensionPixelSize(R.dimen.sd_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
        // CalendarView reports months counting from zero, which is also what GregorianCalendar
        // expects, so the month passes through unchanged; the resulting Date is midnight of that
        // day in the default time zone.
        GregorianCalendar date = new GregorianCalendar(year, month, dayOfMonth);

        if (listener != null) {
            listener.onUpdateDate(date.getTime());
        }

        dismiss();
    }

}
