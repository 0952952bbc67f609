package com.alibaba.android.arouter.facade.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Stand-in for the host app's ARouter business-service interface: a provider that the host runs
 * for a routed link ({@code uri}) with its context and extras.
 */
public interface BusinessService extends IProvider {

    /** Runs the service for {@code uri}. */
    void run(Uri uri, Context context, Bundle bundle);
}
