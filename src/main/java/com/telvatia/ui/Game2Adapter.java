/*
 * Binds Game items to list rows for one two-outcome market, such as over/under, both teams to
 * score or double chance. Each row shows two percentages, two odds, the tip with its odd, and
 * either the final score or the live status. The market and odds format are read once from the
 * GameMapper state in the constructor. getView then fills shared local variables from the market's
 * own getters and colours the tip by comparing it with the outcome. Rows are recycled through a
 * holder kept in the view tag, so visibility, live texts and the blink animation are reset before
 * the state branches run.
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
import com.telvatia.model.ViewType;
import com.telvatia.util.FlagUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class Game2Adapter extends ArrayAdapter<Game> {
	/**
	 * Size in sp for odds printed from Game floats; FONT_SIZE_2 is used for the odds strings from
	 * TipOdds.
	 */
	private static final int FONT_SIZE_1 = 12;
	private static final int FONT_SIZE_2 = 11;

    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    private Context context;
	private int elementResource;
	/**
	 * Colours are resolved once here, so getView does no resource lookups per row.
	 */
	private int winColor = 0;
	private int lossColor = 0;
    private int postpColor = 0;
    private int normalColor = 0;
    private int liveColor = 0;
    /**
     * True when the state's odds format equals OddsFormat.getDefault(); it decides whether odds
     * come from the Game floats or from the TipOdds strings.
     */
    private boolean defaultOddsFormat = true;
	/**
	 * A single animation instance, started on the blink view of each in-progress row.
	 */
	private Animation animBlink;
	/**
	 * Market whose numbers the columns show; it is assigned only in the constructor, so it stays
	 * fixed for the adapter's life.
	 */
	private ViewType viewType;

	/**
	 * Reads the colours, animation, view type and odds format once; an adapter built before the
	 * state changes keeps the old market and format.
	 */
	public Game2Adapter(Context context, int textViewResourceId, List<Game> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.elementResource = textViewResourceId;
        winColor = ContextCompat.getColor(context, R.color.game_win);
		lossColor = ContextCompat.getColor(context, R.color.game_loss);
        postpColor = ContextCompat.getColor(context, R.color.game_postp);
        normalColor = ContextCompat.getColor(context, R.color.game_text);
        liveColor = ContextCompat.getColor(context, R.color.game_live);
		animBlink = AnimationUtils.loadAnimation(context, R.anim.blink);
		viewType = GameMapper.getInstance().getState().getViewType();
		defaultOddsFormat = (GameMapper.getInstance().getState().getOddsFormat() == OddsFormat.getDefault());
	}

	/**
	 * Reuses the holder of convertView when one is given; otherwise it inflates elementResource
	 * and caches the row's child views in a new holder.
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
			// Each id must exist in the row layout; findViewById returns null otherwise and the
			// later setText calls would throw.
			viewHolder.countryImage = convertView.findViewById(R.id.game2_country_flag);
			viewHolder.hour = convertView.findViewById(R.id.game2_hour);
            viewHolder.league = convertView.findViewById(R.id.game2_league);
            viewHolder.home = convertView.findViewById(R.id.game2_home_team);
            viewHolder.away = convertView.findViewById(R.id.game2_away_team);
			viewHolder.o1	= convertView.findViewById(R.id.game2_o1);
			viewHolder.p1	= convertView.findViewById(R.id.game2_p1);
			viewHolder.o2	= convertView.findViewById(R.id.game2_o2);
			viewHolder.p2	= convertView.findViewById(R.id.game2_p2);
			viewHolder.tip	= convertView.findViewById(R.id.game2_tip);
			viewHolder.odd	= convertView.findViewById(R.id.game2_odd);
			viewHolder.score= convertView.findViewById(R.id.game2_result_section);
			viewHolder.hs 	= convertView.findViewById(R.id.game2_home_score);
			viewHolder.as 	= convertView.findViewById(R.id.game2_away_score);
			viewHolder.live = convertView.findViewById(R.id.game2_live_section);
			viewHolder.hl   = convertView.findViewById(R.id.game2_home_live);
			viewHolder.al   = convertView.findViewById(R.id.game2_away_live);
			viewHolder.stl	= convertView.findViewById(R.id.game2_status_live);
			viewHolder.status = convertView.findViewById(R.id.game2_status_live_text);
			viewHolder.blink = convertView.findViewById(R.id.game2_status_left_blink);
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
			// Formats the kickoff as 24-hour HH:mm in the device locale.
			SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            viewHolder.hour.setText(outputFormat.format(item.getDate()));
			viewHolder.league.setText(item.getCn());
            viewHolder.home.setText(item.getHome());
            viewHolder.away.setText(item.getAway());
			// Null odds force the float columns below, and the string fields fall back to NO_DATA.
			TipOdds odds = item.getOdds();
			// pd, ood and sod belong to the first outcome (over, yes, 1X), and pu, oou and sou to
			// the second (under, no, X2); oddTip and oddTipStr copy the side the tip picked.
			float ood, oou, oddTip;
			int pd, pu;
			String sod, sou, oddTipStr, str_tip;
			boolean over;
			// Each market branch fills the same variables from its own getters; over records that
			// the tip is the first outcome.
			if (viewType == ViewType.OVER_UNDER_15) {
				pd = item.getPo15();
				pu = item.getPu15();
				ood = item.getOo15();
				oou = item.getOu15();
				if (odds != null) {
					sod = odds.getOo15();
					sou = odds.getOu15();
				}
				else {
					sod = Utils.NO_DATA;
					sou = Utils.NO_DATA;
				}
				over = item.isTipOver15();
				if (over) {
					str_tip = context.getString(R.string.tip_over);
					oddTip = ood;
					oddTipStr = sod;
				}
				else {
					str_tip = context.getString(R.string.tip_under);
					oddTip = oou;
					oddTipStr = sou;
				}
			}
			else if (viewType == ViewType.OVER_UNDER_25){
				pd = item.getPo25();
				pu = item.getPu25();
				ood = item.getOo25();
				oou = item.getOu25();
				if (odds != null) {
					sod = odds.getOo25();
					sou = odds.getOu25();
				}
				else {
					sod = Utils.NO_DATA;
					sou = Utils.NO_DATA;
				}
				over = item.isTipOver25();
				// Same choice as above with the branches swapped: a false flag selects the under
				// side.
				if (!over) {
					str_tip = context.getString(R.string.tip_under);
					oddTip = oou;
					oddTipStr = sou;
				}
				else {
					str_tip = context.getString(R.string.tip_over);
					oddTip = ood;
					oddTipStr = sod;
				}
			}
			else if (viewType == ViewType.OVER_UNDER_35) {
				pd = item.getPo35();
				pu = item.getPu35();
				ood = item.getOo35();
				oou = item.getOu35();
				if (odds != null) {
					sod = odds.getOo35();
					sou = odds.getOu35();
				}
				else {
					sod = Utils.NO_DATA;
					sou = Utils.NO_DATA;
				}
				over = item.isTipOver35();
				if (!over) {
					str_tip = context.getString(R.string.tip_under);
					oddTip = oou;
					oddTipStr = sou;
				}
				else {
					str_tip = context.getString(R.string.tip_over);
					oddTip = ood;
					oddTipStr = sod;
				}
			}
			else if (viewType == ViewType.BOTH_TEAMS_TO_SCORE) {
				pd = item.getPby();
				pu = item.getPbn();
				ood = item.getOby();
				oou = item.getObn();
				if (odds != null) {
					sod = odds.getOby();
					sou = odds.getObn();
				}
				else {
					sod = Utils.NO_DATA;
					sou = Utils.NO_DATA;
				}
				// For both teams to score, over means the tip is yes.
				over = item.isTipBtsYes();
				if (!over) {
					str_tip = context.getString(R.string.tip_btsn);
					oddTip = oou;
					oddTipStr = sou;
				}
				else {
					str_tip = context.getString(R.string.tip_btsy);
					oddTip = ood;
					oddTipStr = sod;
				}
			}
			else if (viewType == ViewType.DOUBLE_CHANCE) {
				pd = item.getP1X();
				pu = item.getPX2();
				ood = item.getOdd1X();
				oou = item.getOddX2();
				if (odds != null) {
					sod = odds.getOdd1X();
					sou = odds.getOddX2();
				}
				else {
					sod = Utils.NO_DATA;
					sou = Utils.NO_DATA;
				}
				// For double chance, over means the tip is 1X, otherwise X2.
				over = item.isTip1X();
				if (!over) {
					str_tip = context.getString(R.string.tip_X2);
					oddTip = oou;
					oddTipStr = sou;
				}
				else {
					str_tip = context.getString(R.string.tip_1X);
					oddTip = ood;
					oddTipStr = sod;
				}
			}
			else {
				// For an unknown view type, zero percentages make the tip show NO_DATA and skip
				// the win/loss colouring below.
				pd = 0;
				pu = 0;
                ood = 0;
                oou = 0;
                oddTip = 0;
				sod = Utils.NO_DATA;
                sou = Utils.NO_DATA;
                oddTipStr = Utils.NO_DATA;
				over = true;
				str_tip = "";
			}
			// A zero or negative percentage prints as NO_DATA.
			viewHolder.p1.setText(Utils.formatPercent(pd));
			viewHolder.p2.setText(Utils.formatPercent(pu));
			// Float odds go through formatOdd (1.5 shows as 1.50); otherwise the TipOdds strings
			// are shown as they are.
			if (defaultOddsFormat || odds == null) {
				viewHolder.o1.setText(Utils.formatOdd(ood));
				viewHolder.o2.setText(Utils.formatOdd(oou));
				viewHolder.odd.setText(Utils.formatOdd(oddTip));
				// A recycled row may still hold the smaller font.
				viewHolder.o1.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_1);
				viewHolder.o2.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_1);
				viewHolder.odd.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_1);
			}
			else {
				// smaller font for odds in a non-default format
				viewHolder.o1.setText(sod);
				viewHolder.o2.setText(sou);
				viewHolder.odd.setText(oddTipStr);
                viewHolder.o1.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_2);
                viewHolder.o2.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_2);
                viewHolder.odd.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_2);
			}
			// The tip shows only when the percentage sum is positive; with pd 0 and pu 0 it shows
			// NO_DATA.
			viewHolder.tip.setText((pu+pd)>0?str_tip:Utils.NO_DATA);
			//result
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
			// Win/loss colouring needs a tip (a positive percentage sum) and a result; otherwise
			// postponed, live and plain states are checked, in that order.
			if (((pu+pd) > 0) && item.hasResult()) {
				boolean result;
				// result is true when the first outcome of the market happened.
				if (viewType == ViewType.OVER_UNDER_15) {
					result = item.isOver15();
				}
				else if (viewType == ViewType.OVER_UNDER_25) {
					result = item.isOver25();
				}
				else if (viewType == ViewType.OVER_UNDER_35) {
					result = item.isOver35();
				}
				else if (viewType == ViewType.BOTH_TEAMS_TO_SCORE) {
					result = item.isBtsYes();
				}
				else if (viewType == ViewType.DOUBLE_CHANCE) {
					// Example: tip X2 (over false) with isDCX2 true gives result false, so the
					// check below colours the tip as a win.
					if (over) {
						result = item.isDC1X();
					}
					else {
						result = !(item.isDCX2());
					}
				}
				else {
					result = true;
				}
				// the tip wins when it matches the outcome
				if ((over && result) || (!over && !result)) {
					viewHolder.tip.setTextColor(winColor);
					viewHolder.odd.setTextColor(winColor);
				}
				else {
					viewHolder.tip.setTextColor(lossColor);
					viewHolder.odd.setTextColor(lossColor);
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
				// Only in-progress games show the blinking apostrophe; the clearAnimation call
				// above stops it on recycled rows.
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
