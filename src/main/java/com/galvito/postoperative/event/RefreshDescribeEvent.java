/*
 * Marker object with no fields; its type alone signals a refresh request.
 */
package com.galvito.postoperative.event;

public class RefreshDescribeEvent {
    public RefreshDescribeEvent() {
    }
}
