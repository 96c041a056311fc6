/*
 * Declares an empty public class with no fields or methods.
 */
package com.selrenix.library;

public class Test {
}
