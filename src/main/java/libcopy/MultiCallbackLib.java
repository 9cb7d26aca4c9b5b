// Out-of-build library-internal code moved verbatim from app/ui/callback/MultiCallback.java (no app code creates these branches).
package libcopy;

import java.util.LinkedHashSet;
final class MultiCallbackLib {
    /**
     * The no-argument form uses kind 19 with an empty insertion-ordered set as target.
     */
    public MultiCallback() {
        kind = 19;
        target = new LinkedHashSet<>();
    }
}
