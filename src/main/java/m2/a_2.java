package m2;

import android.view.View;

/**
 * ViewBinding under its obfuscated name (`a()` = getRoot). It joins all the names the screens return from
 * createBinding, so each generated binding implements only this.
 */
public interface a_2 extends l2.a_2, binding.Binding, layout.LayoutBinding {
    default View a() {
        return getRoot();
    }
}
