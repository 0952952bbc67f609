/*
 * Shows a confirm dialog described by the config held in the LiveDialogApi service.
 * showConfirmDialog reads that config and, when its needShow is set, shows the dialog and returns
 * true; otherwise it returns false. Confirming clears the config by setting it to null, so it does
 * not show again, and reports ACTION_CONFIRM. Cancelling only reports ACTION_CANCEL and leaves the
 * config in place. The listener may be set at any time, and a null listener is skipped.
 */
package com.yy.mobile.ui;

import com.yy.mobile.liveapi.LiveDialogApi;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.yyapi.LiveDialogApiImpl;

public class ConfirmDialogHelper {
    private DialogLinkManager dialogManager;
    private ChoiceListener listener;

    public ConfirmDialogHelper(DialogLinkManager dialogLinkManager) {
        dialogManager = dialogLinkManager;
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public boolean showConfirmDialog() {
        // Casts to the implementation class to read its dialogConfig field directly.
        LiveDialogApiImpl callbackHelper = (LiveDialogApiImpl) CoreApiManager.getInstance().getApi(LiveDialogApi.class);
        if(callbackHelper != null) {
            LiveDialogApi.DialogConfig callback = callbackHelper.dialogConfig;
            if (callback != null && callback.needShow) {
                String title = callback.title;
                String message = callback.message;
                String btnName = callback.buttonText;
                if (dialogManager != null) {
                    dialogManager.showDialog(new ConfirmDialogParams(title,message,btnName, new DialogLinkCallback() {
                        @Override
                        public void onCancel() {
                            if (null != listener) {
                                listener.onChoice(ChoiceListener.ACTION_CANCEL);
                            }
                        }

                        @Override
                        public void onConfirm() {
                            clearPending();
                            if (null != listener) {
                                listener.onChoice(ChoiceListener.ACTION_CONFIRM);
                            }
                        }
                    }));
                }
                // Returns true whenever the config asks to be shown, even if no dialog manager was
                // given and nothing appeared.
                return true;
            }
        }
        return false;
    }

    private void clearPending() {
        LiveDialogApi service = (LiveDialogApi) CoreApiManager.getInstance().getApi(LiveDialogApi.class);
        if (service != null) {
            service.setDialogConfig(null);
        }
    }


    public interface ChoiceListener {
        int ACTION_CONFIRM = 1;
        int ACTION_CANCEL = 2;
        void onChoice(int action);
    }


}
