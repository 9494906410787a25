/*
 * Draws the favorite list from CountryLeague items, choosing one of three row forms per item: an
 * international section title for empty items, a country row, or a tournament row. Each row layout
 * holds all three sections. Every bind shows exactly one and hides the other two, because recycled
 * rows keep their old visibility. Country rows also carry a button that opens a LeaguesFragment
 * dialog for that row's position. The checkboxes only mirror isChecked. The context must be an
 * Activity, since it supplies both the inflater and the fragment manager.
 */
package com.telvatia.ui.favorite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvatia.R;
import com.telvatia.model.favorite.CountryLeague;
import com.telvatia.util.FlagUtils;

import java.util.List;

public class FavoriteAdapter extends ArrayAdapter<CountryLeague> {
    private Context context;
    private int elementResource;

    public FavoriteAdapter(Context context, int resource, List<CountryLeague> objects) {
        super(context, resource, objects);
        this.context = context;
        this.elementResource = resource;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolderItem holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(elementResource, parent, false);
            holder = new ViewHolderItem();
            holder.intTitleSection = convertView.findViewById(R.id.favorite_international_title_layout);
            holder.intTitle = convertView.findViewById(R.id.favorite_international_title);
            holder.countrySection = convertView.findViewById(R.id.favorite_item_country_layout);
            holder.countryImage = convertView.findViewById(R.id.favorite_country_flag);
            holder.countryCode = convertView.findViewById(R.id.favorite_country_code);
            holder.countryName = convertView.findViewById(R.id.favorite_country_name);
            holder.countryCheckBox = convertView.findViewById(R.id.favorite_country_checkbox);
            holder.countryButton = convertView.findViewById(R.id.favorite_country_button);
            holder.tournamentSection = convertView.findViewById(R.id.favorite_item_int_tour_layout);
            holder.tournamentImage = convertView.findViewById(R.id.favorite_int_tour_flag);
            holder.tournamentCode = convertView.findViewById(R.id.favorite_int_tour_code);
            holder.tournamentName = convertView.findViewById(R.id.favorite_int_tour_name);
            holder.tournamentCheckBox = convertView.findViewById(R.id.favorite_int_tour_checkbox);
            // The holder keeps all thirteen views, found once, and later binds read it back from
            // the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        CountryLeague item = getItem(position);
        if (item != null) {
            // Empty items are tested first, so an empty item is drawn as the title whatever
            // isCountry returns.
            if (item.isEmpty()) {
                holder.countrySection.setVisibility(View.GONE);
                holder.tournamentSection.setVisibility(View.GONE);
                holder.intTitleSection.setVisibility(View.VISIBLE);
                // The title text is a fixed string resource, not taken from the item.
                holder.intTitle.setText(context.getString(R.string.favorite_int));
            } else if (item.isCountry()) {
                holder.countrySection.setVisibility(View.VISIBLE);
                holder.tournamentSection.setVisibility(View.GONE);
                holder.intTitleSection.setVisibility(View.GONE);
                FlagUtils.setCountryFlag(holder.countryImage, item.getImageFlag());
                holder.countryCode.setText(item.getCode());
                holder.countryName.setText(item.getName());
                holder.countryCheckBox.setChecked(item.isChecked());
                // The position is stored on the button and read back on click, so a recycled
                // button reports the row it was last bound to.
                holder.countryButton.setTag(position);
                // Each bind installs a new listener, replacing the one from the row's previous
                // item.
                holder.countryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Get position
                        Integer position = (Integer) holder.countryButton.getTag();
                        Bundle arguments = new Bundle();
                        // The dialog receives only the position, under the
                        // LeaguesFragment.SELECTED_POSITION key.
                        arguments.putInt(LeaguesFragment.SELECTED_POSITION, position);
                        LeaguesFragment leaguesFragment = new LeaguesFragment();
                        leaguesFragment.setArguments(arguments);
                        // The dialog goes through the activity's framework fragment manager,
                        // tagged with the class's simple name.
                        leaguesFragment.show(((Activity) context).getFragmentManager(), leaguesFragment.getClass().getSimpleName());
                    }
                });
            } else {
                // Any non-empty item that is not a country is drawn as a tournament row with the
                // same flag, code, name and checked fields.
                holder.countrySection.setVisibility(View.GONE);
                holder.tournamentSection.setVisibility(View.VISIBLE);
                holder.intTitleSection.setVisibility(View.GONE);
                FlagUtils.setCountryFlag(holder.tournamentImage, item.getImageFlag());
                holder.tournamentCode.setText(item.getCode());
                holder.tournamentName.setText(item.getName());
                holder.tournamentCheckBox.setChecked(item.isChecked());
            }
        }

        return convertView;
    }

    private static class ViewHolderItem {
        LinearLayout intTitleSection;
        TextView intTitle;
        LinearLayout countrySection;
        ImageView countryImage;
        TextView countryCode;
        TextView countryName;
        CheckBox countryCheckBox;
        Button countryButton;
        LinearLayout tournamentSection;
        ImageView tournamentImage;
        TextView tournamentCode;
        TextView tournamentName;
        CheckBox tournamentCheckBox;
    }
}
