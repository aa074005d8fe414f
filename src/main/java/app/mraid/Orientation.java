/*
 * Three orientation choices, each with an int code: 1 portrait, 0 landscape, -1 none.
 */
package app.mraid;

public enum Orientation {
    PORTRAIT(1),
    LANDSCAPE(0),
    NONE(-1);

    public final int value;

    Orientation(int value) {
        this.value = value;
    }
}
