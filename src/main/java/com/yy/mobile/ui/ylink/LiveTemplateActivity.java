package com.yy.mobile.ui.ylink;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsMaker;
import com.duowan.mobile.entlive.ComponentRegistry;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BasePluginEntLiveActivity;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.component.ComponentBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's activity: the host opens the room's template in it (see
 * {@code NavigationUtils.slideStartLiveTemplateActivity}). Room code checks for it to tell the
 * live room from other screens, and asks it whether the room is in front ({@link #isResume()}).
 *
 * <p>It is the root of the room's components: on create it lays out the components that
 * {@link ComponentRegistry} lists for the room kind named by {@link #EXTRA_ROOM_KIND} (the
 * kind's class name; the live room when absent). Components whose template gives a view id go
 * into a view of that id; the others (pop-ups) are made and kept until they are shown.
 */
public class LiveTemplateActivity extends BasePluginEntLiveActivity implements IComponentRoot {

    private static final String TAG = "LiveTemplateActivity";

    /** Intent extra: the class name of the room kind to open. */
    public static final String EXTRA_ROOM_KIND = "live_template_room_kind";

    private ComponentRoot<?> root;
    private ComponentsMaker componentsMaker;
    private final List<Component> components = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // components lay their containers out with RelativeLayout rules
        RelativeLayout content = new RelativeLayout(this);
        content.setId(R.id.channel_template);
        setContentView(content);
        componentsMaker = new ComponentsMaker(new ComponentRegistry());
        LiveComponentKind kind = roomKind();
        if (kind != null) {
            applyContainer(R.id.channel_template, kind);
        }
    }

    private LiveComponentKind roomKind() {
        String name = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_ROOM_KIND);
        if (name == null) {
            return new LiveRoomKind();
        }
        try {
            return (LiveComponentKind) Class.forName(name).newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "unknown room kind " + name + ": " + e);
            return null;
        }
    }

    /** The root the viewing room lays its scenes into, or null before the room is shown. */
    public ComponentRoot<?> getRoot() {
        return root;
    }

    /** Set by the viewing room when it lays its scenes into this activity. */
    public void setRoot(ComponentRoot<?> root) {
        this.root = root;
    }

    /** The components this activity made, laid out or kept for showing, in the kind's order. */
    public List<Component> getComponents() {
        return new ArrayList<>(components);
    }

    @Override
    public void applyContainer(int containerId, LiveComponentKind container) {
        ViewGroup parent = (ViewGroup) findViewById(containerId);
        Bundle roomArguments = getIntent() == null ? null : getIntent().getExtras();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (ComponentsMaker.Placement placement : componentsMaker.make(container, roomArguments)) {
            Component component = placement.getComponent();
            component.setTemplate(this);
            components.add(component);
            int viewId = placement.getConfig() == null ? 0 : placement.getConfig().getContainerId();
            if (parent != null && isViewId(viewId)) {
                if (findViewById(viewId) == null) {
                    FrameLayout slot = new FrameLayout(this);
                    slot.setId(viewId);
                    parent.addView(slot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                transaction.add(viewId, component, placement.getComponentClass().getName());
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private boolean isViewId(int id) {
        // a resource id carries its package in the top byte; the small numbers of pop-ups do not
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return false;
        }
        try {
            return "id".equals(getResources().getResourceTypeName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ComponentBehavior> T getComponentBehavior(Class<T> behavior) {
        for (Component component : components) {
            if (behavior.isInstance(component)) {
                return (T) component;
            }
        }
        return null;
    }

    @Override
    public Fragment findComponent(Class<? extends Fragment> componentClass) {
        for (Component component : components) {
            if (component.getClass() == componentClass) {
                return component;
            }
        }
        return null;
    }

    @Override
    public void clear() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Component component : components) {
            if (component.isAdded()) {
                transaction.remove(component);
            }
        }
        transaction.commitAllowingStateLoss();
        components.clear();
    }
}
