/*
 * Shows a dialog listing seven days around the reset current date, three before and three after,
 * for the user to choose from. onCreateView builds the DateItem rows, and DateAdapter draws them.
 * Each row is marked if it is today or equals the SELECTED_DATE_KEY argument. It is also marked
 * allowed if it lies between a fixed earliest date and three days past today. Tapping an allowed
 * row sends its date to the host activity through Updatable.onUpdateDate and closes the dialog.
 */
package com.telvatia.ui.date;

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
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.telvatia.R;
import com.telvatia.Updatable;
import com.telvatia.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    public static final String SELECTED_DATE_KEY = "DateFragment.selectedDate";

    /**
     * The list is filled in onCreateView. onItemClick indexes it by the adapter position, so its
     * order must match the rows shown.
     */
    private List<DateItem> dateItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Date selectedDate = new Date(getArguments().getLong(SELECTED_DATE_KEY));
        GregorianCalendar actDateCal = Utils.resetCalendar(new GregorianCalendar());
        Date today = actDateCal.getTime();
        Date minDate = Utils.parseDate("01.09.2017").getTime();
        actDateCal.add(GregorianCalendar.DATE, 3);
        Date maxDate = actDateCal.getTime();
        // This rewinds to today after the maxDate step. Both loops below rely on the calendar
        // sitting at today before each step.
        actDateCal.setTime(today);
        // last
        for (int i = 3; i > 0; i--) {
            // Each pass steps back i days, builds the item, then steps forward i days, so the
            // calendar returns to today. With i = 3, 2, 1 this adds today-3, today-2 and today-1
            // in that order.
            actDateCal.add(GregorianCalendar.DATE, -i);
            dateItems.add(new DateItem(
                    actDateCal.getTime(),
                    today.equals(actDateCal.getTime()),
                    !actDateCal.getTime().before(minDate),
                    actDateCal.getTime().equals(selectedDate)
            ));
            actDateCal.add(GregorianCalendar.DATE, i);
        }
        // today
        dateItems.add(new DateItem(
                today,
                true,
                !today.after(maxDate) && !today.before(minDate),
                today.equals(selectedDate)
        ));
        // next
        for (int i = 1; i <= 3; i++) {
            // The same step-and-return pattern gives today+1, today+2 and today+3. Only the upper
            // bound is checked here, and since maxDate is today+3 all three rows are allowed.
            actDateCal.add(GregorianCalendar.DATE, i);
            dateItems.add(new DateItem(
                    actDateCal.getTime(),
                    today.equals(actDateCal.getTime()),
                    !actDateCal.getTime().after(maxDate),
                    actDateCal.getTime().equals(selectedDate)
            ));
            actDateCal.add(GregorianCalendar.DATE, -i);
        }
        View view = inflater.inflate(R.layout.date_fragment, container);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        ListView dateList = view.findViewById(R.id.dateList);
        dateList.setAdapter(new DateAdapter(getActivity(), R.layout.date_item, dateItems));
        dateList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow()
                        .setLayout(getResources().getDimensionPixelSize(R.dimen.sd_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DateItem item = dateItems.get(position);
        // A tap on a disallowed row is ignored and the dialog stays open.
        if (item.isAllowed()) {
            Activity activity = getActivity();
            if (activity != null) {
                ((Updatable) activity).onUpdateDate(item.getDate());
            }
            dismiss();
        }
    }
}
