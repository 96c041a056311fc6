package com.galvito.postoperative.event;

import com.galvito.postoperative.model.Item;

/**
 * Posted when a part is tapped in the project picker: by its position in the list, or by the
 * item itself.
 */
public class ClickOneEvent {

    private int position;
    private Item item;

    public ClickOneEvent(int position) {
        this.position = position;
    }

    public ClickOneEvent(Item item) {
        this.item = item;
    }

    public int getPosition() {
        return position;
    }
}
