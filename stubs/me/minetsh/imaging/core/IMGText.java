/** Stand-in for IMGEditor (me.minetsh.imaging, not served here), not the library's code: only what the app calls. */
package me.minetsh.imaging.core;

/**
 * A text sticker: its words and colour.
 */
public class IMGText {
    private final String text;
    private final int color;

    public IMGText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
