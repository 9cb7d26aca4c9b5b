package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/** ActivityResultLauncher under its obfuscated name; forwards to the launcher the registry returned. */
public class c_2<I> extends ActivityResultLauncher<I> {
    public final ActivityResultLauncher<I> launcher;

    public c_2(ActivityResultLauncher<I> launcher) {
        this.launcher = launcher;
    }

    @Override
    public void launch(I input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void unregister() {
        launcher.unregister();
    }

    @Override
    public ActivityResultContract<I, ?> getContract() {
        return launcher.getContract();
    }
}
