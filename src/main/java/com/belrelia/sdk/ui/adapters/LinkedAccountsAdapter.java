/*
 * Lists linked accounts from comma-separated "name,email" strings and, only while the user is
 * logged in, appends one footer row after them. Login state is read again in each count, view-type
 * and bind call, and it decides both the footer and whether emails show. Tapping a row opens
 * account info when logged in; otherwise it opens sign-in and registers a handler that, when
 * called, replaces the list with one my-accounts row carrying the logged-in email and redraws.
 */
package com.belrelia.sdk.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.AccountInfoActivity;
import com.belrelia.sdk.ui.activities.login.SignInActivity;
import com.belrelia.sdk.ui.interfaces.LinkedAccountHandler;

import java.util.ArrayList;

public class LinkedAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The caller's list is kept by reference and cleared in place by the sign-in handler, so the
   * caller sees that change as well.
   */
  private final ArrayList<String> values;
  private final Context context;
  /**
   * Positions other than the footer use the base view type, 0, so this only has to differ from it.
   */
  private static final int FOOTER_VIEW = 1;

  public LinkedAccountsAdapter(Context context, ArrayList<String> values) {
    this.values = values;
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // With three values the count is 4 when logged in (footer at position 3) and 3 otherwise.
    int size = (values != null ? values.size() : 0);
    return UserPreference.getInstance().isUserLoggedIn() ? size + 1 : size;
  }

  @Override
  public int getItemViewType(int position) {
    // The position equal to the value count is the footer slot, which getItemCount only provides
    // while logged in.
    if (position == values.size()) {
      return FOOTER_VIEW;
    }
    return super.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof CustomViewHolder) {
      CustomViewHolder vh = (CustomViewHolder) holder;
      // Splits "Name,email" into name and email; a missing part shows as empty, so "Main" gives an
      // empty email.
      String[] values = this.values.get(position).split(",");
      vh.accountName.setText(values.length > 0 ? values[0] : "");
      vh.accountEmail.setText(values.length > 1 ? values[1] : "");

      if (UserPreference.getInstance().isUserLoggedIn() == false) {
        vh.accountEmail.setVisibility(View.GONE);
      } else {
        vh.accountEmail.setVisibility(View.VISIBLE);
      }
    } else if (holder instanceof CustomFooterViewHolder) {
      CustomFooterViewHolder vh = (CustomFooterViewHolder) holder;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
    // The footer layout is used only while logged in; otherwise the plain row layout is inflated.
    if (viewType == FOOTER_VIEW && UserPreference.getInstance().isUserLoggedIn()) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linked_account_footer,
          parent, false);
      return new CustomFooterViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_row,
          parent, false);
      return new CustomViewHolder(view);
    }
  }

  public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected TextView accountName;
    protected TextView accountEmail;

    public CustomViewHolder(View v) {
      super(v);
      v.setBackgroundColor(Color.WHITE);
      v.setOnClickListener(this);
      accountName = (TextView) v.findViewById(R.id.account_name);
      accountEmail = (TextView) v.findViewById(R.id.account_email);
    }

    @Override
    public void onClick(View view) {
      Intent intent;
      if (UserPreference.getInstance().isUserLoggedIn()) {
        AnalyticsManager.getInstance().trackAction("linked accounts page", "tapped", "account_info");
        intent = new Intent(context, AccountInfoActivity.class);
      } else {
        intent = SignInActivity.createIntent(context, true);
        // The handler captures this holder, so refreshListData also makes this row's email view
        // visible as it rebuilds the list.
        SignInActivity.setLinkedAccountHandler(new LinkedAccountHandler() {
          @Override
          public void refreshListData() {
            // Replaces every entry with a single row: the my-accounts title and the current email
            // joined by a comma, matching the split in onBindViewHolder.
            values.clear();
            values.add(context.getResources().getString(R.string.title_row_my_accounts) + "," +
                UserPreference.getInstance().getEmail());
            accountEmail.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
          }
        });
      }
      context.startActivity(intent);
    }
  }

  public class CustomFooterViewHolder extends RecyclerView.ViewHolder {
    public CustomFooterViewHolder(View itemView) {
      super(itemView);
    }
  }
}
