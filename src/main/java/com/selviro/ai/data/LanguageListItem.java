/*
 * A language option for a picker; the code and both resource ids are fixed, and the selection flag
 * is the only mutable state.
 */
package com.selviro.ai.data;

/** A selectable language: code, name string resource, flag drawable. */
public class LanguageListItem {
    private final String lang;
    private final int langNameResId;
    private final int areaImageResId;
    /**
     * Starts false. Nothing here ties one item's flag to another's, so keeping a single selection
     * across a list is up to the caller.
     */
    private boolean isSelect;

    public LanguageListItem(String lang, int langNameResId, int areaImageResId) {
        this.lang = lang;
        this.langNameResId = langNameResId;
        this.areaImageResId = areaImageResId;
    }

    public String getLang() {
        return lang;
    }

    public int getLangNameResId() {
        return langNameResId;
    }

    public int getAreaImageResId() {
        return areaImageResId;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
