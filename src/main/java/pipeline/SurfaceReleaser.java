/*
 * Callback that frees camera-side resources when a value arrives, with kind selecting the case.
 * Kind 1 releases a Surface and its SurfaceTexture. The default closes an image handle and hands
 * its mapped Surface back to the session. Kind 0 forwards to an ImageProcessor. Every exception
 * from the body, checked or not, is rethrown unchanged through sneakyThrow, so accept need not
 * declare it.
 */
package pipeline;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.io.Closeable;

import app.graph.SurfaceManager;
import app.graph.Session;
import app.image.CaptureResult;
import app.image.Frame;
import app.image.ImageHandle;

final public class SurfaceReleaser implements app.callback.Callback {
    public final int kind;
    public final Object owner;
    public final Object resource;

    public SurfaceReleaser(Object owner, int i, Object resource) {
        this.kind = i;
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public final void accept(Object value) {
        try {
            int i = this.kind;
            Object resource = this.resource;
            Object owner = this.owner;
            switch (i) {
                case 0:
                    ImageProcessor processor = (ImageProcessor) owner;
                    PathUtils.release(value);
                    processor.acquireImage();
                    throw null;
                case 1:
                    Surface surface = (Surface) owner;
                    SurfaceTexture surfaceTexture = (SurfaceTexture) resource;
                    Frame frame = (Frame) value;
                    // The Surface is released before its SurfaceTexture. The incoming frame is
                    // only cast, never used.
                    surface.release();
                    surfaceTexture.release();
                    return;
                default:
                    SurfaceManager manager = (SurfaceManager) owner;
                    Closeable closeable = (ImageHandle) resource;
                    CaptureResult result = (CaptureResult) value;
                    manager.getClass();
                    // Closes the handle first, then removes its map entry in the same step as the
                    // lookup. A second callback for the same handle therefore finds no Surface and
                    // stops after close.
                    closeable.close();
                    Surface surface2 = (Surface) manager.surfaces.remove(closeable);
                    // Null means no Surface was registered for this handle, so only the close
                    // takes effect.
                    if (surface2 != null) {
                        Session session = manager.session;
                        session.checkInitialized(true);
                        session.checkThread();
                        session.release(surface2, true);
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // This also catches the IOException that Closeable.close may throw and any
            // ClassCastException from a kind whose owner or resource has the wrong type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception, including the checked one from close(), unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
