package com.yy.mobile.ui.personalcard.component;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.lianmai.LianMaiCoreStandIn;
import com.garvato.core.lianmai.event.ApplyLianmaiResultEvent;
import com.garvato.core.report.ReportCore;
import com.garvato.core.report.ReportCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user card that the host opens for a user in the room: asking the user for a lianmai, and
 * reporting the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCardTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * This is the card user's uid, expected as the lianmai request argument and as the fourth
     * report argument.
     */
    private static final long TARGET = 5151L;

    private NormalPersonalCardComponent card;

    /**
     * Runs before every test, so each test gets a newly shown card.
     */
    @Before
    public void openCard() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        LoginUtil.login(4242L, "viewer", null);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        PersonalInfoCardParams params = new PersonalInfoCardParams(TARGET)
                .setVisibility(PersonalInfoCardParams.OrignBtn.LianMai, View.VISIBLE);
        Bundle args = new Bundle();
        // The params reach the card through its arguments bundle under this key, so a different
        // key would leave them out.
        args.putSerializable("personalcard_params", params);
        card = new NormalPersonalCardComponent();
        card.setArguments(args);
        // show() commits the dialog transaction without waiting, and the idle runs it so that
        // getView() and the presenter are ready.
        card.show(activity.getSupportFragmentManager(), "card");
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void lianMaiAskedThenRefusedEnablesButtonAgain() {
        LianMaiCoreStandIn core = (LianMaiCoreStandIn) CoreManager.getCore(LianMaiCore.class);
        // The new call, if any, will sit at this index.
        int before = core.requestLianMaiCalls.size();
        View lianMai = card.getView().findViewById(R.id.personal_info_lianmai_layout);
        lianMai.performClick();
        assertEquals(Long.valueOf(TARGET), core.requestLianMaiCalls.get(before));
        // After the click the card reports a lianmai as clicked.
        assertTrue(card.hasClickLianMai());

        // A result of 1 with message "busy" should clear the clicked flag, so the button can be
        // used again.
        EventCenter.getDefault().post(new ApplyLianmaiResultEvent(1, "busy", 0));
        shadowOf(getMainLooper()).idle();
        assertFalse(card.hasClickLianMai());
    }

    @Test
    public void reportSendsTheReasonForTheCardUser() {
        ReportCoreStandIn core = (ReportCoreStandIn) CoreManager.getCore(ReportCore.class);
        int before = core.submitReportCalls.size();
        // The report is opened through the presenter and not by a view click, and the idle lets
        // the dialog appear.
        card.getPresenter().openReport();
        shadowOf(getMainLooper()).idle();
        ReportPopupDialog dialog = (ReportPopupDialog) ShadowDialog.getLatestDialog();
        // Chooses the first reason, which should send report type 1 at sent[2] and TARGET at
        // sent[3].
        dialog.onReasonClick(0);
        Object[] sent = core.submitReportCalls.get(before);
        assertEquals(1, sent[2]);
        assertEquals(TARGET, sent[3]);
    }
}
