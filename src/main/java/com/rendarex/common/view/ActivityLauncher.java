/*
 * Lets a view be asked to start another activity for a result, with or without an options Bundle,
 * on top of what MvpView2 requires.
 */
package com.rendarex.common.view;

import android.content.Intent;
import android.os.Bundle;

import com.rendarex.common.mvp.MvpView2;

public interface ActivityLauncher extends MvpView2 {

    void startActivityForResult(Intent intent, int requestCode);

    void startActivityForResult(Intent intent, int requestCode, Bundle options);
}
