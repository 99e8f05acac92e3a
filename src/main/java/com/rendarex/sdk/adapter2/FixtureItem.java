/*
 * Binds a Fixture onto a match summary card and picks its look by comparing the current time with
 * the parsed kick-off. Before kick-off the card shows no score, uses dark crests and the content
 * background, and links to the ticket URL when that URL is enabled. After kick-off it shows the
 * score, penalties and a match report strip linked to the fixture URL. A match not yet at full
 * time gets the accent background, a selected time label and light crests; a finished one gets
 * dark crests and the full time indicator.
 */
package com.rendarex.sdk.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.a.a.d;
import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.data.client.model.v2.response.Fixture;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.PicassoUtils;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.binding.MatchSummaryBinding;

import java.util.Calendar;
import java.util.Date;

public class FixtureItem extends d<MatchSummaryBinding> {

    private Fixture fixture;

    public FixtureItem(Fixture fixture) {
        this.fixture = fixture;
    }

    /**
     * Builds a two-entry color list: black when the view is selected, otherwise the given color.
     * The empty state set matches every remaining state, so it must stay last.
     */
    private void applyTextColor(TextView textView, int color) {

        final int states[][] = {{android.R.attr.state_selected}, {}};
        final int colors[] = {Color.BLACK, color};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        textView.setTextColor(colorStateList);
    }

    @Override
    public void a(MatchSummaryBinding binding, int position) {
        final Context context = binding.getRoot().getContext();
        Date kickOff = DateUtil.stringToDate(fixture.getStartAt(), "yyyy-MM-dd'T'HH:mm:ssZ");

        // Both calendars hold instants, so now.after(kOff) is true from the first millisecond past
        // kick-off. A match kicking off at 15:00 counts as started at 15:00:00.001.
        Calendar now = Calendar.getInstance();
        Calendar kOff = Calendar.getInstance();
        kOff.setTime(kickOff);

        binding.homeTeamName.setText(fixture.getHome().getShortName());
        binding.awayTeamName.setText(fixture.getAway().getShortName());

        binding.leagueName.setText(fixture.getCompetition().getName());

        binding.matchTime.setText(DateUtil.dateToString(kickOff, "EEE dd MMM - HH:mm"));
        binding.matchVenue.setText(fixture.getSportVenue().getName());
        // The accent color shows while the time label is unselected. The live branch below selects
        // the label, which turns it black on the accent card.
        applyTextColor(binding.matchTime, ContextCompat.getColor(context, AppResources.ColorResources.colorAccent));

        if (now.after(kOff)) {
            // A score is shown only when both sides have goals: 2 and 1 are formatted into the
            // fixture_match_score string, while a missing side gives empty text.
            binding.matchScore.setText(fixture.getHomeScore().getGoals() != null && fixture.getAwayScore().getGoals() != null
                    ? String.format(context.getString(AppResources.StringRes.fixture_match_score), fixture.getHomeScore().getGoals(), fixture.getAwayScore().getGoals())
                    : "");

            // The penalties text is cleared when there are none, so a recycled view does not keep an
            // earlier match's penalties.
            if (fixture.getHomeScore().getPenalties() != null && fixture.getAwayScore().getPenalties() != null) {
                binding.penaltiesScore.setText(String.format(context.getString(AppResources.StringRes.fixture_match_pens),
                        fixture.getHomeScore().getPenalties(), fixture.getAwayScore().getPenalties()));
            } else {
                binding.penaltiesScore.setText("");
            }

            binding.fixtureBottomStrip.setText(context.getString(AppResources.StringRes.fixture_match_report));
            // The whole card opens the URL only when that URL is enabled, and the strip is hidden
            // otherwise, so a started match never shows a report strip it cannot follow.
            if (fixture.getUrl().isEnabled()) {
                binding.getRoot().setOnClickListener(view -> new WebLinkHelper(view.getContext()).openWebLink(fixture.getUrl().getUrl()));
                binding.fixtureBottomStrip.setVisibility(View.VISIBLE);
            } else {
                binding.getRoot().setOnClickListener(null);
                binding.fixtureBottomStrip.setVisibility(View.GONE);
            }

            if (!fixture.isFullTime()) {
                binding.matchTime.setSelected(true);

                binding.rootCard.setCardBackgroundColor(ContextCompat.getColor(context, AppResources.ColorResources.colorAccent));

                binding.fullTimeIndicator.setVisibility(View.GONE);

                PicassoUtils.updateImageWithUrl(context, binding.homeImage, fixture.getHome().getLightCrestUrl());
                PicassoUtils.updateImageWithUrl(context, binding.awayImage, fixture.getAway().getLightCrestUrl());
            } else {
                binding.matchTime.setSelected(false);
                binding.rootCard.setCardBackgroundColor(ContextCompat.getColor(context, AppResources.ColorResources.contentBackground));
                binding.fullTimeIndicator.setVisibility(View.VISIBLE);

                PicassoUtils.updateImageWithUrl(context, binding.homeImage, fixture.getHome().getDarkCrestUrl());
                PicassoUtils.updateImageWithUrl(context, binding.awayImage, fixture.getAway().getDarkCrestUrl());
            }
        } else {
            // Before kick-off, the tap target is the ticket URL instead of the match URL, with the
            // same rule of hiding the strip when the URL is not enabled.
            if (!fixture.getTicketUrl().isEnabled()) {
                binding.getRoot().setOnClickListener(null);
                binding.fixtureBottomStrip.setVisibility(View.GONE);
            } else {
                binding.getRoot().setOnClickListener(view -> new WebLinkHelper(view.getContext()).openWebLink(fixture.getTicketUrl().getUrl()));
                binding.fixtureBottomStrip.setVisibility(View.VISIBLE);
            }

            // Every score and highlight field is reset here, because the view may last have shown
            // a started match.
            binding.matchScore.setText("");
            binding.penaltiesScore.setText("");
            binding.matchTime.setSelected(false);
            binding.rootCard.setCardBackgroundColor(ContextCompat.getColor(context, AppResources.ColorResources.contentBackground));
            binding.fullTimeIndicator.setVisibility(View.GONE);

            PicassoUtils.updateImageWithUrl(context, binding.homeImage, fixture.getHome().getDarkCrestUrl());
            PicassoUtils.updateImageWithUrl(context, binding.awayImage, fixture.getAway().getDarkCrestUrl());
        }
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.widget_item_fixture;
    }
}
