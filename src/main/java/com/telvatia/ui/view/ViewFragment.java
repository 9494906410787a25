/*
 * Shows a dialog with no title that lists names passed in its arguments, with one of them marked
 * as selected, and reports the tapped position to the hosting activity. onCreateView turns the
 * string array into ViewItem rows for a ViewAdapter, onStart sizes the dialog window, and
 * onItemClick passes on the index and closes the dialog.
 */
package com.telvatia.ui.view;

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

import androidx.annotation.NonNull;

import com.telvatia.R;
import com.telvatia.Updatable;

import java.util.ArrayList;
import java.util.List;

public class ViewFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * ITEMS_KEY holds the row labels as a string array, and SELECTED_KEY holds the int position to
     * highlight.
     */
    public final static String ITEMS_KEY = "ViewFragment.items";
    public final static String SELECTED_KEY = "ViewFragment.selected";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle. A missing array gives an empty
        // list, and a missing selection defaults to 0, so the first row is highlighted; a
        // selection outside the array highlights no row.
        String[] viewStrings = getArguments().getStringArray(ITEMS_KEY);
        if (viewStrings == null) {
            viewStrings = new String[0];
        }
        int selected = getArguments().getInt(SELECTED_KEY, 0);

        List<ViewItem> views = new ArrayList<>(viewStrings.length);
        for (int index = 0; index < viewStrings.length; index++) {
            views.add(new ViewItem(viewStrings[index], selected == index));
        }

        View view = inflater.inflate(R.layout.view_fragment, container);

        // hide the dialog title
        if (this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ListView viewList = view.findViewById(R.id.viewList);
        viewList.setAdapter(new ViewAdapter(this.getActivity(), R.layout.view_item, views));
        viewList.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width comes from a dimension resource and the height wraps the list; the
            // transparent background lets the inflated layout draw its own backdrop.
            dialog.getWindow().setLayout(this.getResources().getDimensionPixelSize(R.dimen.sd_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Activity activity = getActivity();
        // The hosting activity is cast to Updatable, and the index it receives is the row
        // position, in the same order as the ITEMS_KEY array.
        if (activity != null) {
            ((Updatable) activity).onUpdateView(index);
        }

        dismiss();
    }

}
