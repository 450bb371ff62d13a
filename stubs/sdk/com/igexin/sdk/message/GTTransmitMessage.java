// Stand-in for the GeTui SDK's GTTransmitMessage (the GeTui push SDK is not served by Maven Central and needs the GeTui push service): a pass-through message and its payload.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
