package com.yy.mobile.ui.programinfo;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;
import com.garvato.core.user.UserInfoCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.StreamCompatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** During link-mic the second video's info shows the second anchor's name once the server answers. */
@RunWith(RobolectricTestRunner.class)
public class SecondVideoInfoTest {

    @Before
    public void start() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearStreams() {
        StreamCompatManager.getInstance().setVideoStreamUids();
    }

    @Test
    public void secondAnchorNameShowsAfterTheUserInfoAnswer() {
        StreamCompatManager.getInstance().setVideoStreamUids(100L, 200L);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RelativeLayout videoArea = new RelativeLayout(activity); // the video area holds the info view
        videoArea.setId(View.generateViewId());
        activity.setContentView(videoArea);
        SecondVideoInfoComponent info = SecondVideoInfoComponent.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(videoArea.getId(), info).commitNow();

        UserInfoCoreStandIn users = (UserInfoCoreStandIn) CoreManager.getCore(UserInfoCore.class);
        assertEquals(200L, users.requestDetailUserInfoCalls.get(users.requestDetailUserInfoCalls.size() - 1)[0]);

        UserInfo second = new UserInfo();
        second.userId = 200L;
        second.nickName = "Ann";
        EventCenter.getDefault().post(new RequestDetailUserInfoEvent(200L, second, false, null, 0, null, null,
                null, 0, 0, 0, null, false, false, false, null, null, null, null));
        shadowOf(getMainLooper()).idle();

        TextView name = info.getView().findViewById(R.id.right_mic_txt);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Ann", name.getText().toString());
    }
}
