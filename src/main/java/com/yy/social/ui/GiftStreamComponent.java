/*
 * Fragment component for the gift stream light area. onCreateView inflates the layout and marks
 * the GiftCore stream light manager active. It then creates a controller from the factory and,
 * when the notice cache holds a notice under key 1, wraps it in a StreamLightProxy handed to that
 * controller. Finally it attaches the controller to the gift stream RelativeLayout. onDestroyView
 * forwards to the controller.
 */
package com.yy.social.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.streamlight.GiftComponentControllerBase;
import com.yy.mobile.ui.streamlight.GiftComponentControllerFactory;
import com.yy.mobile.ui.streamlight.StreamLightProxy;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.Proxy.NoticeProxy;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;

import java.util.HashMap;

public class GiftStreamComponent extends Component {

    private View rootView;
    private RelativeLayout giftStreamLayout;
    private GiftComponentControllerBase giftComponentController;

    public static GiftStreamComponent newInstance() {
        return new GiftStreamComponent();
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
        CoreManager.getCore(GiftCore.class).getStreamLightManager().setActive(true);
        // The controller is created before the cached notice is replayed, because the replay sets
        // its placement on it.
        giftComponentController = GiftComponentControllerFactory.create(0, getChildFragmentManager());
        // 取出缓存的通知消息交给流光控制器
        if ((NoticeProxy.getInstance().hasNotice(1) &&
                NoticeProxy.getInstance().getNoticeCache() != null)
                && NoticeProxy.getInstance().getNoticeCache().getNoticeMap() != null) {
            // The same key checked with hasNotice is read from the notice map and cast to
            // CommonNoticeEvent.
            CommonNoticeEvent oneGiftMsg = (CommonNoticeEvent) NoticeProxy.getInstance().getNoticeCache().getNoticeMap().get(1);
            // A null entry skips proxy setup entirely; the controller is still attached below
            // without a proxy from here.
            if (oneGiftMsg != null) {
                StreamLightProxy entIStreamLight = new StreamLightProxy();

                HashMap<String, String> extraInfo = oneGiftMsg.getExtendInfo();
                // The bottom origin is set only when the extended info carries this key; otherwise
                // the stream light keeps its default (rows grow from the bottom).
                if (extraInfo.get("IsSLPhoneBottomOriginKey") != null) {
                    // The value is stored as a string and turned into an int through
                    // StringUtils.safeParseInt before reaching setBottomOrigin.
                    String propID = extraInfo.get("IsSLPhoneBottomOriginKey");
                    entIStreamLight.setBottomOrigin(StringUtils.safeParseInt(propID));
                }

                // The cached placement is set before attaching, so the layout uses it from the
                // start.
                giftComponentController.setupProxy(entIStreamLight, false);
            }
        }
        // Attaching runs whether or not a cached notice was found, so the layout always receives
        // the controller.
        giftComponentController.attachToLayout(getContext(), giftStreamLayout);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before onCreateView assigned the controller.
        if (giftComponentController != null) {
            giftComponentController.onDestroyView();
        }
    }
}
