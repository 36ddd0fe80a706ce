/*
 * Stand-in for the Android Market licensing library (old com.android.vending.licensing API),
 * which no registry serves. Called members only. It ALWAYS refuses: there is no licence server,
 * so every check answers dontAllow().
 */
package com.android.vending.licensing;

import android.content.Context;

/** Allows only what the licence server granted; no server ever grants. */
public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
