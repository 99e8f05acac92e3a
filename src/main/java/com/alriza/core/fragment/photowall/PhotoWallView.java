/*
 * Adds unlock-code hint, shake feedback and list updates to the base state-view callbacks the
 * presenter drives.
 */
package com.alriza.core.fragment.photowall;

import com.rendarex.common.mvp.StateView;
import com.rendarex.data.model.LivePhoto;

import java.util.List;

public interface PhotoWallView extends StateView {

  void hideUnlockCodeHint();

  void shakeUnlockCode();

  void showUnlockCodeHint(String text);

  void updateList(List<LivePhoto> newItems);
}
