/*
 * Plain holder pairing a menu title with a resource id.
 */
package com.galvito.postoperative.ui.archive;

public class ArchiveMenu {

    public String title;
    public int resId;

    public ArchiveMenu(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

}
