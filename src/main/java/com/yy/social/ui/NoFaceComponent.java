/*
 * Hosts a fixed list of feature modules in one container and creates them one at a time on the
 * component's handler instead of all at once during view creation. newInstance fills the name
 * list, onCreateView inflates the box and posts the init runnable, and each run builds one module,
 * stores it in the name-to-module map, advances the shared cursor and reposts itself 100 ms later
 * until the cursor runs past the list. Lifecycle callbacks forward to the modules created so far.
 * onDestroyView cancels pending runs and rewinds the cursor, and onDestroy empties the map.
 */
package com.yy.social.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.live.basic.AbstractELModule;
import com.yy.live.basic.ModuleFactory;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoFaceComponent extends Component {

    private static final String TAG = "NoFaceComponent";

    /**
     * Use this factory instead of the constructor: fireModules has to fill mModuleNames before
     * onCreateView posts the runner. With a bare constructor the list stays empty and the first
     * run returns at its bounds check.
     */
    public static NoFaceComponent newInstance() {
        Logger.info(TAG, "[NoFaceComponent.newInstance()]");
        NoFaceComponent frag = new NoFaceComponent();
        frag.fireModules();
        return frag;
    }

    /**
     * Index in mModuleNames of the next module to create. The runner advances it, and
     * onDestroyView resets it to 0 so a new view starts again from the first name.
     */
    private int mCursor = 0;
    private List<String> mModuleNames = new ArrayList<>();
    private ViewGroup mRootView;
    private ViewGroup mModuleViewBox;
    /**
     * Kept from onCreate so that modules the runner creates later still receive the saved state.
     */
    private Bundle mSavedInstanceState;
    /**
     * Keyed by the short module name. A name is stored only when the factory returned a module, so
     * the lifecycle loops never see names that failed to create.
     */
    private Map<String, AbstractELModule> mModules = new HashMap<>();

    private void fireModules() {
        Logger.info(TAG, "[NoFaceComponent.fireModules()]");
        // The order of these adds is the order of creation: NobleMall at cursor 0, then ChatModule
        // at cursor 1.
        mModuleNames.add("noblemall.NobleMall");
        mModuleNames.add("chatmodule.ChatModule");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "[NoFaceComponent.onCreate()]");
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "[NoFaceComponent.onCreateView()]");
        mRootView = (ViewGroup) inflater.inflate(R.layout.module_box, container, false);

        mModuleViewBox = (ViewGroup) mRootView.findViewById(R.id.layout_module_view_box);

        // Even with a delay of 0 the first module is built after onCreateView returns. Removing
        // first leaves a single pending run if the view is created again.
        if (getHandler() != null) {
            getHandler().removeCallbacks(mModuleInitRunner);
            getHandler().postDelayed(mModuleInitRunner, 0L);
        }

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.info(TAG, "[NoFaceComponent.onSaveInstanceState()]");
        super.onSaveInstanceState(outState);
        // Only modules the runner has already created get this call; a module still waiting for
        // its turn gets none.
        for (AbstractELModule module : mModules.values()) {
            if (module != null) {
                module.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "[NoFaceComponent.onPause()]");
        super.onPause();
        for (AbstractELModule module : mModules.values()) {
            if (module != null) {
                module.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "[NoFaceComponent.onResume()]");
        super.onResume();
        for (AbstractELModule module : mModules.values()) {
            if (module != null) {
                module.onResume();
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isPortrait) {
        Logger.info(TAG, "[NoFaceComponent.onOrientationChanged()]");
        super.onOrientationChanged(isPortrait);
        for (AbstractELModule module : mModules.values()) {
            if (module != null) {
                module.onOrientationChanged(isPortrait);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Logger.info(TAG, "[NoFaceComponent.onDestroyView()]");
        super.onDestroyView();
        for (AbstractELModule module : mModules.values()) {
            if (module != null) {
                module.onDestroyView();
            }
        }

        // Cancelling stops a pending run from building a module into the destroyed view. The
        // cursor reset lets the next onCreateView rebuild from the first name, and because entries
        // stay in mModules until onDestroy, the rebuilt modules replace the old entries under the
        // same keys.
        if (getHandler() != null) {
            getHandler().removeCallbacks(mModuleInitRunner);
        }

        mCursor = 0;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "[NoFaceComponent.onDestroy()]");
        super.onDestroy();
        mModules.clear();
    }

    // 每次初始化一个模块，之后延时继续下一个
    private Runnable mModuleInitRunner = new Runnable() {
        @Override
        public void run() {
            Logger.info(TAG, "[mModuleInitRunner.run()]:" + mCursor);

            //没有挂载Activity
            if (!checkActivityValid()) {
                return;
            }

            // Ends the chain. With two names, the runs at cursor 0 and 1 create modules, and the
            // run at cursor 2 returns without reposting.
            if (mCursor < 0 || mCursor >= mModuleNames.size()) {
                return;
            }

            String moduleName = mModuleNames.get(mCursor);
            // The short name is prefixed into a full class name, so "chatmodule.ChatModule"
            // becomes "com.yy.live.module.chatmodule.ChatModule".
            AbstractELModule module = ModuleFactory.createModule("com.yy.live.module." + moduleName);
            if (module != null) {
                ELModuleContext moduleContext = new ELModuleContext();
                moduleContext.setComponent(NoFaceComponent.this);
                moduleContext.setSavedState(mSavedInstanceState);
                moduleContext.setContainer(mModuleViewBox);
                // The module is initialised and started before it is stored, so the lifecycle
                // loops only reach started modules.
                module.init(moduleContext, "");
                module.onStart();
                mModules.put(moduleName, module);
            }

            // The cursor advances even when the factory returned null, so a module that cannot be
            // created is skipped, not retried.
            mCursor++;
            if(getHandler() != null){
                getHandler().removeCallbacks(mModuleInitRunner);
                // Spaces module creations 100 ms apart. Removing first keeps at most one pending
                // run.
                getHandler().postDelayed(mModuleInitRunner, 100);
            }
        }
    };
}
