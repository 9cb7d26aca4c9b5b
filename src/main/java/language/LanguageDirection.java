package language;

/**
 * Which side of a translation pair a language picker edits.
 */
public enum LanguageDirection {
    SRC,
    OUT
}
