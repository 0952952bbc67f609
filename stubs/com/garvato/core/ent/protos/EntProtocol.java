package com.garvato.core.ent.protos;

/**
 * Stand-in for the host app's base of the entertainment protocol messages (requests, responses
 * and broadcasts that the cores exchange with the server).
 */
public abstract class EntProtocol {
}
