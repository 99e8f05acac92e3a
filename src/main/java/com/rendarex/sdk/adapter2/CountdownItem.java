/*
 * Shows a countdown to a fixture's kick-off: a random promo image with a zoom animation, both
 * teams' light crests, the formatted date and venue, and a countdown widget started with the
 * kick-off time as its end.
 */
package com.rendarex.sdk.adapter2;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.a.a.d;
import com.rendarex.data.client.model.v2.response.CountdownClock;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.PicassoUtils;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.binding.CountdownFixtureBinding;

import java.util.Collections;
import java.util.Date;

public class CountdownItem extends d<CountdownFixtureBinding> {

    private final CountdownClock countdown;

    public CountdownItem(CountdownClock countdown) {
        this.countdown = countdown;
    }

    @Override
    public void a(CountdownFixtureBinding binding, int position) {
        Context context = binding.getRoot().getContext();

        // Shuffling reorders the model's own images list, so each bind can pick a different first
        // image. With a null or empty list the main image is left unchanged.
        if (countdown.getImages() != null && countdown.getImages().size() >0) {
            Collections.shuffle(countdown.getImages());
            PicassoUtils.updateImageWithUrl(context, binding.mainImage, countdown.getImages().get(0).getUrl());
        }

        PicassoUtils.updateImageWithUrl(context, binding.homeImage, countdown.getFixture().getHome().getLightCrestUrl());
        PicassoUtils.updateImageWithUrl(context, binding.awayImage, countdown.getFixture().getAway().getLightCrestUrl());

        // The pattern expects a numeric zone offset such as +0000 after the seconds. The parsed
        // kickOff is both shown as "dd MMM - HH:mm" and used as the widget's end time.
        Date kickOff = DateUtil.stringToDate(countdown.getFixture().getStartAt(), "yyyy-MM-dd'T'HH:mm:ssZ");

        binding.fixtureDate.setText(DateUtil.dateToString(kickOff, "dd MMM - HH:mm"));
        binding.fixtureLocation.setText(countdown.getFixture().getSportVenue().getName());

        binding.countdownWidget.setEndTime(kickOff);
        binding.countdownWidget.start();

        Animation animation = AnimationUtils.loadAnimation(context, AppResources.AnimationRes.countdown_zoom);
        binding.mainImage.setAnimation(animation);
        animation.start();
        animation.setFillAfter(true);

    }

    @Override
    public int d() {
        return AppResources.LayoutRes.widget_item_countdown;
    }
}
