/*
 * Reports the screens this module lists as a Flowable that emits CommonModule.class once and then
 * completes.
 */
package com.rendarex.vote.module;

import com.rendarex.common.module.CommonModule;
import com.rendarex.common.module.Module;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class VoteModule extends Module {

    @Override
    public Flowable<Class<? extends Module>> listScreens() {
        List<Class<? extends Module>> list = new ArrayList<>();
        list.add(CommonModule.class);
        return Flowable.fromIterable(list);
    }

}
