/*
 * Hosts the live module area and passes its lifecycle on to LiveComponentPresenter, which drives
 * the modules. onCreateView inflates the box layout and gives its inner container to the
 * presenter. It then starts posting soft-keyboard open and close events on the default
 * EventCenter. View teardown, state saving, hide/show and orientation changes each run the
 * superclass first and then notify the presenter. The component is also its own MVP view and
 * returns itself from getComponent.
 */
package com.yy.live.livetemplate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.sniper.annotation.mvp.DelegateBind;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.utils.SoftKeyboardStateHelper;
import com.garvato.event.keyboard.KeyboardVisibilityEvent;

@DelegateBind(presenter = LiveComponentPresenter.class)
public class LiveComponent extends Component<LiveComponentPresenter, ILiveComponentMvpView> implements ILiveComponentMvpView {

    /**
     * 统计hiido频道埋点添加此属性
     */
    public final static Property HIIDO_CHANNEL_PROPERTY = new Property();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.module_box, container, false);
        ViewGroup container1 = (ViewGroup) view.findViewById(R.id.layout_module_view_box);
        // The presenter's onCreate must already have built the module context, or the container is
        // dropped and module.onStart is not called.
        getPresenter().attachModuleView(container1);
        registerKeyBoardWatcher();
        return view;
    }

    private void registerKeyBoardWatcher() {
        // The helper watches the activity's content root, so getActivity must be non-null when the
        // view is created.
        SoftKeyboardStateHelper keyboardStateHelper = new SoftKeyboardStateHelper(getActivity().findViewById(android.R.id.content));
        keyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                EventCenter.getDefault().post(new KeyboardVisibilityEvent(true));
            }

            @Override
            public void onSoftKeyboardClosed() {
                EventCenter.getDefault().post(new KeyboardVisibilityEvent(false));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().detachModule();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getPresenter().saveModuleState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment reports whether it is hidden, while the modules expect visibility, so the
        // flag is inverted.
        getPresenter().notifyVisibilityChanged(!hidden);
    }

    @Override
    public void onOrientationChanged(boolean portrait) {
        super.onOrientationChanged(portrait);
        getPresenter().notifyOrientationChanged(portrait);
    }

    @NonNull
    @Override
    public Component getComponent() {
        return this;
    }
}
