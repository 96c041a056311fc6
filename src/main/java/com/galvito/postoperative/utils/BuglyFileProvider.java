/*
 * A second FileProvider subclass with no members, distinct from AppFileProvider only by its class
 * name.
 */
package com.galvito.postoperative.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
