/*
 * Holds one game: teams, country, date, odds and percentages for several bet markets, plus a final
 * score string and a live score string. Both strings are parsed lazily and only once, on the first
 * hasResult() call or the first hasLive() or updateLive() call. The outcome checks such as
 * isOver25 read the parsed goals, so hasResult() must run before them. updateLive merges later
 * live data into the parsed values and reports whether anything changed. The tip checks pair a
 * percentage with two opposing odds to decide whether the tip side is predicted.
 */
package com.telvatia.model;

import java.util.Date;

public class Game {

    private int id;
    private String home;
    private String away;
    private String cc;
    private String cn;
    private Date date;
    private float odd1, oddX, odd2, odd, odd1X, oddX2, odd12;

    private int tid, lid;
    private int ftd;
    private int cid;

    private int pX;
    private int p2;
    private int p1;
    /**
     * Percentage for the tip side out of 100; getPX2 derives the other side as 100 minus it, and 0
     * means no tip.
     */
    private int p1X;

    /**
     * Raw live text, read once by parseLive into the three live fields below, which updateLive
     * then keeps current.
     */
    private String live;
    private int lts;

    private String statusLive;
    private int awayLive;
    private int homeLive;

    private String score, status;
    private int homeGoals, awayGoals;
    /**
     * hasResult becomes true only when both halves of the score parse as integers. scoreParsed
     * stops any reparse, so a setScore after the first hasResult() call leaves the goals
     * unchanged.
     */
    private boolean hasResult;
    private boolean scoreParsed;

    private boolean hasLive;
    /**
     * True when the live status begins with a digit: status "45" gives true, "FT" gives false.
     */
    boolean inProgress;
    private boolean liveParsed;

    private TipOdds odds;

    /**
     * Percentages read by isTipOver15/25/35 and isTipBtsYes; 0 means absent, as the matching
     * hasTip and getPu methods treat it.
     */
    private int po15, po25, po35, pby;
    /**
     * Each oo/oby odd is weighed against the ou/obn odd on the next line in isTip.
     */
    private float oo15, oo25, oo35, oby;
    private float ou15, ou25, ou35, obn;

    private String tip, cns;

    public boolean hasResult() {
        parseScore();
        return hasResult;
    }

    public boolean hasLive() {
        parseLive();
        return hasLive;
    }

