package com.yy.mobile.ui.plugins.components;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.plugincenter.component.PluginCenterComponent;
import com.yy.mobile.util.log.Logger;

/**
 * The guests' entry to the room's play center: a button that opens the play-center plug-in list
 * as a guest (no owner rights), for the channel's template. Channel managers open the play center
 * with owner rights from the authority popup instead, so the button is hidden for them.
 */
public class GuestPluginsComponent extends Component {

    /**
     * Tag for this component's log lines.
     */
    private static final String TAG = "GuestPluginsComponent";

    private ImageView mEntry;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The button is built in code, with no layout file. It is the whole view of the component.
        mEntry = new ImageView(inflater.getContext());
        mEntry.setImageResource(R.drawable.btn_play_center);
        mEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayCenter();
            }
        });
        return mEntry;
    }

    @Override
    public void onResume() {
        super.onResume();
        // a guest may have become a manager (or the other way) while away
        if (mEntry != null) {
            mEntry.setVisibility(CoreManager.getChannelCore().isChannelManager() ? View.GONE : View.VISIBLE);
        }
    }

    /** Opens the play center as a guest, for the current channel's template. */
    private void openPlayCenter() {
        ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
        // With no current channel info the template id stays null and the play center still opens.
        String templateId = info == null ? null : info.templateid;
        Logger.info(TAG, "open the play center as a guest, template %s", templateId);
        // setIsOwner(false) keeps guests out of the owner rights that managers get from the
        // authority popup.
        PluginCenterComponent.PluginCenterBuilder.create()
                .setIsOwner(false)
                .setTemplateId(templateId)
                .build(getRoot())
                .show(getActivity());
    }
}
