/*
 * Renders StatTypeItem rows as a label with an arrow image. The selected row turns bold, takes a
 * colour for its direction and shows its arrow, while the other rows stay plain with the arrow
 * hidden. A holder in each row's tag means each inflated row looks up both views only once.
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

public class StatTypeAdapter extends ArrayAdapter<StatTypeItem> {

    private Context context;
    private int elementResource;

    public StatTypeAdapter(Context context, int elementResource, List<StatTypeItem> items) {
        super(context, elementResource, items);

        this.context = context;
        this.elementResource = elementResource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        StatTypeHolderItem viewHolder;

        if (convertView == null) {
            // The context must be an Activity, because the cast is how the adapter gets its
            // inflater; any other Context type fails here.
            convertView = ((Activity) context).getLayoutInflater().inflate(elementResource, parent, false);

            viewHolder = new StatTypeHolderItem();

            viewHolder.type = convertView.findViewById(R.id.stat_type_item_item);
            viewHolder.typeImage = convertView.findViewById(R.id.stat_type_item_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StatTypeHolderItem) convertView.getTag();
        }

        StatTypeItem item = this.getItem(position);
        if (item != null) {
            viewHolder.type.setText(item.getName());

            // When reverse is false, the row gets the ascending colour and the drop-down arrow;
            // when it is true, the row gets the descending colour and the drop-up arrow.
            if(item.isSelected()) {
                viewHolder.type.setTextColor(ContextCompat.getColor(context,
                        (!item.isReverse()) ? R.color.sd_text_ascending : R.color.sd_text_descending));

                viewHolder.type.setTypeface(Typeface.create(viewHolder.type.getTypeface(), Typeface.BOLD));

                viewHolder.typeImage.setVisibility(View.VISIBLE);
                viewHolder.typeImage.setImageResource((item.isReverse()) ? R.drawable.ic_arrow_drop_up_black_36dp : R.drawable.ic_arrow_drop_down_black_36dp);
            } else {
                viewHolder.type.setTextColor(ContextCompat.getColor(context, R.color.sd_text));
                viewHolder.type.setTypeface(Typeface.create(viewHolder.type.getTypeface(), Typeface.NORMAL));

                // The arrow is hidden as INVISIBLE, not GONE, so its slot still takes space and
                // the labels stay aligned. Both branches rewrite every style because a recycled
                // row keeps the look of the item it showed before.
                viewHolder.typeImage.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private static class StatTypeHolderItem {
        TextView type;
        ImageView typeImage;
    }

}