    public boolean updateLive(LiveScore s) {
        // The initial live string is read first, so it never overwrites a newer update.
        parseLive();

        boolean update = false;

        if (homeLive != s.getHs()) {
            homeLive = s.getHs();
            update = true;
        }

        if (awayLive != s.getAs()) {
            awayLive = s.getAs();
            update = true;
        }

        // A null status, left when the initial live text was absent or too short, counts as a
        // change, so the update's status is taken.
        if (statusLive == null || !statusLive.equals(s.getSt())) {
            statusLive = s.getSt();
            // inProgress is recomputed only when the status changes; the null check is needed
            // because the update's status may itself be null.
            inProgress = statusLive != null && !statusLive.isEmpty() && Character.isDigit(statusLive.charAt(0));
            update = true;
        }

        // hasLive is raised only on a real change; an update equal to the parsed values leaves it
        // as parseLive set it.
        if (update) {
            hasLive = true;
        }

        return update;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    private void parseLive() {

        if (liveParsed) {
            return;
        }

        // The flag is set before parsing, so malformed or null live text fails once and is not
        // retried on later calls.
        liveParsed = true;

        try {

            // format: "home|away|status"
            String scores[] = live.split("\\|");
            homeLive = Integer.parseInt(scores[0]);
            awayLive = Integer.parseInt(scores[1]);
            statusLive = scores[2];

            hasLive = true;
            // The empty check guards charAt for a text such as "1|0|".
            inProgress = !statusLive.isEmpty() && Character.isDigit(statusLive.charAt(0));

        } catch (Exception e) {
        }
    }

    private void parseScore() {

        if (scoreParsed) {
            return;
        }

        scoreParsed = true;

        try {
            // getHomeScore returns "" for a null or empty score and "-" when postponed; both fail
            // parseInt, so hasResult stays false. A score with no "-" throws in getAwayScore and
            // is swallowed the same way. Score "2 - 1" gives 2 and 1.
            homeGoals = Integer.parseInt(getHomeScore());
            awayGoals = Integer.parseInt(getAwayScore());
            hasResult = true;
        } catch (Exception e) {
        }
    }

    /**
     * These checks read homeGoals and awayGoals, which stay 0 until hasResult() has parsed the
     * score. For 2-1 the sum is 3, so over 1.5 and over 2.5 hold, over 3.5 does not.
     */
    public boolean isOver15() {
        return homeGoals + awayGoals > 1;
    }

    public boolean isOver25() {
        return homeGoals + awayGoals > 2;
    }

    public boolean isOver35() {
        return homeGoals + awayGoals > 3;
    }

    public boolean isBtsYes() {
        return homeGoals > 0 && awayGoals > 0;
    }

    /**
     * A draw satisfies both double-chance checks.
     */
    public boolean isDC1X() {
        return homeGoals >= awayGoals;
    }

    public boolean isDCX2() {
        return homeGoals <= awayGoals;
    }

    public boolean isHomeWin() {
        return homeGoals > awayGoals;
    }

    public boolean isDraw() {
        return homeGoals == awayGoals;
    }

    public boolean isAwayWin() {
        return homeGoals < awayGoals;
    }

    public boolean isPostponed() {
        return (status != null
                && (status.equalsIgnoreCase("P")));
    }

    /**
     * A win or loss needs a tip; the status letter is compared ignoring case.
     */
    public boolean isWin() {

        return (hasTip()
                    && status != null
                    && (status.equalsIgnoreCase("W")));
    }

    public boolean isLoss() {

        return hasTip()
                && status != null
                && (status.equalsIgnoreCase("L"));
    }
    /**
     * Only a null status is unknown; any other value, even an unmatched letter, counts as known.
     */
    public boolean isUnknown() {
        return (status == null);
    }

    public String getHomeScore() {
        if(isPostponed()) {
            return "-";
        }
        // Splits on "-" and trims, so "3 - 0" gives "3".
        return score != null && !score.isEmpty() ? score.split("-")[0].trim() : "";
    }

    public String getAwayScore() {
        if(isPostponed()) {
            return "-";
        }
        return score != null && !score.isEmpty() ? score.split("-")[1].trim() : "";
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getAway() {
        return away;
    }

    public void setAway(String away) {
        this.away = away;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getOdd() {
        return odd;
    }

    public void setOdd(float odd) {
        this.odd = odd;
    }

    public float getOdd1() {
        return odd1;
    }

    public void setOdd1(float odd1) {
        this.odd1 = odd1;
    }

    public float getOddX() {
        return oddX;
    }

    public void setOddX(float oddX) {
        this.oddX = oddX;
    }

    public float getOdd2() {
        return odd2;
    }

    public void setOdd2(float odd2) {
        this.odd2 = odd2;
    }

    public int getP1() {
        return p1;
    }

    public void setP1(int p1) {
        this.p1 = p1;
    }

    public int getPX() {
        return pX;
    }

    public void setpX(int pX) {
        this.pX = pX;
    }

    public int getP2() {
        return p2;
    }

    public void setP2(int p2) {
        this.p2 = p2;
    }

    public String getTip() {
        return tip;
    }

    public boolean hasTip() {
        return tip != null && !tip.isEmpty();
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public float getOdd1X() {
        return odd1X;
    }

    public void setOdd1X(float odd1X) {
        this.odd1X = odd1X;
    }

    public float getOddX2() {
        return oddX2;
    }

    public void setOddX2(float oddX2) {
        this.oddX2 = oddX2;
    }

    public float getOdd12() {
        return odd12;
    }

    public void setOdd12(float odd12) {
        this.odd12 = odd12;
    }

    public float getOo25() {
        return oo25;
    }

    public void setOo25(float oo25) {
        this.oo25 = oo25;
    }

    public float getOu25() {
        return ou25;
    }

    public void setOu25(float ou25) {
        this.ou25 = ou25;
    }

    public float getOo15() {
        return oo15;
    }

    public void setOo15(float oo15) {
        this.oo15 = oo15;
    }

    public float getOu15() {
        return ou15;
    }

    public void setOu15(float ou15) {
        this.ou15 = ou15;
    }

    public float getOo35() {
        return oo35;
    }

    public void setOo35(float oo35) {
        this.oo35 = oo35;
    }

    public float getOu35() {
        return ou35;
    }

    public void setOu35(float ou35) {
        this.ou35 = ou35;
    }

    public float getOby() {
        return oby;
    }

    public void setOby(float oby) {
        this.oby = oby;
    }

    public float getObn() {
        return obn;
    }

    public void setObn(float obn) {
        this.obn = obn;
    }

    public int getP1X() {
        return p1X;
    }

    public int getPX2() {
        // A missing value stays 0 instead of becoming 100; p1X 65 gives 35. The getPu and getPbn
        // methods below follow the same rule.
        return p1X == 0 ? 0 : 100 - p1X;
    }

    public void setP1X(int p1X) {
        this.p1X = p1X;
    }

    public int getPo25() {
        return po25;
    }

    public int getPu25() {
        return po25 == 0 ? 0 : 100 - po25;
    }

    public void setPo25(int po25) {
        this.po25 = po25;
    }

    public int getPo15() {
        return po15;
    }

    public int getPu15() {
        return po15 == 0 ? 0 : 100 - po15;
    }

    public void setPo15(int po15) {
        this.po15 = po15;
    }

    public int getPo35() {
        return po35;
    }

    public int getPu35() {
        return po35 == 0 ? 0 : 100 - po35;
    }

    public void setPo35(int po35) {
        this.po35 = po35;
    }

    public int getPby() {
        return pby;
    }

    public int getPbn() {
        return pby == 0 ? 0 : 100 - pby;
    }

    public void setPby(int pby) {
        this.pby = pby;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isTip1X() {
        // Weighs odd1X against oddX2 with the p1X percentage.
        return isTip(p1X, odd1X, oddX2);
    }

    public boolean hasTip1X() {
        return p1X > 0;
    }

    public boolean isTipOver15() {
        return isTip(po15, oo15, ou15);
    }

    public boolean hasTipOver15() {
        return po15 > 0;
    }

    public boolean isTipOver25() {
        return isTip(po25, oo25, ou25);
    }

    public boolean hasTipOver25() {
        return po25 > 0;
    }

    public boolean isTipOver35() {
        return isTip(po35, oo35, ou35);
    }

    public boolean hasTipOver35() {
        return po35 > 0;
    }

    public boolean isTipBtsYes() {
        return isTip(pby, oby, obn);
    }

    public boolean hasTipBtsYes() {
        return pby > 0;
    }

    public String getCns() {
        if (cns == null) {
            // Digits are stripped and the result cached; "League 2" becomes "League " with the
            // trailing space kept, and a null cn caches "".
            cns = cn != null ? cn.replaceAll("\\d", "") : "";
        }
        return cns;
    }

    public void setCns(String cns) {
        this.cns = cns;
    }

    public int getLts() {
        return lts;
    }

    public void setLts(int lts) {
        this.lts = lts;
    }

    public int getHomeLive() {
        return homeLive;
    }

    public int getAwayLive() {
        return awayLive;
    }

    public String getHomeLiveString() {
        // Gives "0" when no live data has been parsed.
        return Integer.toString(homeLive);
    }

    public String getAwayLiveString() {
        return Integer.toString(awayLive);
    }

    public String getStatusLive() {
        return statusLive;
    }

    public int getStatusLiveLength() {
        return statusLive == null ? 0 : statusLive.length();
    }

    public TipOdds getOdds() {
        return odds;
    }

    public void setOdds(TipOdds odds) {
        this.odds = odds;
    }

    public int getFtd() {
        return ftd;
    }

    public void setFtd(int ftd) {
        this.ftd = ftd;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public boolean isCountryGame() {
        // cid 0 marks an international game; isInternationalGame is its exact complement.
        return cid != 0;
    }

    public boolean isInternationalGame() {
        return cid == 0;
    }

    public int getFilterId() {
        // Uses ftd when non-zero, else tid. Only in a country game does lid 100 override that: cid
        // 5, lid 100 gives 100, while cid 0, lid 100, ftd 0, tid 7 gives 7.
        if (cid == 0) {
            return ftd == 0 ? tid : ftd;
        } else {
            if (lid == 100) {
                return 100;
            }
            return ftd == 0 ? tid : ftd;
        }
    }

    // a tip holds above 50%, or at exactly 50% when its odds are not higher than the opposite's
    private boolean isTip(int p, float over, float under) {
        // With p 50, odds 1.80 against 2.00 give true, and 2.10 against 1.90 give false.
        return p > 50 || p == 50 && over <= under;
    }

}
