/*
 * Supplies each step's content view and hears which step opens.
 */
package com.rendarex.sdk.view.verticalStepper;

import android.view.View;

public interface VerticalStepperListener {

    View createStepContentView(int stepNumber);

    void onStepOpening(int stepNumber);
}
