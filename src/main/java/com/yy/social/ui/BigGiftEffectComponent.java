/*
 * Fragment component that hosts the big gift effect area. onCreateView inflates the gift stream
 * layout and hands its RelativeLayout to a new BigGiftEffectController. The pause, resume and
 * view-destroy callbacks are then forwarded to that controller. The controller exists only after
 * onCreateView, so each lifecycle hook checks it for null first.
 */
package com.yy.social.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.gift.BigGiftEffectController;

public class BigGiftEffectComponent extends Component {

    private View rootView;
    private RelativeLayout giftStreamLayout;
    private BigGiftEffectController bigGiftEffectController;

    public static BigGiftEffectComponent newInstance() {
        return new BigGiftEffectComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_giftstream_view, container, false);
        giftStreamLayout = (RelativeLayout) rootView.findViewById(R.id.gift_stream_component);
        // A new controller is built on every onCreateView, so each recreated view gets its own
        // controller, paired with the release in onDestroyView.
        bigGiftEffectController = new BigGiftEffectController();
        bigGiftEffectController.init(getContext(), giftStreamLayout);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release is tied to the view's lifetime because the controller was initialised with this
        // view's layout.
        if (bigGiftEffectController != null) {
            bigGiftEffectController.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bigGiftEffectController != null) {
            bigGiftEffectController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bigGiftEffectController != null) {
            bigGiftEffectController.resumeEffect();
        }
    }
}
