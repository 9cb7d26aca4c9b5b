/*
 * Takes the global quirk list at construction and records once whether it holds an item assignable
 * to HasQuirk, so readers can check the flag without searching the list again.
 */
package pipeline;

import java.util.concurrent.Executor;

import app.camera.ItemList;
import app.executor.ExecutorWrapper;
import app.quirk.HasQuirk;
import app.quirk.Quirk;
import app.quirk.Registry;

public final class ExecutorConfig {
    public final ItemList registry;
    public final boolean hasQuirk;

    public ExecutorConfig(Executor executor) {
        ItemList itemList = Registry.quirks;
        if (Registry.find(Quirk.class) != null) {
            new ExecutorWrapper(executor);
        }
        this.registry = itemList;
        this.hasQuirk = itemList.hasAssignableItem(HasQuirk.class);
    }
}
