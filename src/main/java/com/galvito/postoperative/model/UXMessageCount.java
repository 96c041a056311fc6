package com.galvito.postoperative.model;

/**
 * Reply type of CustomerApi.getUXMessageCount; nothing reads its content.
 */
public class UXMessageCount {
}
