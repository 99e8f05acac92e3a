/*
 * The one call a favourite selection presenter makes on its view: show or hide progress.
 */
package com.rendarex.sdk.fragment.eventDetail;

import com.rendarex.common.mvp.MvpView2;

public interface FavouriteSelectionView extends MvpView2 {

  void setProgressVisible(boolean visible);

}
