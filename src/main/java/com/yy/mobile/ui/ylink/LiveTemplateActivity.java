/*
 * Builds the room in onCreate in a fixed order: the content layout, then the viewing room and its
 * two proxies (attached, created, then event-bound), then the component root, which lays the
 * requested kind's components into the layout's views. When the kind's config is itself a
 * LiveComponentKind, an anonymous container for the viewing room's template id is attached to the
 * room proxy, applied to the current scene and created with the config's presenter factory. Back
 * presses go through the room proxy. onDestroy releases the container, the event bindings and the
 * room proxy in turn. The IComponentRoot methods all forward to the component root made in
 * onCreate.
 */
package com.yy.mobile.ui.ylink;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom;
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam;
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
 *
 * <p>It shows the channel through an {@link AudienceLiveViewingRoom} with its event proxies
 * ({@link LiveViewingRoomProxy}, {@link LiveViewingRoomChannelProxy}), bound while it lives; the
 * kind's container, with the presenter its config gives, takes the back presses.
 */
public class LiveTemplateActivity extends BasePluginEntLiveActivity implements IComponentRoot {

    private static final String TAG = "LiveTemplateActivity";

    /** Intent extra: the class name of the room kind to open. */
    public static final String EXTRA_ROOM_KIND = "live_template_room_kind";

    /**
     * Kept apart from components. It is set only from outside through setRoot, while components is
     * the root this activity builds itself.
     */
    private ComponentRoot<?> root;
    private ComponentRoot<?> components;
    private AudienceLiveViewingRoom viewingRoom;
    private LiveViewingRoomProxy roomProxy;
    private LiveViewingRoomChannelProxy channelProxy;
    /**
     * Stays null when the room kind is unknown or its config is not a LiveComponentKind, which is
     * why onDestroy checks it.
     */
    private AbstractComponentContainer<ChannelBaseParam, IViewingRoom<ChannelBaseParam>> container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the room's views, placed for the components that go in them
        setContentView(R.layout.activity_live_template);
        viewingRoom = new AudienceLiveViewingRoom();
        roomProxy = new LiveViewingRoomProxy(viewingRoom);
        channelProxy = new LiveViewingRoomChannelProxy(viewingRoom);
        roomProxy.attach(this);
        roomProxy.onCreate(savedInstanceState);
        channelProxy.onCreate(savedInstanceState);
        roomProxy.onEventBind();
        channelProxy.onEventBind();
        ComponentsMaker maker = new ComponentsMaker(new ComponentRegistry());
        // The maker looks components up in a fresh ComponentRegistry. Every IComponentRoot call
        // below forwards to this root, so none of them can work before this line has run.
        components = new ComponentRoot<>(this, maker);
        LiveComponentKind kind = roomKind();
        // A null kind (an unknown or unusable class name) leaves the room with no components and
        // no container, but the activity still opens.
        if (kind != null) {
            // The layout was set above, so the view with this id already exists when the kind's
            // components are placed.
            applyContainer(R.id.channel_template, kind);
            // The config is made from the intent extras, which getExtras returns as null when the
            // intent carries none.
            Object config = maker.makeConfig(kind, getIntent().getExtras());
            if (config instanceof LiveComponentKind) {
                container = new AbstractComponentContainer<ChannelBaseParam, IViewingRoom<ChannelBaseParam>>(
                        viewingRoom.getTemplateId()) { };
                container.attach(roomProxy, this);
                viewingRoom.getRoot().apply(viewingRoom.getCurrentScene(), container);
                container.onCreate(((LiveComponentKind) config).getPresenterFactory(), savedInstanceState);
            }
        }
    }

    /** The room's container takes the back press first (leaving the channel, for one). */
    @Override
    protected boolean onHandleBackPressed() {
        // In LiveRoomFrameTest, a live room's back press leaves the channel and finishes the
        // activity. Another kind's back press posts a plug-in exit event and leaves the activity
        // open.
        return roomProxy.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (container != null) {
            // This is the reverse of onCreate. The container, made last, goes first, then both
            // proxies are unbound and the room proxy destroyed, all before super.onDestroy.
            container.onDestroy();
        }
        roomProxy.onEventUnBind();
        channelProxy.onEventUnBind();
        roomProxy.onDestroy();
        super.onDestroy();
    }

    private LiveComponentKind roomKind() {
        // A missing intent or a missing extra both lead to the default live room kind.
        String name = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_ROOM_KIND);
        if (name == null) {
            return new LiveRoomKind();
        }
        try {
            // The class is loaded without initialization through this class's loader. It needs a
            // public no-argument constructor, and asSubclass throws if it is not a
            // LiveComponentKind. For example, LiveRoomKind.class.getName() yields a new
            // LiveRoomKind.
            return Class.forName(name, false, LiveTemplateActivity.class.getClassLoader())
                    .asSubclass(LiveComponentKind.class).newInstance();
        } catch (Exception e) {
            // Any of these failures (class not found, wrong type, no usable constructor) is only
            // logged, and the caller gets null.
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
        return components.getComponents();
    }

    @Override
    public void applyContainer(int containerId, LiveComponentKind container) {
        components.applyContainer(containerId, container);
    }

    @Override
    public <T extends ComponentBehavior> T getComponentBehavior(Class<T> behavior) {
        return components.getComponentBehavior(behavior);
    }

    @Override
    public Fragment findComponent(Class<? extends Fragment> componentClass) {
        return components.findComponent(componentClass);
    }

    @Override
    public void clear() {
        components.clear();
    }
}
