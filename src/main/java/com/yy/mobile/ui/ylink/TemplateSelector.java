/*
 * Lazily created process-wide singleton that chooses which live template name to use.
 * getTemplateType picks "social" for two specific app ids and "entertainment" for any other, and
 * getTemplate resolves a TemplateInfo from the id reported by ChannelTemplateHelper. The two flags
 * are only stored and read here, so whatever they mean is decided by callers.
 */
package com.yy.mobile.ui.ylink;

import com.duowan.mobile.basemedia.watchlive.template.adapter.TemplateInfo;
import com.duowan.mobile.basemedia.watchlive.template.TemplateManager;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.util.log.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 直播模板选择器
 */
public class TemplateSelector {
    public static final String TAG = "TemplateSelector";
    private boolean templateLocked = false;
    private boolean startActivityPending = false;

    /**
     * Double-checked locking: the null check is repeated inside the class lock so that two threads
     * racing on first use create one instance.
     */
    public static TemplateSelector getInstance() {
        if (instance == null) {
            synchronized (TemplateSelector.class) {
                if (instance == null) {
                    instance = new TemplateSelector();
                }
            }
        }
        return instance;
    }

    private TemplateSelector() {
    }

    /**
     * 模板名称
     */
    public Set<String> templateNames =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                    "entertainment",
                    "social")));

    private static TemplateSelector instance = null;

    public String getTemplateType(String appId, long subSid, long topSid) {

        // The literal is the receiver of equals, so a null appId is safe and falls through to
        // "entertainment". subSid and topSid play no part in the choice.
        if ("268435460".equals(appId) || "33554516".equals(appId)) {
            return "social";
        }
        return "entertainment";

    }

    public boolean isTemplateLocked() {
        return templateLocked;
    }

    public void setTemplateLocked(boolean templateLocked) {
        this.templateLocked = templateLocked;
    }

    public TemplateInfo getTemplate() {

        // Falls back to "general", a name that is not in templateNames. Only an exact
        // "entertainment" id from ChannelTemplateHelper changes it.
        String defaultTamplate = "general";

        if ("entertainment".equals(ChannelTemplateHelper.getTemplateId())) {
            defaultTamplate = "entertainment";
        }

        return TemplateManager.getTemplateInfo(defaultTamplate);
    }

    public boolean isStartActivityPending() {
        return startActivityPending;
    }

    public void setStartActivityPending(boolean startActivityPending) {
        // Every change is logged at debug level with its new value.
        Logger.debug(TAG, "setIsStartActivityPending called with: " + "startActivityPending = [" + startActivityPending + "]");
        this.startActivityPending = startActivityPending;
    }
}
