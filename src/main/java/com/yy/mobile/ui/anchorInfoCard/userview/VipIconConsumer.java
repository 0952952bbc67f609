/*
 * Shows the owner's VIP icon when a VipInfo arrives with a positive level, getting the drawable
 * resource for that level from VipCacheCore and loading it through the owner's context.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.vip.VipCacheCore;
import com.garvato.core.vip.VipInfo;

import io.reactivex.functions.Consumer;

final class VipIconConsumer implements Consumer<VipInfo> {
    final AbsUserInfoView owner;
    VipIconConsumer(AbsUserInfoView owner){
        this.owner = owner;
    }
    @Override
    public final void accept(VipInfo vipInfo) throws Exception {
        // A level of 0 or less leaves the icon as it was; it is not hidden here.
        if (vipInfo.vipLevel > 0) {
            int iconResId = ((VipCacheCore) CoreManager.getCore(VipCacheCore.class)).getVipIconResId(vipInfo.vipLevel);
            if (owner.vipIcon != null) {
                owner.vipIcon.setImageDrawable(owner.mContext.getResources().getDrawable(iconResId));
                owner.vipIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
