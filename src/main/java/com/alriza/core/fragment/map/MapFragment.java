/*
 * Loads the content page named by the page_venue_map string through PageHelper and shows it. The
 * HTML content goes into a text view, and the image goes into an ImageView that a
 * PhotoViewAttacher makes zoomable. The single subscription is kept so it can be disposed when the
 * view is destroyed. A failed page load hides the progress bar and shows the unavailable message;
 * a failed image load shows the same message.
 */
package com.alriza.core.fragment.map;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.helper.PageHelper;
import com.rendarex.data.model.Page;
import com.rendarex.data.util.Strings;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;
import uk.co.o2.android.academy.R;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The map of the selected venue: the venue's "venue-map" content page, its image zoomable and its
 * text below.
 */
public class MapFragment extends CliveFragment {

    private ImageView mapImage;
    private TextView descriptionView;
    private ProgressBar progressBar;
    private PhotoViewAttacher attacher;
    private Disposable disposable;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mapImage = (ImageView) view.findViewById(R.id.map_image);
        descriptionView = (TextView) view.findViewById(R.id.map_description);
        progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
        // The attacher is bound to the image view once per view, and showPage updates it after
        // each image loads.
        attacher = new PhotoViewAttacher(mapImage);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page key comes from a string resource. If the page fails to load, the progress bar
        // is hidden and the description shows the unavailable text instead.
        disposable = new PageHelper().getPage(getString(R.string.page_venue_map))
                .subscribe(this::showPage, throwable -> {
                    progressBar.setVisibility(View.GONE);
                    descriptionView.setText(R.string.venue_map_unavailable);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This check is needed because disposable is only set in onViewCreated.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void showPage(Page page) {
        progressBar.setVisibility(View.GONE);
        // Null or empty content leaves the description as laid out; otherwise the HTML is rendered
        // through Html.fromHtml.
        if (!Strings.isNullOrEmpty(page.getContent())) {
            descriptionView.setText(Html.fromHtml(page.getContent()));
        }
        if (!Strings.isNullOrEmpty(page.getImageUrl())) {
            // Picasso loads with the activity context. If the image fails, any page text already
            // shown is replaced by the unavailable message.
            Picasso.with(getActivity()).load(page.getImageUrl()).into(mapImage, new Callback() {
                @Override
                public void onSuccess() {
                    // The zoom follows the image's new size.
                    attacher.update();
                }

                @Override
                public void onError() {
                    descriptionView.setText(R.string.venue_map_unavailable);
                }
            });
        }
    }
}
