/*
 * Static helpers that change a view's layout parameters in place and open the private chat dialog.
 * The margin and size helpers read the view's existing LayoutParams, change fields on that same
 * object and pass it back through setLayoutParams so the change takes effect. A view with no
 * LayoutParams is left untouched. The chat helper checks a static flag shared with the chat
 * component, so repeated calls open no new dialog while that flag stays set.
 */
package com.yy.mobile.ui.basicfunction;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.privatechat.AbstractPrivateChatComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.privatechat.uicore.PrivateChatCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelOneChat0neMessage;

/**
 * 控件公用类
 */
public class BasicViewUtils {

    /**
     * 动态设置控件外边距(使用LayoutParams)
     * @param view 待修改控件
     * @param left left外边距
     * @param top top外边距
     * @param right right外边距
     * @param bottom bottom外边距
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // A null view or null LayoutParams makes the call a no-op. Only RelativeLayout,
        // LinearLayout and FrameLayout params get new margins. Any other params type keeps its
        // margins but is still passed back to setLayoutParams below.
        if (view != null) {
            ViewGroup.LayoutParams param = view.getLayoutParams();
            if (param != null && param instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) param).leftMargin = left;
                ((RelativeLayout.LayoutParams) param).topMargin = top;
                ((RelativeLayout.LayoutParams) param).rightMargin = right;
                ((RelativeLayout.LayoutParams) param).bottomMargin = bottom;
            } else if (param != null && param instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) param).leftMargin = left;
                ((LinearLayout.LayoutParams) param).topMargin = top;
                ((LinearLayout.LayoutParams) param).rightMargin = right;
                ((LinearLayout.LayoutParams) param).bottomMargin = bottom;
            } else if (param != null && param instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) param).leftMargin = left;
                ((FrameLayout.LayoutParams) param).topMargin = top;
                ((FrameLayout.LayoutParams) param).rightMargin = right;
                ((FrameLayout.LayoutParams) param).bottomMargin = bottom;
            }
            // Handing the params back is what makes the view request a new layout; changing the
            // fields alone would not be picked up.
            if (param != null) {
                view.setLayoutParams(param);
            }
        }
    }

    /**
     * 动态设置控件大小(使用LayoutParams)
     * @param view 待修改控件
     * @param width 控件宽度
     * @param height 控件高度
     */
    public static void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams param = view.getLayoutParams();
            if (param != null) {
                // Negative values are skipped, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) cannot be
                // set here. For example, setViewSize(v, -1, 200) changes only the height, to 200.
                if (width >= 0) param.width = width;
                if (height >= 0) param.height = height;
                view.setLayoutParams(param);
            }
        }
    }

    /**
     * 显示私聊窗口
     * @param fragmentManager 管理类
     * @param uid 私聊对象用户id
     */
    public static void showPrivateChat(FragmentManager fragmentManager, long uid) {
        // The flag is set before the component is built, so any later call returns at once while
        // it stays true.
        if(!AbstractPrivateChatComponent.AbstractPrivateIsShowTag) {
            AbstractPrivateChatComponent.AbstractPrivateIsShowTag = true;
            PrivateChatComponent component = PrivateChatComponent.newInstance();
            if (!component.isAdded()) {
                // The chat opens with the last message held by PrivateChatCore together with the
                // target uid.
                ChannelOneChat0neMessage lastMessage = CoreManager.getCore(PrivateChatCore.class).getLastMessage();
                component.initData(lastMessage, uid);
                component.show(fragmentManager, "AbstractPrivateChatComponent");
            }
        }
    }
}
