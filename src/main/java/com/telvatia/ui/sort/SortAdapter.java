/*
 * Draws each sort option row through a view holder. Every row shows the option's name. The
 * selected option also gets a colored bold label and an up or down arrow for its direction.
 */
package com.telvatia.ui.sort;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telvatia.R;

import java.util.List;

public class SortAdapter extends ArrayAdapter<SortItem> {

    /**
     * Must be an Activity, since rows are inflated with its layout inflater.
     */
    private Context context;
    private int elementResource;

    public SortAdapter(@NonNull Context context, int resource, @NonNull List<SortItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.elementResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolderItem viewHolderItem;
        // New rows are inflated unattached and keep their child views in a tag, so recycled rows
        // skip the lookups.
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(elementResource, parent, false);
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.sort = convertView.findViewById(R.id.sort_item_item);
            viewHolderItem.sortImage = convertView.findViewById(R.id.sort_item_image);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }

        SortItem item = getItem(position);

        if (item != null) {
            viewHolderItem.sort.setText(item.getName());

            // Every property is set on both branches because a recycled row still carries the look
            // of the item it showed before.
            if (item.isSelected()) {
                // Ascending picks the ascending color and the up arrow; descending picks the other
                // pair.
                int color = item.isAscending() ? R.color.sd_text_ascending : R.color.sd_text_descending;
                viewHolderItem.sort.setTextColor(ContextCompat.getColor(context, color));
                viewHolderItem.sort.setTypeface(Typeface.create(viewHolderItem.sort.getTypeface(), Typeface.BOLD));
                int image = item.isAscending() ? R.drawable.ic_arrow_drop_up_black_36dp : R.drawable.ic_arrow_drop_down_black_36dp;
                viewHolderItem.sortImage.setVisibility(View.VISIBLE);
                viewHolderItem.sortImage.setImageResource(image);
            } else {
                viewHolderItem.sort.setTextColor(ContextCompat.getColor(context, R.color.sd_text));
                viewHolderItem.sort.setTypeface(Typeface.create(viewHolderItem.sort.getTypeface(), Typeface.NORMAL));
                // Invisible rather than gone keeps the arrow's space reserved, so the row's layout
                // does not change with selection.
                viewHolderItem.sortImage.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private static class ViewHolderItem {
        TextView sort;
        ImageView sortImage;
    }

}
