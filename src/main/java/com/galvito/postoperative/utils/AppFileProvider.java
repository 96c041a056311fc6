/*
 * Subclasses FileProvider without adding or overriding anything, giving the app its own provider
 * class.
 */
package com.galvito.postoperative.utils;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
