/*
 * Renders DateItem rows for the date list. Each row shows a label made from the date and the
 * weekday name, plus an arrow image only on the selected row. getView reuses recycled rows through
 * a ViewHolderItem kept in the view tag. Every bind sets text, typeface, color and arrow
 * visibility again, so nothing carries over from the row's previous item. The context must be an
 * Activity, because the inflater is taken from it.
 */
package com.telvatia.ui.date;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telvatia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DateAdapter extends ArrayAdapter<DateItem> {
    private Context context;
    private int elementResource;
    private DateFormat dateFormat;
    private DateFormat dayFormat;

    public DateAdapter(Context context, int resource, List<DateItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.elementResource = resource;
        // The medium format follows the device's date settings. dayFormat gives the full weekday
        // name, e.g. "Monday".
        this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(getContext());
        this.dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolderItem holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(elementResource, parent, false);
            holder = new ViewHolderItem();
            holder.date = convertView.findViewById(R.id.date_item_item);
            holder.dateImage = convertView.findViewById(R.id.date_item_image);
            // The holder caches both child views so later binds skip findViewById. The else branch
            // reads it back from the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        DateItem item = getItem(position);
        if (item != null) {
            String text;
            if (item.isToday()) {
                // Today's row shows the localized today string in upper case in place of the date,
                // giving a label such as "TODAY - Monday".
                text = getContext().getString(R.string.today).toUpperCase(Locale.getDefault()) + " - " + dayFormat.format(item.getDate());
            } else {
                String tmpDate = dateFormat.format(item.getDate());
                // trim of "г." in RU
                if (tmpDate.endsWith("г.")) {
                    // replace removes every occurrence of the suffix, not only the trailing one.
                    // trim then drops the space that was left before it.
                    tmpDate = tmpDate.replace("г.", "").trim();
                }
                text = tmpDate + " - " + dayFormat.format(item.getDate());
            }
            holder.date.setText(text);
            holder.date.setGravity(Gravity.START);

            // selected
            if (item.isSelected()) {
                // Typeface.create starts from the view's current typeface, which on a recycled row
                // may already be bold. For that reason every branch sets the style explicitly.
                holder.date.setTypeface(Typeface.create(holder.date.getTypeface(), Typeface.BOLD));
                holder.date.setTextColor(ContextCompat.getColor(context, R.color.sd_selected));
                holder.dateImage.setVisibility(View.VISIBLE);
                holder.dateImage.setImageResource(R.drawable.ic_arrow_right_black_36dp);
            } else {
                // Styles have a priority order: selected beats today, and today beats the allowed
                // check. So a selected row or today's row never takes the disabled color.
                if (item.isToday()) {
                    holder.date.setTypeface(Typeface.create(holder.date.getTypeface(), Typeface.BOLD));

                    // today
                    holder.date.setTextColor(ContextCompat.getColor(context, R.color.sd_date_today));
                } else {
                    // normal
                    holder.date.setTypeface(Typeface.create(holder.date.getTypeface(), Typeface.NORMAL));
                    if (item.isAllowed()) {
                        holder.date.setTextColor(ContextCompat.getColor(context, R.color.sd_text));
                    } else {
                        holder.date.setTextColor(ContextCompat.getColor(context, R.color.sd_disabled));
                    }
                }
                // INVISIBLE keeps the arrow's space, so the labels line up with the selected row's
                // label.
                holder.dateImage.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private static class ViewHolderItem {
        TextView date;
        ImageView dateImage;
    }
}
