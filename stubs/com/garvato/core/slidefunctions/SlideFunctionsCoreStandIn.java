package com.garvato.core.slidefunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host app's slide-menu service: records the requests, and hands back the entries
 * and the module-supplied tags that the host (or a test) stored.
 */
public class SlideFunctionsCoreStandIn implements SlideFunctionsCore {

    /** The requests sent, in order: top sid, sub sid, template kind. */
    public final List<Object[]> requestSlideBizInfoCalls = new ArrayList<>();
    private volatile List<SlideBizInfo> slideBizInfoList = new ArrayList<>();
    private final Set<String> bizProvidedTags = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void requestSlideBizInfo(long topSid, long subSid, String templateType) {
        requestSlideBizInfoCalls.add(new Object[] {topSid, subSid, templateType});
    }

    @Override
    public List<SlideBizInfo> getSlideBizInfoList() {
        return slideBizInfoList;
    }

    /** The host's side: stores the entries of the server's answer. */
    public void setSlideBizInfoList(List<SlideBizInfo> list) {
        slideBizInfoList = list == null ? new ArrayList<SlideBizInfo>() : new ArrayList<>(list);
    }

    @Override
    public boolean isBizProvidedTag(String actionTag) {
        return actionTag != null && bizProvidedTags.contains(actionTag);
    }

    /** Stores a tag whose entry a business module supplies itself. */
    public void addBizProvidedTag(String actionTag) {
        bizProvidedTags.add(actionTag);
    }
}
