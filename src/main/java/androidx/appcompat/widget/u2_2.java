package androidx.appcompat.widget;

/**
 * SearchView.OnQueryTextListener under its obfuscated name.
 */
public interface u2_2 extends SearchView.OnQueryTextListener {
}
