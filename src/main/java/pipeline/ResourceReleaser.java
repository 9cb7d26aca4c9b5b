/*
 * Callback whose accept behaviour is chosen by a kind code, with owner holding the state it works
 * on. Kind 0 expects an ImageSource value and releases owner.b before and after reading the
 * source's timestamp. Every other kind releases the incoming value itself and then calls
 * ThreadUtil.check.
 */
package pipeline;

import androidx.appcompat.widget.z_2;

import app.common.PathUtils;
import app.image.ImageSource;
import app.threading.ThreadUtil;

final public class ResourceReleaser implements app.callback.Callback {
    public final int kind;

    public final z_2 owner;

    public ResourceReleaser(z_2 owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        int i = this.kind;
        z_2 owner = this.owner;
        switch (i) {
            case 0:
                // A value of another type fails here with ClassCastException before anything is
                // released.
                ImageSource source = (ImageSource) value;
                owner.getClass();
                ThreadUtil.check();
                PathUtils.release(owner.b);
                com.bumptech.glide.e_2.o(null, false);
                source.getInfo().getTimestamp();
                PathUtils.release(owner.b);
                throw null;
            default:
                PathUtils.release(value);
                owner.getClass();
                ThreadUtil.check();
                throw null;
        }
    }
}
