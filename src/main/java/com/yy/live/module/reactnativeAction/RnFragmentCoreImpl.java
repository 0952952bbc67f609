package com.yy.live.module.reactnativeAction;

import com.garvato.core.rn.RnFragmentCore;

/**
 * The plug-in's React Native page service (a Darts service). The plug-in's code calls none of
 * its members, so it offers nothing beyond being found.
 */
public class RnFragmentCoreImpl implements RnFragmentCore {
}
