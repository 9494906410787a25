/*
 * Shows a list dialog with no title, built from its arguments, with one stat type selected and a
 * reverse flag, and passes the tapped position to a listener before closing. onCreateView turns
 * the string array into StatTypeItem rows for a StatTypeAdapter, onStart sizes the window and
 * clears its background, and onItemClick notifies the listener and dismisses the dialog.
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
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.telvatia.R;

import java.util.ArrayList;
import java.util.List;

public class StatTypeFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * ITEMS_KEY carries the labels, SELECTED_KEY carries the highlighted position, and REVERSE_KEY
     * carries the direction flag for that row.
     */
    public final static String ITEMS_KEY = "StatTypeFragment.items";
    public final static String SELECTED_KEY = "StatTypeFragment.selected";
    public final static String REVERSE_KEY = "StatTypeFragment.reverse";

    /**
     * Optional; if none is set, tapping a row just closes the dialog.
     */
    private UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] statTypeStrings = getArguments().getStringArray(ITEMS_KEY);
        if (statTypeStrings == null) {
            statTypeStrings = new String[0];
        }
        // An arguments bundle is required. The defaults are position 0 and reverse set to false,
        // and a position past the end of the array leaves every row unhighlighted.
        int selected = getArguments().getInt(SELECTED_KEY, 0);
        boolean reverse = getArguments().getBoolean(REVERSE_KEY, false);

        List<StatTypeItem> statTypes = new ArrayList<>(statTypeStrings.length);
        for (int index = 0; index < statTypeStrings.length; index++) {
            statTypes.add(new StatTypeItem(statTypeStrings[index], selected == index, reverse));
        }

        View view = inflater.inflate(R.layout.stat_type_fragment, container);

        // hide the dialog title
        if (this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ListView statTypeList = view.findViewById(R.id.stat_type_list);
        statTypeList.setAdapter(new StatTypeAdapter(this.getActivity(), R.layout.stat_type_item, statTypes));
        statTypeList.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width comes from a shared dialog dimension and the height wraps the list; the
            // transparent window background leaves the layout's own background visible.
            dialog.getWindow().setLayout(this.getResources().getDimensionPixelSize(R.dimen.sd_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (listener != null) {
            listener.onUpdateStatType(index);
        }

        dismiss();
    }

}
