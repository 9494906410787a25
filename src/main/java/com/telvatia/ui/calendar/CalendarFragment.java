/*
 * Shows a dialog where the user picks a day on a CalendarView. The days run from a fixed earliest
 * date up to three days past the reset current date. The starting day comes from the
 * SELECTED_DATE_KEY argument. Picking a day or tapping the today label sends a Date to the host
 * activity through Updatable.onUpdateDate and then closes the dialog. The host activity must
 * implement Updatable, because both paths cast it without a check.
 */
package com.telvatia.ui.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvatia.R;
import com.telvatia.Updatable;
import com.telvatia.util.Utils;

import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarFragment extends DialogFragment implements View.OnClickListener, CalendarView.OnDateChangeListener {
    public static final String SELECTED_DATE_KEY = "CalendarFragment.selectedDate";

    private CalendarView calendar;
    private TextView today;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The caller must set arguments before the dialog is shown. The value is epoch
        // milliseconds, and a missing key reads as 0.
        Date selectedDate = new Date(getArguments().getLong(SELECTED_DATE_KEY));
        GregorianCalendar actDate = Utils.resetCalendar(new GregorianCalendar());
        Date minDate = Utils.parseDate("01.09.2017").getTime();
        // The calendar already holds the reset current time, so the upper bound is that same time
        // three days ahead.
        actDate.add(GregorianCalendar.DATE, 3);
        Date maxDate = actDate.getTime();
        View view = inflater.inflate(R.layout.calendar_fragment, container);
        if (getDialog().getWindow() != null) {
            // Window features must be requested before the dialog's content is installed, and for
            // a DialogFragment that happens after this view is returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        calendar = view.findViewById(R.id.calendarView);
        calendar.setMaxDate(maxDate.getTime());
        calendar.setMinDate(minDate.getTime());
        calendar.setDate(selectedDate.getTime());
        calendar.setOnDateChangeListener(this);
        today = view.findViewById(R.id.calendarToday);
        today.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // This runs in onStart because the dialog exists by then. The width is a fixed
                // dimension and the height fits the content. The transparent background leaves
                // only the inflated layout visible.
                dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.sd_dialog_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendarToday:
                // The today label sends Utils.resetDate of now, not the calendar's current value.
                // If the fragment is detached the activity is null, and then only the dismiss
                // runs.
                Activity activity = getActivity();
                if (activity != null) {
                    ((Updatable) activity).onUpdateDate(Utils.resetDate(new Date()));
                }
                dismiss();
                break;
            default:
                // Only the today label registers this listener, so any other id means a wiring
                // error.
                throw new UnsupportedOperationException("No switch case found for clicked item id: " + v.getId());
        }
    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
        // CalendarView months are zero-based like GregorianCalendar's, so they pass straight
        // through. The resulting Date is local midnight of that day.
        GregorianCalendar cal = new GregorianCalendar(year, month, dayOfMonth);
        Activity activity = getActivity();
        if (activity != null) {
            ((Updatable) activity).onUpdateDate(cal.getTime());
        }
        dismiss();
    }
}
