package com.yy.mobile.ui.common;

import android.support.v4.app.Fragment;

/**
 * Base of the status pages ({@link IStatusFragment}) that are fragments.
 */
public abstract class AbsStatusFragment extends Fragment implements IStatusFragment {
}
