/** Stand-in for AgentWeb (com.just.agentweb, not served here), not the library's code: only what the app calls. */
package com.just.agentweb;

/**
 * Holds the choice of how a page may open other apps.
 */
public class DefaultWebClient {

    /** How a link to another app (a non-http scheme) is handled. */
    public enum OpenOtherPageWays {
        /** Ask the user before leaving for the other app. */
        ASK
    }
}
