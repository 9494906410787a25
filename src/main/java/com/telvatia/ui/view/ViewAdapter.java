/*
 * Renders each ViewItem as a one-line text row and shows the selected item in a distinct colour
 * and bold type. getView reuses recycled rows through a holder kept in the row's tag, so each
 * inflated row looks up its TextView only once.
 */
package com.telvatia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telvatia.R;

import java.util.List;

public class ViewAdapter extends ArrayAdapter<ViewItem> {

    private Context context;
    private int elementResource;

    public ViewAdapter(Context context, int elementResource, List<ViewItem> items) {
        super(context, elementResource, items);

        this.context = context;
        this.elementResource = elementResource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolderItem viewHolder;

        if (convertView == null) {
            // The context given to the constructor must be an Activity, because the cast is how
            // the adapter gets a layout inflater; any other Context type fails here.
            convertView = ((Activity) context).getLayoutInflater().inflate(elementResource, parent, false);

            viewHolder = new ViewHolderItem();

            viewHolder.view = convertView.findViewById(R.id.view_item_item);

            // Storing the holder in the tag lets the else branch below get the TextView back
            // without another findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        ViewItem item = this.getItem(position);
        if (item != null) {
            viewHolder.view.setText(item.getName());

            // Both branches set colour and typeface, because a recycled row may still carry the
            // bold style of the item it showed before.
            if (item.isSelected()) {
                viewHolder.view.setTextColor(ContextCompat.getColor(context, R.color.sd_text_selected));
                viewHolder.view.setTypeface(Typeface.create(viewHolder.view.getTypeface(), Typeface.BOLD));
            } else {
                viewHolder.view.setTextColor(ContextCompat.getColor(context, R.color.sd_text));
                viewHolder.view.setTypeface(Typeface.create(viewHolder.view.getTypeface(), Typeface.NORMAL));
            }
        }

        return convertView;
    }

    private static class ViewHolderItem {
        TextView view;
    }

}
