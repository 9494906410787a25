/*
 * Binds LeaguesItem rows to a layout with a name, a description and a checkbox. Recycled rows
 * reuse the views cached in a ViewHolderItem stored in the tag. All three views are set again on
 * every bind, so a row never shows a previous item's values. The context must be an Activity,
 * because the inflater comes from it.
 */
package com.telvatia.ui.favorite;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvatia.R;

import java.util.List;

public class LeaguesAdapter extends ArrayAdapter<LeaguesItem> {
    private Context context;
    private int elementResource;

    public LeaguesAdapter(Context context, int resource, List<LeaguesItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.elementResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolderItem holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(elementResource, parent, false);
            holder = new ViewHolderItem();
            holder.name = convertView.findViewById(R.id.favorite_leagues_item_name);
            holder.description = convertView.findViewById(R.id.favorite_leagues_item_description);
            holder.checkBox = convertView.findViewById(R.id.favorite_leagues_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        LeaguesItem item = getItem(position);
        if (item != null) {
            holder.name.setText(item.getName());
            holder.description.setText(item.getDescription());
            // The checkbox only shows the item's state, and this adapter installs no listener to
            // change it.
            holder.checkBox.setChecked(item.isChecked());
        }

        return convertView;
    }

    private static class ViewHolderItem {
        TextView name;
        TextView description;
        CheckBox checkBox;
    }
}
