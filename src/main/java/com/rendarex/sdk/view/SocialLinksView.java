/*
 * Lays out a row of clickable icons, one per link, under an optional title, and stays hidden until
 * at least one usable link is added. It accepts two link models: server social media entries,
 * whose icons are loaded from their own URLs, and typed links, whose icons and descriptions come
 * from local resources by type. WebLinkHelper decides which URLs get an icon at all and opens the
 * URL when an icon is tapped, with Facebook and Instagram typed links going through their own
 * helper methods.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.data.client.model.v2.response.SocialMediaResponse;
import com.rendarex.data.model.SocialLink;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SocialLinksView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in init from the inflated layout.
     */
    @BindView(R.id.layout_icons)
    LinearLayout iconsLayout;

    @BindView(R.id.text_info)
    TextView infoTextView;

    private WebLinkHelper linkHelper;

    public SocialLinksView(Context context) {
        super(context);
        init();
    }

    public SocialLinksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialLinksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors; the layout is inflated into this view, so the bound views
     * are its children, and the view starts hidden.
     */
    private void init() {
        View contentView = inflate(getContext(), R.layout.layout_social_links, this);
        ButterKnife.bind(this, contentView);
        setVisibility(View.GONE);
        linkHelper = new WebLinkHelper(getContext());
    }

    public void centerContent() {
        infoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        iconsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Null or empty hides the whole view; otherwise the icons are rebuilt from the list.
     */
    public void setSocialLinks(List<SocialMediaResponse> links) {
        if (links != null && !links.isEmpty()) {
            addSocialMediaLinks(links);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setLinks(List<SocialLink> links) {
        if (links != null && !links.isEmpty()) {
            addLinks(links);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The title view is only made visible here, so without a call no title is shown.
     */
    public void setTitle(String title) {
        infoTextView.setText(title);
        infoTextView.setVisibility(View.VISIBLE);
    }

    private void addSocialMediaLinks(List<SocialMediaResponse> links) {

        // Clears icons from any earlier call so repeated calls replace the row instead of
        // appending to it.
        iconsLayout.removeAllViews();

        for (final SocialMediaResponse link : links) {
            // Links whose URL the helper cannot open get no icon; if none remain, the view keeps
            // its current visibility.
            if (linkHelper.canOpenUrl(link.getUrl())) {
                iconsLayout.addView(createSocialMediaIcon(link));
            }
        }
        if (iconsLayout.getChildCount() > 0) {
            setVisibility(VISIBLE);
        }
    }

    private ImageView createSocialMediaIcon(final SocialMediaResponse link) {
        // Inflated with the icons row as parent but not attached, so the row's layout params
        // apply; addView attaches it later.
        ImageView button = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_social_icon, iconsLayout, false);
        String description = link.getTitle();
        // Without an icon URL the generic website drawable is shown.
        if (!Strings.isNullOrEmpty(link.getIconUrl())) {
            Picasso.with(getContext()).load(link.getIconUrl()).into(button);
        } else {
            button.setImageDrawable(getContext().getDrawable(R.drawable.ic_social_website));
        }
        button.setContentDescription(description);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSocialMedia(link);
            }
        });
        return button;
    }

    private void addLinks(List<SocialLink> links) {

        iconsLayout.removeAllViews();

        for (final SocialLink link : links) {
            if (linkHelper.canOpenUrl(link.getUrl())) {
                iconsLayout.addView(createLinkIcon(link));
            }
        }
        if (iconsLayout.getChildCount() > 0) {
            setVisibility(VISIBLE);
        }
    }

    private ImageView createLinkIcon(final SocialLink link) {
        int iconResource;
        String description;
        ImageView button = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_social_icon, iconsLayout, false);
        // Unknown or other types fall back to the generic website icon and description.
        switch (link.getType()) {
            case TWITTER:
                iconResource = R.drawable.ic_social_twitter;
                description = getContext().getString(R.string.social_twitter);
                break;
            case FACEBOOK:
                iconResource = R.drawable.ic_social_facebook;
                description = getContext().getString(R.string.social_facebook);
                break;
            case YOUTUBE:
                iconResource = R.drawable.ic_social_youtube;
                description = getContext().getString(R.string.social_youtube);
                break;
            case INSTAGRAM:
                iconResource = R.drawable.ic_social_instagram;
                description = getContext().getString(R.string.social_instagram);
                break;
            default:
                iconResource = R.drawable.ic_social_website;
                description = getContext().getString(R.string.social_web);
        }

        button.setContentDescription(description);
        button.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResource));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(link);
            }
        });
        return button;
    }

    /**
     * Called from the icon's click listener; a null or empty URL does nothing.
     */
    void openSocialMedia(SocialMediaResponse socialMedia) {
        String url = socialMedia.getUrl();
        if (!Strings.isNullOrEmpty(url)) {
            linkHelper.openWebLink(url);
        }
    }

    void openLink(SocialLink link) {
        String url = link.getUrl();
        if (Strings.isNullOrEmpty(url)) {
            return;
        }
        // Facebook and Instagram links go through their own helper methods; every other type,
        // including Twitter and YouTube, opens as a plain web link.
        switch (link.getType()) {
            case FACEBOOK:
                linkHelper.openFacebookLink(url);
                return;
            case INSTAGRAM:
                linkHelper.openInstagramLink(url);
                return;
            default:
                linkHelper.openWebLink(url);
        }
    }
}
