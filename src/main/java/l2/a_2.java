package l2;

/** ViewBinding under one of its obfuscated names; every generated binding implements m2.a_2, which extends this. */
public interface a_2 extends androidx.viewbinding.ViewBinding {
}
