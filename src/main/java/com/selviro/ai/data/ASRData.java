/*
 * An immutable pair of recognised text and its state, both set once in the constructor.
 */
package com.selviro.ai.data;

/** A speech recognition result: text and state (2 = final). */
public class ASRData {
    private final String text;
    private final int state;

    public ASRData(String text, int state) {
        this.text = text;
        this.state = state;
    }

    public String getText() {
        return text;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        // Used for logging; text is printed as it is, so a null text shows as null.
        return "ASRData{text='" + text + "', state=" + state + "}";
    }
}
