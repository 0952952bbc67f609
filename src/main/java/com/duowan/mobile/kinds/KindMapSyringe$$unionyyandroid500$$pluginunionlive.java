/*
 * Registers two experiment kinds by filling the maps it is handed: each string key points to a
 * base kind class, which in turn points to the wrapper that resolves its variants. The keys equal
 * those the matching wrappers pass to their super constructors.
 */
package com.duowan.mobile.kinds;

import com.duowan.mobile.main.kinds.Kind;
import com.duowan.mobile.main.kinds.KindMapSyringe;
import com.duowan.mobile.main.kinds.wrapper.BaseKindWrapper;
import com.yy.abtest.ButtonStyleKind;
import com.yy.abtest.guide.LoginGuideKind;

import java.util.Map;

public final class KindMapSyringe$$unionyyandroid500$$pluginunionlive implements KindMapSyringe {

    @Override
    public final void injectFeatureInto(Map<String, Class<? extends Kind>> kindMap,
                                        Map<Class<? extends Kind>, Class<? extends BaseKindWrapper>> wrapperMap) {
        kindMap.put("yy_android_truelove_button_experiment", ButtonStyleKind.class);
        wrapperMap.put(ButtonStyleKind.class, TrueLoveButtonABTestWrapper.class);

        kindMap.put("yy_android_710_denglu_button", LoginGuideKind.class);
        wrapperMap.put(LoginGuideKind.class, NewDeviceLoginGuideABTestWrapper.class);

    }

}
