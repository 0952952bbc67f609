package com.garvato.core.pay;

/**
 * Stand-in for the host app's pay core.
 */
public interface IPayCore {
}
