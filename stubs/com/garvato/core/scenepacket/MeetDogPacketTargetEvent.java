package com.garvato.core.scenepacket;

/**
 * Stand-in for the host app's notice that the user reached the target of the "meet dog" scene
 * packet (the plug-in then asks for the packet).
 */
public class MeetDogPacketTargetEvent {
}
