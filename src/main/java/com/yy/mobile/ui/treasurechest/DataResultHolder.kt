/*
 * Decodes each response payload into resultMap as a string-to-string map and ignores pushed
 * packets; the fixed service and method ids tie this holder to one request type.
 */
package com.yy.mobile.ui.treasurechest

import com.yy.mobile.yyprotocol.core.Marshaller
import com.yy.mobile.yyprotocol.core.ProtocolPacket
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Unpack
import com.garvato.core.ent.protos.EntProtocol

class DataResultHolder : EntProtocol() {
    val resultMap = hashMapOf<String, String>()

    override fun onPush(pack: ProtocolPacket) {

    }

    override fun onResponse(pack: ProtocolPacket) {
        // unmarshalMap fills the existing map, so resultMap stays the same instance, and nothing
        // here clears entries left from an earlier response.
        Marshaller.unmarshalMap(Unpack((pack.getPayload())), resultMap)
    }

    override fun getServiceId(): Uint32 {
        return Uint32(100)
    }

    override fun getMethodId(): Uint32 {
        return Uint32(1)
    }
}
