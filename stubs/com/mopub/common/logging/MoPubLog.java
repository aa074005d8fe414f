// Stand-in for the MoPub log settings (an ad service, not rebuilt here).
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        NONE, DEBUG
    }
}
