package binding;

/** ViewBinding under one of its decompiled names; every generated binding implements m2.a_2, which extends this. */
public interface Binding extends androidx.viewbinding.ViewBinding {
}
