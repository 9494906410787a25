/*
 * Sets an ImageView's drawable from a code string. The code is compared, ignoring case, against a
 * fixed if-else chain of literals, and ic_l_default is used when none matches. Codes starting "c_"
 * select ic_c_ drawables and codes starting "l_" select ic_l_ drawables; in each of two pairs, two
 * l_ codes share one image. The first matching branch wins, but no literal appears twice, so order
 * only affects how many comparisons run, and an unmatched code passes through every one. Like
 * other View calls, it is meant for the UI thread.
 */
package com.telvatia.util;

import android.widget.ImageView;

import com.telvatia.R;

public class FlagUtils {

    public static void setCountryFlag(ImageView iv, String country) {
        // A null country throws NullPointerException here, before any image is set. "C_EN" and
        // "c_en" match alike, but surrounding spaces are not trimmed, so " c_en" falls through to
        // the default.
        if (country.equalsIgnoreCase("c_en")) {
            iv.setImageResource(R.drawable.ic_c_england);
        } else if (country.equalsIgnoreCase("c_fr")) {
            iv.setImageResource(R.drawable.ic_c_france);
        } else if (country.equalsIgnoreCase("c_de")) {
            iv.setImageResource(R.drawable.ic_c_germany);
        } else if (country.equalsIgnoreCase("c_it")) {
            iv.setImageResource(R.drawable.ic_c_italy);
        } else if (country.equalsIgnoreCase("c_es")) {
            iv.setImageResource(R.drawable.ic_c_spain);
        } else if (country.equalsIgnoreCase("c_al")) {
            iv.setImageResource(R.drawable.ic_c_albania);
        } else if (country.equalsIgnoreCase("c_ad")) {
            iv.setImageResource(R.drawable.ic_c_andorra);
        } else if (country.equalsIgnoreCase("c_am")) {
            iv.setImageResource(R.drawable.ic_c_armenia);
        } else if (country.equalsIgnoreCase("c_at")) {
            iv.setImageResource(R.drawable.ic_c_austria);
        } else if (country.equalsIgnoreCase("c_az")) {
            iv.setImageResource(R.drawable.ic_c_azerbaijan);
        } else if (country.equalsIgnoreCase("c_by")) {
            iv.setImageResource(R.drawable.ic_c_belarus);
        } else if (country.equalsIgnoreCase("c_be")) {
            iv.setImageResource(R.drawable.ic_c_belgium);
        } else if (country.equalsIgnoreCase("c_ba")) {
            iv.setImageResource(R.drawable.ic_c_bosnia_and_herzegovina);
        } else if (country.equalsIgnoreCase("c_bg")) {
            iv.setImageResource(R.drawable.ic_c_bulgaria);
        } else if (country.equalsIgnoreCase("c_hr")) {
            iv.setImageResource(R.drawable.ic_c_croatia);
        } else if (country.equalsIgnoreCase("c_cy")) {
            iv.setImageResource(R.drawable.ic_c_cyprus);
        } else if (country.equalsIgnoreCase("c_cz")) {
            iv.setImageResource(R.drawable.ic_c_czech_republic);
        } else if (country.equalsIgnoreCase("c_dk")) {
            iv.setImageResource(R.drawable.ic_c_denmark);
        } else if (country.equalsIgnoreCase("c_ee")) {
            iv.setImageResource(R.drawable.ic_c_estonia);
        } else if (country.equalsIgnoreCase("c_fo")) {
            // Matching is on the whole literal, not a prefix or any outside country table, so a
            // code works only if it is spelled exactly as in one of these branches.
            iv.setImageResource(R.drawable.ic_c_faroe_islands);
        } else if (country.equalsIgnoreCase("c_fi")) {
            iv.setImageResource(R.drawable.ic_c_finland);
        } else if (country.equalsIgnoreCase("c_ge")) {
            iv.setImageResource(R.drawable.ic_c_georgia);
        } else if (country.equalsIgnoreCase("c_gi")) {
            iv.setImageResource(R.drawable.ic_c_gibraltar);
        } else if (country.equalsIgnoreCase("c_gr")) {
            iv.setImageResource(R.drawable.ic_c_greece);
        } else if (country.equalsIgnoreCase("c_hu")) {
            iv.setImageResource(R.drawable.ic_c_hungary);
        } else if (country.equalsIgnoreCase("c_is")) {
            iv.setImageResource(R.drawable.ic_c_iceland);
        } else if (country.equalsIgnoreCase("c_ie")) {
            iv.setImageResource(R.drawable.ic_c_ireland);
        } else if (country.equalsIgnoreCase("c_il")) {
            iv.setImageResource(R.drawable.ic_c_israel);
        } else if (country.equalsIgnoreCase("c_kz")) {
            iv.setImageResource(R.drawable.ic_c_kazakhstan);
        } else if (country.equalsIgnoreCase("c_xk")) {
            iv.setImageResource(R.drawable.ic_c_kosovo);
        } else if (country.equalsIgnoreCase("c_lv")) {
            iv.setImageResource(R.drawable.ic_c_latvia);
        } else if (country.equalsIgnoreCase("c_lt")) {
            iv.setImageResource(R.drawable.ic_c_lithuania);
        } else if (country.equalsIgnoreCase("c_lu")) {
            iv.setImageResource(R.drawable.ic_c_luxembourg);
        } else if (country.equalsIgnoreCase("c_mk")) {
            iv.setImageResource(R.drawable.ic_c_north_macedonia);
        } else if (country.equalsIgnoreCase("c_mt")) {
            iv.setImageResource(R.drawable.ic_c_malta);
        } else if (country.equalsIgnoreCase("c_md")) {
            iv.setImageResource(R.drawable.ic_c_moldova);
        } else if (country.equalsIgnoreCase("c_me")) {
            iv.setImageResource(R.drawable.ic_c_montenegro);
        } else if (country.equalsIgnoreCase("c_nl")) {
            // "c_nl" reaches this branch while "l_nl" reaches the later ic_l_uefa_nations_league
            // one, so the prefix must stay part of the code.
            iv.setImageResource(R.drawable.ic_c_netherlands);
        } else if (country.equalsIgnoreCase("c_ii")) {
            iv.setImageResource(R.drawable.ic_c_northern_ireland);
        } else if (country.equalsIgnoreCase("c_no")) {
            iv.setImageResource(R.drawable.ic_c_norway);
        } else if (country.equalsIgnoreCase("c_pl")) {
            iv.setImageResource(R.drawable.ic_c_poland);
        } else if (country.equalsIgnoreCase("c_pt")) {
            iv.setImageResource(R.drawable.ic_c_portugal);
        } else if (country.equalsIgnoreCase("c_ro")) {
            iv.setImageResource(R.drawable.ic_c_romania);
        } else if (country.equalsIgnoreCase("c_ru")) {
            iv.setImageResource(R.drawable.ic_c_russia);
        } else if (country.equalsIgnoreCase("c_sm")) {
            iv.setImageResource(R.drawable.ic_c_san_marino);
        } else if (country.equalsIgnoreCase("c_sx")) {
            iv.setImageResource(R.drawable.ic_c_scotland);
        } else if (country.equalsIgnoreCase("c_rs")) {
            iv.setImageResource(R.drawable.ic_c_serbia);
        } else if (country.equalsIgnoreCase("c_sk")) {
            iv.setImageResource(R.drawable.ic_c_slovakia);
        } else if (country.equalsIgnoreCase("c_si")) {
            iv.setImageResource(R.drawable.ic_c_slovenia);
        } else if (country.equalsIgnoreCase("c_se")) {
            iv.setImageResource(R.drawable.ic_c_sweden);
        } else if (country.equalsIgnoreCase("c_ch")) {
            iv.setImageResource(R.drawable.ic_c_switzerland);
        } else if (country.equalsIgnoreCase("c_tr")) {
            iv.setImageResource(R.drawable.ic_c_turkey);
        } else if (country.equalsIgnoreCase("c_ua")) {
            iv.setImageResource(R.drawable.ic_c_ukraine);
        } else if (country.equalsIgnoreCase("c_ww")) {
            iv.setImageResource(R.drawable.ic_c_wales);
        } else if (country.equalsIgnoreCase("c_dz")) {
            // Since order never changes the result, a new code can go anywhere in the c_ run as
            // long as its literal is not already present; a repeated literal would make the later
            // branch unreachable.
            iv.setImageResource(R.drawable.ic_c_algeria);
        } else if (country.equalsIgnoreCase("c_ao")) {
            iv.setImageResource(R.drawable.ic_c_angola);
        } else if (country.equalsIgnoreCase("c_ar")) {
            iv.setImageResource(R.drawable.ic_c_argentina);
        } else if (country.equalsIgnoreCase("c_au")) {
            iv.setImageResource(R.drawable.ic_c_australia);
        } else if (country.equalsIgnoreCase("c_bh")) {
            iv.setImageResource(R.drawable.ic_c_bahrain);
        } else if (country.equalsIgnoreCase("c_bo")) {
            iv.setImageResource(R.drawable.ic_c_bolivia);
        } else if (country.equalsIgnoreCase("c_br")) {
            iv.setImageResource(R.drawable.ic_c_brazil);
        } else if (country.equalsIgnoreCase("c_bi")) {
            iv.setImageResource(R.drawable.ic_c_burundi);
        } else if (country.equalsIgnoreCase("c_cm")) {
            iv.setImageResource(R.drawable.ic_c_cameroon);
        } else if (country.equalsIgnoreCase("c_ca")) {
            iv.setImageResource(R.drawable.ic_c_canada);
        } else if (country.equalsIgnoreCase("c_cl")) {
            // "c_cl" picks this image, while "l_cl" further down shares the suffix but picks
            // ic_l_europa_conference_league.
            iv.setImageResource(R.drawable.ic_c_chile);
        } else if (country.equalsIgnoreCase("c_cn")) {
            iv.setImageResource(R.drawable.ic_c_china);
        } else if (country.equalsIgnoreCase("c_co")) {
            iv.setImageResource(R.drawable.ic_c_colombia);
        } else if (country.equalsIgnoreCase("c_cd")) {
            iv.setImageResource(R.drawable.ic_c_congo_dr);
        } else if (country.equalsIgnoreCase("c_cr")) {
            iv.setImageResource(R.drawable.ic_c_costa_rica);
        } else if (country.equalsIgnoreCase("c_ci")) {
            iv.setImageResource(R.drawable.ic_c_cote_d_ivoire);
        } else if (country.equalsIgnoreCase("c_ec")) {
            iv.setImageResource(R.drawable.ic_c_ecuador);
        } else if (country.equalsIgnoreCase("c_eg")) {
            iv.setImageResource(R.drawable.ic_c_egypt);
        } else if (country.equalsIgnoreCase("c_sv")) {
            iv.setImageResource(R.drawable.ic_c_el_salvador);
        } else if (country.equalsIgnoreCase("c_gt")) {
            iv.setImageResource(R.drawable.ic_c_guatemala);
        } else if (country.equalsIgnoreCase("c_hn")) {
            iv.setImageResource(R.drawable.ic_c_honduras);
        } else if (country.equalsIgnoreCase("c_in")) {
            iv.setImageResource(R.drawable.ic_c_india);
        } else if (country.equalsIgnoreCase("c_id")) {
            iv.setImageResource(R.drawable.ic_c_indonesia);
        } else if (country.equalsIgnoreCase("c_ir")) {
            iv.setImageResource(R.drawable.ic_c_iran);
        } else if (country.equalsIgnoreCase("c_jp")) {
            iv.setImageResource(R.drawable.ic_c_japan);
        } else if (country.equalsIgnoreCase("c_ke")) {
            iv.setImageResource(R.drawable.ic_c_kenya);
        } else if (country.equalsIgnoreCase("c_kw")) {
            iv.setImageResource(R.drawable.ic_c_kuwait);
        } else if (country.equalsIgnoreCase("c_mw")) {
            iv.setImageResource(R.drawable.ic_c_malawi);
        } else if (country.equalsIgnoreCase("c_my")) {
            iv.setImageResource(R.drawable.ic_c_malaysia);
        } else if (country.equalsIgnoreCase("c_mr")) {
            iv.setImageResource(R.drawable.ic_c_mauritania);
        } else if (country.equalsIgnoreCase("c_mx")) {
            iv.setImageResource(R.drawable.ic_c_mexico);
        } else if (country.equalsIgnoreCase("c_ma")) {
            iv.setImageResource(R.drawable.ic_c_morocco);
        } else if (country.equalsIgnoreCase("c_nz")) {
            iv.setImageResource(R.drawable.ic_c_new_zealand);
        } else if (country.equalsIgnoreCase("c_ni")) {
            iv.setImageResource(R.drawable.ic_c_nicaragua);
        } else if (country.equalsIgnoreCase("c_ng")) {
            iv.setImageResource(R.drawable.ic_c_nigeria);
        } else if (country.equalsIgnoreCase("c_py")) {
            iv.setImageResource(R.drawable.ic_c_paraguay);
        } else if (country.equalsIgnoreCase("c_pe")) {
            iv.setImageResource(R.drawable.ic_c_peru);
        } else if (country.equalsIgnoreCase("c_qa")) {
            iv.setImageResource(R.drawable.ic_c_qatar);
        } else if (country.equalsIgnoreCase("c_sa")) {
            iv.setImageResource(R.drawable.ic_c_saudi_arabia);
        } else if (country.equalsIgnoreCase("c_sg")) {
            iv.setImageResource(R.drawable.ic_c_singapore);
        } else if (country.equalsIgnoreCase("c_za")) {
            iv.setImageResource(R.drawable.ic_c_south_africa);
        } else if (country.equalsIgnoreCase("c_kr")) {
            iv.setImageResource(R.drawable.ic_c_south_korea);
        } else if (country.equalsIgnoreCase("c_tw")) {
            iv.setImageResource(R.drawable.ic_c_taiwan);
        } else if (country.equalsIgnoreCase("c_tj")) {
            iv.setImageResource(R.drawable.ic_c_tajikistan);
        } else if (country.equalsIgnoreCase("c_th")) {
            iv.setImageResource(R.drawable.ic_c_thailand);
        } else if (country.equalsIgnoreCase("c_tn")) {
            iv.setImageResource(R.drawable.ic_c_tunisia);
        } else if (country.equalsIgnoreCase("c_tm")) {
            iv.setImageResource(R.drawable.ic_c_turkmenistan);
        } else if (country.equalsIgnoreCase("c_ae")) {
            iv.setImageResource(R.drawable.ic_c_uae);
        } else if (country.equalsIgnoreCase("c_uy")) {
            iv.setImageResource(R.drawable.ic_c_uruguay);
        } else if (country.equalsIgnoreCase("c_us")) {
            iv.setImageResource(R.drawable.ic_c_usa);
        } else if (country.equalsIgnoreCase("c_uz")) {
            iv.setImageResource(R.drawable.ic_c_uzbekistan);
        } else if (country.equalsIgnoreCase("c_ve")) {
            iv.setImageResource(R.drawable.ic_c_venezuela);
        } else if (country.equalsIgnoreCase("c_vn")) {
            iv.setImageResource(R.drawable.ic_c_vietnam);
        } else if (country.equalsIgnoreCase("c_zm")) {
            iv.setImageResource(R.drawable.ic_c_zambia);
        } else if (country.equalsIgnoreCase("l_chl")) {
            // Every l_ branch comes after all c_ branches, so an l_ code is first compared with
            // each c_ literal. No c_ literal equals an l_ one, so moving these branches earlier
            // would not change any result.
            iv.setImageResource(R.drawable.ic_l_champions_league);
        } else if (country.equalsIgnoreCase("l_eul")) {
            iv.setImageResource(R.drawable.ic_l_europa_league);
        } else if (country.equalsIgnoreCase("l_cl")) {
            iv.setImageResource(R.drawable.ic_l_europa_conference_league);
        } else if (country.equalsIgnoreCase("l_wcup")) {
            iv.setImageResource(R.drawable.ic_l_world_cup);
        } else if (country.equalsIgnoreCase("l_ech")) {
            iv.setImageResource(R.drawable.ic_l_european_championship);
        } else if (country.equalsIgnoreCase("l_nl")) {
            iv.setImageResource(R.drawable.ic_l_uefa_nations_league);
        } else if (country.equalsIgnoreCase("l_cosam")) {
            iv.setImageResource(R.drawable.ic_l_copa_sudamericana);
        } else if (country.equalsIgnoreCase("l_colib")) {
            iv.setImageResource(R.drawable.ic_l_copa_libertadores);
        } else if (country.equalsIgnoreCase("l_coam")) {
            iv.setImageResource(R.drawable.ic_l_copa_america);
        } else if (country.equalsIgnoreCase("l_aschl")) {
            iv.setImageResource(R.drawable.ic_l_afc_champions_league);
        } else if (country.equalsIgnoreCase("l_casia") || country.equalsIgnoreCase("l_ascwc")) {
            // Either code reaches this one image; the || stops at the first true test, so
            // "l_casia" is never compared with "l_ascwc".
            iv.setImageResource(R.drawable.ic_l_asian_cup);
        } else if (country.equalsIgnoreCase("l_afcon") || country.equalsIgnoreCase("l_chan")) {
            // To give another code this image, extend this || test; a separate branch with the
            // same call would also work, provided it sits before the final else.
            iv.setImageResource(R.drawable.ic_l_africa_cup_of_nations);
        } else {
            // Reached by any unmatched string, including the empty string and codes with other
            // prefixes, so an unknown code still gets an image instead of leaving the view's
            // previous one in place.
            iv.setImageResource(R.drawable.ic_l_default);
        }
    }
}
