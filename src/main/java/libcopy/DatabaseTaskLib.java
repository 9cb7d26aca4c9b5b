// Out-of-build library-internal code moved verbatim from app/speech/DatabaseTask.java (CameraX surface-list timeout; no app code creates this kind).
package libcopy;

import app.completion.SurfaceListCallback;
import app.future.SurfaceListFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
final class DatabaseTaskLib {
            default:
                Future future = (SurfaceListFuture) obj2;
                SurfaceListCallback surfaceListCallback = (SurfaceListCallback) obj;
                // The future already finished in time, so nothing is reported.
                if (future.isDone()) {
                    return;
                }
                // The error is reported before the cancel, so the callback fires even if cancel
                // has side effects. For example, with j = 3000 the message is "Cannot complete
                // surfaceList within 3000".
                surfaceListCallback.onError(new TimeoutException("Cannot complete surfaceList within " + j));
                // true interrupts the thread if the work is still running.
                future.cancel(true);
                return;
}
