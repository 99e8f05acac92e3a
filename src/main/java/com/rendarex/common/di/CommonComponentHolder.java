/*
 * Holds the process-wide CommonComponent in a static field. initialize sets up the data layer
 * first and then builds the component from the data layer's component. getInstance returns null
 * until initialize has run.
 */
package com.rendarex.common.di;

import android.content.Context;

import com.rendarex.common.injection.component.CommonComponent;
import com.rendarex.common.injection.component.DaggerCommonComponent;
import com.rendarex.data.di.RendaRexData;

public class CommonComponentHolder {

    private static CommonComponent instance;

    public static CommonComponent getInstance() {
        return CommonComponentHolder.instance;
    }

    /**
     * Order matters: RendaRexData.getComponent is read right after RendaRexData.initialize, so the
     * data layer must be set up first. Calling this again replaces the held instance.
     */
    public static void initialize(Context context, String storeId, String apiKey) {
        RendaRexData.initialize(context, storeId, apiKey);
        CommonComponentHolder.instance = DaggerCommonComponent.builder().component(RendaRexData.getComponent())
                .build();
    }
}
