/*
 * Stand-in for the Android Market licensing library (old com.android.vending.licensing API),
 * which no registry serves. Called members only. It ALWAYS refuses: there is no licence server,
 * so every check answers dontAllow().
 */
package com.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
