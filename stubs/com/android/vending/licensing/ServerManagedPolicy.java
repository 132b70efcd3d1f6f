// Stand-in for the market's licensing library (outside code that cannot be had here).
package com.android.vending.licensing;

import android.content.Context;

/**
 * The policy the checker is built with. The stand-in checker refuses whatever it holds.
 */
public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
