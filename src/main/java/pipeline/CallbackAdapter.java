/*
 * Routes one accept callback to one of three behaviours, chosen by the kind code fixed at
 * construction. Each behaviour casts the stored target to the type it expects. Kinds 0 and 1 treat
 * the target as an ImageProcessor. Any other kind treats it as an ExecutorConfig and the incoming
 * value as an Annotation.
 */
package pipeline;

import app.callback.Callback;
import app.common.PathUtils;
import app.image.FrameData;
import app.threading.ThreadUtil;

public final class CallbackAdapter implements Callback {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int i, Object target) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int i = this.kind;
        Object obj = this.target;
        // A target that does not match the kind's expected type fails with ClassCastException at
        // the cast.
        switch (i) {
            case 0:
                ImageProcessor processor = (ImageProcessor) obj;
                PathUtils.release(value);
                processor.acquireImage();
                throw null;
            case 1:
                ImageProcessor imageProcessor = (ImageProcessor) obj;
                FrameData frame = (FrameData) value;
                imageProcessor.getClass();
                ThreadUtil.check();
                // Kind 1 releases the processor's own sharedSurfaces, not the incoming frame; the
                // frame is only cast.
                PathUtils.release(imageProcessor.sharedSurfaces);
                return;
            default:
                ExecutorConfig config = (ExecutorConfig) obj;
                Annotation annotation = (Annotation) value;
                config.getClass();
                annotation.getClass();
                throw null;
        }
    }
}
