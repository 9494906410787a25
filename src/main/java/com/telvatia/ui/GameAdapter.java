/*
 * Binds Game items to rows of the three-outcome list (1, X, 2). Each row shows the percentages and
 * odds for all three outcomes, the tip with its odd, and either the final score or the live
 * status. The odds format is read once from the GameMapper state in the constructor, and it
 * decides whether odds come from the Game floats or from the TipOdds strings. Here the tip text
 * and its win or loss come straight from Game, not from a view type. Rows are recycled through a
 * holder in the view tag, so the result and live views are reset before each row is coloured.
 */
package com.telvatia.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvatia.R;
import com.telvatia.model.Game;
import com.telvatia.model.GameMapper;
import com.telvatia.model.OddsFormat;
import com.telvatia.model.TipOdds;
import com.telvatia.util.FlagUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class GameAdapter extends ArrayAdapter<Game> {
	/**
	 * Size in sp for float odds; FONT_SIZE_2 is for the TipOdds strings.
	 */
	private static final int FONT_SIZE_1 = 12;
	private static final int FONT_SIZE_2 = 11;

    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    private Context context;
	private int elementResource;
	private int winColor = 0;
	private int lossColor = 0;
    private int postpColor = 0;
    private int normalColor = 0;
    private int liveColor = 0;
    /**
     * Compared once against OddsFormat.getDefault(); the adapter keeps this value until it is
     * rebuilt.
     */
    private boolean defaultOddsFormat = true;
	private Animation animBlink;

	/**
	 * Resolves the colours, animation and odds format once, so getView does no lookups per row.
	 */
	public GameAdapter(Context context, int textViewResourceId, List<Game> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.elementResource = textViewResourceId;
		winColor = ContextCompat.getColor(context, R.color.game_win);
		lossColor = ContextCompat.getColor(context, R.color.game_loss);
        postpColor = ContextCompat.getColor(context, R.color.game_postp);
        normalColor = ContextCompat.getColor(context, R.color.game_text);
        liveColor = ContextCompat.getColor(context, R.color.game_live);
		animBlink = AnimationUtils.loadAnimation(context, R.anim.blink);
		defaultOddsFormat = (GameMapper.getInstance().getState().getOddsFormat() == OddsFormat.getDefault());
	}

	/**
	 * Reuses the holder of convertView when one is given; otherwise it inflates elementResource
	 * and caches its child views.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		// object item based on the position
		if (convertView == null) {
            // inflate the item layout
            convertView = ((Activity) context).getLayoutInflater().inflate(elementResource, parent, false);
            // initialize the view holder
            viewHolder = new ViewHolderItem();
			viewHolder.countryImage = convertView.findViewById(R.id.game_country_flag);
            viewHolder.hour = convertView.findViewById(R.id.game_hour);
            viewHolder.league = convertView.findViewById(R.id.game_league);
            viewHolder.home = convertView.findViewById(R.id.game_home_team);
            viewHolder.away = convertView.findViewById(R.id.game_away_team);
			viewHolder.o1	= convertView.findViewById(R.id.game_o1);
			viewHolder.p1	= convertView.findViewById(R.id.game_p1);
			viewHolder.oX	= convertView.findViewById(R.id.game_oX);
			viewHolder.pX	= convertView.findViewById(R.id.game_pX);
			viewHolder.o2	= convertView.findViewById(R.id.game_o2);
			viewHolder.p2	= convertView.findViewById(R.id.game_p2);
			viewHolder.tip	= convertView.findViewById(R.id.game_tip);
			viewHolder.odd	= convertView.findViewById(R.id.game_odd);
			viewHolder.score= convertView.findViewById(R.id.game_result_section);
			viewHolder.hs 	= convertView.findViewById(R.id.game_home_score);
			viewHolder.as 	= convertView.findViewById(R.id.game_away_score);
			viewHolder.live = convertView.findViewById(R.id.game_live_section);
			viewHolder.hl   = convertView.findViewById(R.id.game_home_live);
			viewHolder.al   = convertView.findViewById(R.id.game_away_live);
			viewHolder.stl	= convertView.findViewById(R.id.game_status_live);
			viewHolder.status = convertView.findViewById(R.id.game_status_live_text);
			viewHolder.blink = convertView.findViewById(R.id.game_status_left_blink);
            // store the holder with the view
            convertView.setTag(viewHolder);
        } else {
            // recycle existing view if passed as parameter
			viewHolder = (ViewHolderItem) convertView.getTag();
		}
        
		// get the item for the current position
		Game item = getItem(position);
    	
		// With a null item, a recycled row keeps its previous contents.
		if (item != null) {
			// fill data
            FlagUtils.setCountryFlag(viewHolder.countryImage, item.getCc());
			SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            viewHolder.hour.setText(outputFormat.format(item.getDate()));
			viewHolder.league.setText(item.getCn());
            viewHolder.home.setText(item.getHome());
            viewHolder.away.setText(item.getAway());
			// Non-positive percentages print as NO_DATA.
			viewHolder.p1.setText(Utils.formatPercent(item.getP1()));
			viewHolder.pX.setText(Utils.formatPercent(item.getPX()));
			viewHolder.p2.setText(Utils.formatPercent(item.getP2()));
			TipOdds odds = item.getOdds();
			// Null odds fall back to float formatting even in a non-default format (1.5 shows as
			// 1.50).
			if (defaultOddsFormat || odds == null) {
				viewHolder.o1.setText(Utils.formatOdd(item.getOdd1()));
				viewHolder.oX.setText(Utils.formatOdd(item.getOddX()));
				viewHolder.o2.setText(Utils.formatOdd(item.getOdd2()));
				viewHolder.odd.setText(Utils.formatOdd(item.getOdd()));
				// A recycled row may still hold the smaller font.
				viewHolder.o1.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_1);
				viewHolder.oX.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_1);
				viewHolder.o2.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_1);
				viewHolder.odd.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_1);
			}
			else {
				// smaller font for odds in a non-default format
				viewHolder.o1.setText(odds.getOdd1());
				viewHolder.oX.setText(odds.getOddX());
				viewHolder.o2.setText(odds.getOdd2());
				viewHolder.odd.setText(odds.getOdd());
                viewHolder.o1.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_2);
                viewHolder.oX.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_2);
                viewHolder.o2.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_2);
                viewHolder.odd.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_2);
			}
			// Without a tip, the tip column shows NO_DATA.
			viewHolder.tip.setText(item.hasTip()?item.getTip():Utils.NO_DATA);
			// Restores the score layout first, since a recycled row may have shown live state.
			viewHolder.score.setVisibility(View.VISIBLE);
			viewHolder.hs.setText(item.getHomeScore());
			viewHolder.as.setText(item.getAwayScore());
			viewHolder.live.setVisibility(View.GONE);
			viewHolder.hl.setText("");
			viewHolder.al.setText("");
			viewHolder.status.setText("");
			viewHolder.blink.setVisibility(View.GONE);
			viewHolder.blink.setText("");
			viewHolder.blink.clearAnimation();
			// A finished game is coloured by its tip outcome; a result that is neither a win nor a
			// loss gets the plain colour.
			if (item.hasResult()) {
				if (item.isWin()) {
					viewHolder.tip.setTextColor(winColor);
					viewHolder.odd.setTextColor(winColor);
				}
				else if (item.isLoss()) {
					viewHolder.tip.setTextColor(lossColor);
					viewHolder.odd.setTextColor(lossColor);
				}
				else {
					viewHolder.tip.setTextColor(normalColor);
					viewHolder.odd.setTextColor(normalColor);
				}
			}
			else if (item.isPostponed()) {
				viewHolder.tip.setTextColor(postpColor);
				viewHolder.odd.setTextColor(postpColor);
			}
			else if	(item.hasLive()){
				viewHolder.tip.setTextColor(normalColor);
				viewHolder.odd.setTextColor(normalColor);
				viewHolder.score.setVisibility(View.GONE);
				viewHolder.live.setVisibility(View.VISIBLE);
				viewHolder.hl.setText(item.getHomeLiveString());
				viewHolder.al.setText(item.getAwayLiveString());
				// A status longer than three characters gets a right padding of 2 pixels instead
				// of 4.
				if (item.getStatusLiveLength() > 3) {
					viewHolder.stl.setPadding(0,0,2,0);
				}
				else {
					viewHolder.stl.setPadding(0,0,4,0);
				}
				viewHolder.status.setText(item.getStatusLive());
				// Only in-progress games blink; the clearAnimation call above stops the animation
				// on recycled rows.
				if (item.isInProgress()) {
					viewHolder.blink.setVisibility(View.VISIBLE);
					viewHolder.blink.setText("'");
					viewHolder.blink.startAnimation(animBlink);
				}
			}
			else	{
				viewHolder.tip.setTextColor(normalColor);
				viewHolder.odd.setTextColor(normalColor);
			}
		}
		return convertView;
	}

    /**
     * Child views of one row, looked up once and stored in the row's tag.
     */
    @SuppressWarnings("WeakerAccess")
	private static class ViewHolderItem {
		ImageView countryImage;
		TextView  hour;
        TextView  league;
		TextView  home;
		TextView  away;
		TextView  o1;
		TextView  p1;
		TextView  oX;
		TextView  pX;
		TextView  o2;
		TextView  p2;
		TextView  tip;
		TextView  odd;
		RelativeLayout score;
		TextView  hs;
		TextView  as;
		RelativeLayout live;
		TextView  hl;
		TextView  al;
		RelativeLayout stl;
		TextView status;
		TextView blink;
	}
}
