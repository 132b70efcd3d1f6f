// Stand-in for the market's licensing library (outside code that cannot be had here).
package com.android.vending.licensing;

/**
 * The obfuscator the policy is built with. The stand-in stores nothing, so it keeps no key.
 */
public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
