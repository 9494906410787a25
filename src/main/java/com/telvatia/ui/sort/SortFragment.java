/*
 * Shows a dialog listing the sort options passed in its arguments, with the current one
 * highlighted. On a tap it reports the chosen index to the host activity and closes. Labels come
 * from ITEMS_KEY, the current index from SORT_KEY and the direction from ASCENDING_KEY, and
 * SortAdapter draws the rows.
 */
package com.telvatia.ui.sort;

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

import com.telvatia.R;
import com.telvatia.Updatable;

import java.util.ArrayList;
import java.util.List;

public class SortFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    public static final String ITEMS_KEY = "SortFragment.items";
    public static final String SORT_KEY = "SortFragment.sort";
    public static final String ASCENDING_KEY = "SortFragment.ascending";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] array = getArguments().getStringArray(ITEMS_KEY);
        // Missing labels give an empty list rather than a crash.
        if (array == null) {
            array = new String[0];
        }

        int sort = getArguments().getInt(SORT_KEY, 0);
        boolean ascending = getArguments().getBoolean(ASCENDING_KEY, true);
        List<SortItem> items = new ArrayList<>(array.length);
        for (int i = 0; i < array.length; i++) {
            // Only the item at the sort index is marked selected; an index outside the array marks
            // none. All items carry the same direction, which the adapter shows on the selected
            // one only.
            SortItem sortItem = new SortItem(array[i], (sort == i), ascending);
            items.add(sortItem);
        }

        View view = inflater.inflate(R.layout.sort_fragment, container);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        ListView listView = view.findViewById(R.id.sortList);
        SortAdapter adapter = new SortAdapter(getActivity(), R.layout.sort_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.sd_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        // The host must implement com.telvatia.Updatable. It receives the list position, not a
        // sort type.
        if (activity != null) {
            ((Updatable) activity).onUpdateSort(position);
        }
        // The dialog closes whether or not an activity was attached.
        dismiss();
    }

}
