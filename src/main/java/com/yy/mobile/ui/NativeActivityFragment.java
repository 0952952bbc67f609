package com.yy.mobile.ui;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.ui.widget.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the native (non-web) activity panels that the live room's act area shows beside the
 * web activities. The act controller adds such a fragment under the act's name as its tag and
 * listens, by that tag, for the fragment's view to be created and destroyed.
 */
public class NativeActivityFragment extends BaseLinkFragment {

    /** Told when the view of the native act fragment with the listener's tag is created or destroyed. */
    public interface NativeViewListener {

        void onViewCreated(View view);

        void onDestroyView();
    }

    /** Told of the views of native act fragments (fragments of the room's widget kind). */
    public interface FragmentViewListener {

        void onFragmentViewCreated(BaseFragment fragment);

        void onFragmentViewDestroyed(BaseFragment fragment);
    }

    /**
     * Holds one listener per tag, shared by every instance and guarded by the class lock. Two
     * fragments with the same tag reach the same listener. An entry stays until it is removed by
     * its tag.
     */
    private static final Map<String, NativeViewListener> LISTENERS = new HashMap<>();

    /** Listens to the fragment added with the tag {@code tag}; replaces an earlier listener of it. */
    public static synchronized void addNativeViewListener(String tag, NativeViewListener listener) {
        LISTENERS.put(tag, listener);
    }

    /** Stops listening to the fragment with the tag {@code tag}. */
    public static synchronized void removeNativeViewListenerByTag(String tag) {
        LISTENERS.remove(tag);
    }

    private static synchronized NativeViewListener listenerOf(String tag) {
        // A fragment added without a tag gets no listener. HashMap would accept a null key, so
        // null is filtered out here.
        return tag == null ? null : LISTENERS.get(tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is told only after the base class has handled the new view.
        NativeViewListener listener = listenerOf(getTag());
        if (listener != null) {
            listener.onViewCreated(view);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is told before super.onDestroyView, while the fragment still holds its
        // view.
        NativeViewListener listener = listenerOf(getTag());
        if (listener != null) {
            listener.onDestroyView();
        }
        super.onDestroyView();
    }
}
