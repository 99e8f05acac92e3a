/*
 * Connects an artist row holder's name, title, content and social links fields to the views in its
 * row, and nulls them again in unbind. Each lookup throws, naming the field, when the id is
 * missing or the view is of another class. unbind can run only once, because it clears the target
 * and a second call then throws.
 */
package com.rendarex.sdk.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.view.SocialLinksView;

public class EventArtistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventArtistAdapter.ViewHolder target;

  public EventArtistAdapter$ViewHolder_ViewBinding(EventArtistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, AppResources.IdRes.event_artist_name, "field 'name'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, AppResources.IdRes.event_artist_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, AppResources.IdRes.event_artist_content, "field 'content'", TextView.class);
    target.socialLinksView = Utils.findRequiredViewAsType(source, AppResources.IdRes.social_links, "field 'socialLinksView'", SocialLinksView.class);
  }

  @Override
  public void unbind() {
    EventArtistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.title = null;
    target.content = null;
    target.socialLinksView = null;
  }
}
