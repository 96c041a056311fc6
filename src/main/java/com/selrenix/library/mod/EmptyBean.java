/*
 * Declares no fields or methods, so Gson maps any JSON object onto it without keeping data.
 */
package com.selrenix.library.mod;

public class EmptyBean {
}
