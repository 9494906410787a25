/*
 * Renders FormTypeItem rows, each made of a label and an arrow image. The selected row is bold,
 * takes a colour for its direction and shows an arrow, while the other rows stay plain with the
 * arrow hidden. Rows are recycled through a holder kept in the view tag, so each inflated row
 * looks up both views only once.
 */
package com.telvatia.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telvatia.R;

import java.util.List;

public class FormTypeAdapter extends ArrayAdapter<FormTypeItem> {

    private Context context;
    private int elementResource;

    public FormTypeAdapter(Context context, int elementResource, List<FormTypeItem> items) {
        super(context, elementResource, items);

        this.context = context;
        this.elementResource = elementResource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        FormTypeHolderItem viewHolder;

        if (convertView == null) {
            // The context must be an Activity, because the cast is how the adapter gets a layout
            // inflater; any other Context type fails here.
            convertView = ((Activity) context).getLayoutInflater().inflate(elementResource, parent, false);

            viewHolder = new FormTypeHolderItem();

            viewHolder.type = convertView.findViewById(R.id.form_type_item_item);
            viewHolder.typeImage = convertView.findViewById(R.id.form_type_item_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FormTypeHolderItem) convertView.getTag();
        }

        FormTypeItem item = this.getItem(position);
        if (item != null) {
            viewHolder.type.setText(item.getName());

            // The top flag picks the pair: when true, the row gets the ascending colour and the
            // drop-down arrow; when false, it gets the descending colour and the drop-up arrow.
            if(item.isSelected()) {
                viewHolder.type.setTextColor(ContextCompat.getColor(context,
                        (item.isTop()) ? R.color.sd_text_ascending : R.color.sd_text_descending));

                viewHolder.type.setTypeface(Typeface.create(viewHolder.type.getTypeface(), Typeface.BOLD));

                viewHolder.typeImage.setVisibility(View.VISIBLE);
                viewHolder.typeImage.setImageResource((item.isTop()) ? R.drawable.ic_arrow_drop_down_black_36dp : R.drawable.ic_arrow_drop_up_black_36dp);
            } else {
                viewHolder.type.setTextColor(ContextCompat.getColor(context, R.color.sd_text));
                viewHolder.type.setTypeface(Typeface.create(viewHolder.type.getTypeface(), Typeface.NORMAL));

                // INVISIBLE, unlike GONE, keeps the image's space, so labels line up across
                // selected and unselected rows. Both branches reset the styling because a recycled
                // row keeps the look of the item it showed before.
                viewHolder.typeImage.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private static class FormTypeHolderItem {
        TextView type;
        ImageView typeImage;
    }

}
