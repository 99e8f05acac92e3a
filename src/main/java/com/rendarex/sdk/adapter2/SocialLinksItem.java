/*
 * Holds one venue and, when bound, puts that venue's social links into the binding's links view;
 * its layout id is the social links widget item from AppResources.
 */
package com.rendarex.sdk.adapter2;

import com.a.a.d;
import com.rendarex.data.model.Venue;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.binding.SocialLinksBinding;

public class SocialLinksItem extends d<SocialLinksBinding>
{
    private final Venue venue;

    public SocialLinksItem(Venue venue)
    {
        this.venue = venue;
    }

    @Override
    public void a(SocialLinksBinding binding, int position)
    {
        binding.links.setLinks(venue.getSocialLinks());
    }

    @Override
    public int d()
    {
        return AppResources.LayoutRes.widget_item_social_links;
    }
}
