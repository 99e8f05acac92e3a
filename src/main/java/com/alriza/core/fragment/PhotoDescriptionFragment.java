/*
 * Shows a post card whose title, text and image come from the page keyed "selfie", fetched through
 * PageHelper. onCreateView inflates the layout, makes a tap on the enter area close the host
 * activity, and subscribes to the page. The subscription lives until onDestroyView disposes it.
 * Each resume calls saveIsSelfieUsed(true) on a new Preferences.
 */
package com.alriza.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.helper.PageHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Page;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import uk.co.o2.android.academy.R;

public class PhotoDescriptionFragment extends CliveFragment {

    private TextView postCardTitleTextView;
    private TextView postCardContentTextView;
    private ImageView postCardImageView;
    /**
     * Set in onCreateView and disposed in onDestroyView, so page callbacks stop before the views
     * they write to go away.
     */
    private Disposable pageDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_post_card_description, container, false);

        LinearLayout photoEnterLayout = (LinearLayout) v.findViewById(R.id.photo_enter_layout);
        photoEnterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole host activity instead of popping this fragment.
                getActivity().finish();
            }
        });

        postCardTitleTextView = (TextView) v.findViewById(R.id.postcard_title);
        postCardContentTextView = (TextView) v.findViewById(R.id.postcard_content);
        postCardImageView = (ImageView) v.findViewById(R.id.postcard_image);

        PageHelper pageHelper = new PageHelper();
        pageDisposable = pageHelper.getPage("selfie").subscribe(new Consumer<Page>() {
            @Override public void accept(Page page) throws Exception {
                // A null title or content leaves the text the layout already shows.
                if (page.getTitle() != null)
                    postCardTitleTextView.setText(page.getTitle());

                if (page.getContent() != null)
                    postCardContentTextView.setText(page.getContent());

                // An empty URL is skipped as well as null, because Picasso rejects an empty path
                // with an IllegalArgumentException.
                if (page.getImageUrl() != null && !page.getImageUrl().isEmpty()) {
                    Picasso.with(getActivity()).load(page.getImageUrl()).into(postCardImageView);
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        if (pageDisposable != null) {
            pageDisposable.dispose();
            // Cleared so the null check skips it if onDestroyView runs again before a new
            // subscription exists.
            pageDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first.
        new Preferences(getActivity()).saveIsSelfieUsed(true);
    }

}
