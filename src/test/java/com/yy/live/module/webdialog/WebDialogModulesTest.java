package com.yy.live.module.webdialog;

import android.view.ViewGroup;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The two web dialog modules put their dialog boxes into layer 3 of the room and take them out with the room. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogModulesTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void dialogBoxesComeAndGoWithTheRoom() {
        ModuleRoom room = new ModuleRoom();
        TopWebDialogModule top = room.load(new TopWebDialogModule());
        WebDialogModule answerCard = room.load(new WebDialogModule());
        ViewGroup layer = room.context.getContainer(3);
        assertEquals(2, layer.getChildCount());

        room.unload(answerCard);
        room.unload(top);
        assertEquals(0, layer.getChildCount());
    }
}
