/*
 * Three constants naming key event kinds: press, repeat, release.
 */
package meteordevelopment.meteorclient.utils.misc.input;

public enum KeyAction {
    Press,
    Repeat,
    Release
}
