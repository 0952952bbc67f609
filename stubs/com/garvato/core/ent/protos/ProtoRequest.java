package com.garvato.core.ent.protos;

/**
 * Stand-in for the host app's protocol request: a message the host sends to its server when it
 * receives a {@code ProtoRequestEvent}. The plug-in only passes requests through.
 */
public class ProtoRequest {
}
