package com.galvito.postoperative.model;

/**
 * A photo chosen for a jigsaw: its path and its positions in the gallery's three levels
 * (subject, project, photo).
 */
public class Chose {
    public String path;
    public int position1;
    public int position2;
    public int position3;
}
