/*
 * Renders StandingItem rows into one shared row layout that holds every possible section, and
 * shows only the section matching the item's kind. Views are recycled through a holder kept in the
 * row's tag. For that reason each branch of getView sets the visibility of all six sections;
 * otherwise a recycled row would keep sections from its previous item.
 */
package com.telvatia.ui.standing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvatia.R;
import com.telvatia.util.FlagUtils;

import java.util.List;

public class StandingAdapter extends ArrayAdapter<StandingItem> {

    private int elementResource;
    private Context context;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     * viewResourceId is the row layout inflated for every position.
     */
    public StandingAdapter(Context context, int viewResourceId, List<StandingItem> elements) {
        super(context, viewResourceId, elements);

        this.context = context;
        this.elementResource = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;

        // A new row is inflated and its child views looked up once. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(elementResource, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.intTitleSection = convertView.findViewById(R.id.standing_international_title_layout);
            viewHolder.intTitle = convertView.findViewById(R.id.standing_international_title);

            viewHolder.countrySection = convertView.findViewById(R.id.standing_item_country_layout);
            viewHolder.countryImage = convertView.findViewById(R.id.standing_country_flag);
            viewHolder.countryCode = convertView.findViewById(R.id.standing_country_code);
            viewHolder.countryName = convertView.findViewById(R.id.standing_country_name);

            viewHolder.countrySection2 = convertView.findViewById(R.id.standing_item_country_layout2);
            viewHolder.countryImage2 = convertView.findViewById(R.id.standing_country_flag2);
            viewHolder.countryCode2 = convertView.findViewById(R.id.standing_country_code2);
            viewHolder.countryName2 = convertView.findViewById(R.id.standing_country_name2);

            viewHolder.leagueSection = convertView.findViewById(R.id.standing_league_layout);
            viewHolder.leagueName = convertView.findViewById(R.id.standing_league_name);
            viewHolder.leagueDelimiter = convertView.findViewById(R.id.standing_league_delimiter);

            viewHolder.countryDelimiter = convertView.findViewById(R.id.standing_country_delimiter);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        StandingItem standingItem = getItem(position);

        // The checks run in a fixed order because the kinds overlap. A delimiter row also has a
        // null name, and the league delimiter's empty name also satisfies isLeague. Reordering the
        // checks would draw delimiters as international titles, or league delimiters as blank
        // league rows.
        if (standingItem != null) {

            if (standingItem.isDelimiter()) {
                viewHolder.intTitleSection.setVisibility(View.GONE);
                viewHolder.countrySection.setVisibility(View.GONE);
                viewHolder.countrySection2.setVisibility(View.GONE);
                viewHolder.leagueSection.setVisibility(View.GONE);
                viewHolder.leagueDelimiter.setVisibility(View.GONE);
                viewHolder.countryDelimiter.setVisibility(View.VISIBLE);
            } else if (standingItem.isLeagueDelimiter()) {
                viewHolder.intTitleSection.setVisibility(View.GONE);
                viewHolder.countrySection.setVisibility(View.GONE);
                viewHolder.countrySection2.setVisibility(View.GONE);
                viewHolder.leagueSection.setVisibility(View.GONE);
                viewHolder.leagueDelimiter.setVisibility(View.VISIBLE);
                viewHolder.countryDelimiter.setVisibility(View.GONE);
            } else if (standingItem.isInternationalDelimiter()) {
                viewHolder.intTitleSection.setVisibility(View.VISIBLE);
                viewHolder.countrySection.setVisibility(View.GONE);
                viewHolder.countrySection2.setVisibility(View.GONE);
                viewHolder.leagueSection.setVisibility(View.GONE);
                viewHolder.leagueDelimiter.setVisibility(View.GONE);
                viewHolder.countryDelimiter.setVisibility(View.GONE);

                // The title text comes from resources, not from the item.
                viewHolder.intTitle.setText(context.getString(R.string.standing_int));
            } else if (standingItem.isLeague()) {
                viewHolder.intTitleSection.setVisibility(View.GONE);
                viewHolder.countrySection.setVisibility(View.GONE);
                viewHolder.countrySection2.setVisibility(View.GONE);
                viewHolder.leagueSection.setVisibility(View.VISIBLE);
                viewHolder.leagueDelimiter.setVisibility(View.GONE);
                viewHolder.countryDelimiter.setVisibility(View.GONE);

                viewHolder.leagueName.setText(standingItem.getName());
            } else {
                viewHolder.intTitleSection.setVisibility(View.GONE);
                viewHolder.leagueSection.setVisibility(View.GONE);
                viewHolder.leagueDelimiter.setVisibility(View.GONE);
                viewHolder.countryDelimiter.setVisibility(View.GONE);

                // A country header with nested leagues uses the second country layout. A
                // standalone country or international entry uses the first.
                if (standingItem.hasLeagues()) {
                    viewHolder.countrySection.setVisibility(View.GONE);
                    viewHolder.countrySection2.setVisibility(View.VISIBLE);

                    FlagUtils.setCountryFlag(viewHolder.countryImage2, standingItem.getImageFlag());
                    viewHolder.countryCode2.setText(standingItem.getCode());
                    viewHolder.countryName2.setText(standingItem.getName());
                } else {
                    viewHolder.countrySection.setVisibility(View.VISIBLE);
                    viewHolder.countrySection2.setVisibility(View.GONE);

                    FlagUtils.setCountryFlag(viewHolder.countryImage, standingItem.getImageFlag());
                    viewHolder.countryCode.setText(standingItem.getCode());
                    viewHolder.countryName.setText(standingItem.getName());
                }
            }
        }

        return convertView;
    }

    /**
     * Holds one row's looked-up child views so recycling avoids repeated findViewById calls. The
     * six LinearLayouts are the sections toggled in getView.
     */
    private static class ViewHolderItem {
        LinearLayout intTitleSection;
        TextView intTitle;

        LinearLayout countrySection;
        ImageView countryImage;
        TextView countryCode;
        TextView countryName;

        LinearLayout countrySection2;
        ImageView countryImage2;
        TextView countryCode2;
        TextView countryName2;

        LinearLayout leagueSection;
        TextView leagueName;
        LinearLayout leagueDelimiter;

        LinearLayout countryDelimiter;
    }
}
