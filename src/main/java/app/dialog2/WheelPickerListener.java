package app.dialog2;

/**
 * Receiver of a wheel picker choice; the picker's OK click reads the implementer's fields.
 */
public interface WheelPickerListener {
}
