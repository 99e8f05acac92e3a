/*
 * Binds a News entry onto a list row with its image, headline and a date formatted as weekday, day
 * and month. A share button sends the headline as subject, and the title plus URL as plain text,
 * through the system chooser.
 */
package com.rendarex.sdk.adapter2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.a.a.d;
import com.rendarex.data.client.model.v2.response.News;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.PicassoUtils;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.binding.NewsItemBinding;

import java.util.Date;

public class NewsItem extends d<NewsItemBinding> {

    private final News news;

    public NewsItem(News news) {
        this.news = news;
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.item_news;
    }

    private final void shareNews(News newsItem, Context context) {
        if (newsItem != null) {
            // The body is the title, a newline, then the URL: a title "Match report" gives "Match
            // report" on the first line and the link on the second. The chooser has no title.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, newsItem.getHeadline());
            shareIntent.putExtra(Intent.EXTRA_TEXT, newsItem.getTitle() + "\n" + newsItem.getUrl());

            context.startActivity(Intent.createChooser(shareIntent, null));
        } else {
            Log.e(NewsItem.class.getSimpleName(), "Can't share, news info was null");
        }
    }

    @Override
    public void a(NewsItemBinding binding, int position) {
        final Context context = binding.getRoot().getContext();
        Date date = DateUtil.stringToDate(news.getPublishedAt(), "yyyy-MM-dd'T'HH:mm:ssZ");
        PicassoUtils.updateImageWithUrl(context, binding.itemImage, news.getImageUrl());
        binding.headlineText.setText(news.getHeadline());
        binding.itemDate.setText(DateUtil.dateToString(date, "EEEE, d MMM"));

        // Only the share button takes this tap, not the whole row.
        binding.shareImage.setOnClickListener(view -> {
            shareNews(news, context);
        });
    }
}
