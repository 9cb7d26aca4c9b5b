/*
 * Callback with two actions, secondary and primary, for the implementer to handle.
 */
package app.ui.callback;

public interface DualActionListener {
    void onSecondaryAction();
    void onPrimaryAction();
}
