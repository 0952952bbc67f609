package com.garvato.core;

/**
 * Stand-in for the host app's server environment setting (product, test or development servers),
 * which picks the web addresses the plug-in uses.
 */
public enum EnvUriSetting {
    Product, Test, Dev;

    private static EnvUriSetting current = Product;

    /** The environment the host runs against; the product servers unless the host set another. */
    public static EnvUriSetting getUriSetting() {
        return current;
    }
}
