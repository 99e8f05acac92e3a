/*
 * The single call a ticket selection presenter makes on its view: show or hide progress.
 */
package com.rendarex.sdk.fragment.eventDetail;

import com.rendarex.common.mvp.MvpView2;

public interface TicketSelectionView extends MvpView2 {

  void setProgressVisible(boolean visible);

}
