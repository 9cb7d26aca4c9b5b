package layout;

/** ViewBinding under one of its decompiled names; every generated binding implements m2.a_2, which extends this. */
public interface LayoutBinding extends androidx.viewbinding.ViewBinding {
}
