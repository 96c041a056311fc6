/*
 * Carries the id and list position of a photo to delete, plus a public AlbumProjectAdapter field.
 */
package com.galvito.postoperative.event;

import com.galvito.postoperative.ui.album.AlbumProjectAdapter;

public class DeletePhotoEvent {
    public String id;
    public int position;

    public DeletePhotoEvent(String id, int position) {
        adapter = adapter;
        this.id = id;
        this.position = position;
    }
    public AlbumProjectAdapter adapter;
}
