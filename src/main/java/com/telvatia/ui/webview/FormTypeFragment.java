/*
 * Shows a list dialog with no title, built from its arguments, that marks one form type as
 * selected with a direction flag and reports the tapped position to a listener. onCreateView
 * builds FormTypeItem rows for a FormTypeAdapter, onStart sizes the window, and onItemClick
 * notifies the listener and closes the dialog.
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

public class FormTypeFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * ITEMS_KEY holds the labels, SELECTED_KEY holds the position to highlight, and TOP_KEY holds
     * the direction flag shown on that row.
     */
    public final static String ITEMS_KEY = "FormTypeFragment.items";
    public final static String SELECTED_KEY = "FormTypeFragment.selected";
    public final static String TOP_KEY = "FormTypeFragment.top";

    /**
     * Set through setListener before a row is tapped; if it is null, a tap only closes the dialog.
     */
    private UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] formTypeStrings = getArguments().getStringArray(ITEMS_KEY);
        if (formTypeStrings == null) {
            formTypeStrings = new String[0];
        }
        // An arguments bundle must be present. Missing values default to the first row being
        // selected with top set to true, and a selected position outside the array highlights no
        // row.
        int selected = getArguments().getInt(SELECTED_KEY, 0);
        boolean top = getArguments().getBoolean(TOP_KEY, true);

        List<FormTypeItem> formTypes = new ArrayList<>(formTypeStrings.length);
        for (int index = 0; index < formTypeStrings.length; index++) {
            // Every item gets the same top flag, but only the selected row displays it.
            formTypes.add(new FormTypeItem(formTypeStrings[index], selected == index, top));
        }

        View view = inflater.inflate(R.layout.form_type_fragment, container);

        // hide the dialog title
        if (this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ListView formTypeList = view.findViewById(R.id.form_type_list);
        formTypeList.setAdapter(new FormTypeAdapter(this.getActivity(), R.layout.form_type_item, formTypes));
        formTypeList.setOnItemClickListener(this);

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
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (listener != null) {
            // The index is the row position, in the same order as the ITEMS_KEY array.
            listener.onUpdateFormType(index);
        }

        dismiss();
    }

}
