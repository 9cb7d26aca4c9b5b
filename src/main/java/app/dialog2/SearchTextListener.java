/*
 * Single-method callback that receives a search text as a String.
 */
package app.dialog2;

public interface SearchTextListener {
    void onSearchTextChanged(String text);
}
