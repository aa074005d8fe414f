/*
 * Checked exception that carries only a message string.
 */
package app.mraid;

public class MraidException extends Exception {
    public MraidException(String message) {
        super(message);
    }
}
