// Out-of-build library-internal code moved verbatim from app/ui/callback/DispatchingObserver.java (no app code creates these branches).
package libcopy;

import java.util.Set;
import app.dispatch.s2_2;
final class DispatchingObserverLib {

    /**
     * Kind 0 forwards the latest image to self.b, kind 1 counts it under self.a before handing it
     * to j, and any other kind closes whatever image it acquired.
     */
    @Override
    public void b(u.o0_2 image) {
        try {
            switch (kind) {
                case 0: {
                    s2_2 self = (s2_2) target;
                    try {
                        final s.u0_2 inputImage = image.i();
                        // A null image is skipped, and an IllegalStateException from acquiring is
                        // logged and swallowed.
                        if (inputImage != null) {
                            self.b.b(inputImage);
                        }
                    } catch (java.lang.IllegalStateException e) {
                        s.d_2.J("ZslControlImpl",
                                "Failed to acquire latest image IllegalStateException = "
                                        + e.getMessage());
                    }
                    break;
                }
                case 1: {
                    s.y0_2 self = (s.y0_2) target;
                    // The count is raised under the lock before j runs, so j sees the image
                    // already counted.
                    synchronized (self.a) {
                        self.c++;
                    }
                    self.j(image);
                    break;
                }
                default: {
                    t.i_2 self = (t.i_2) target;
                    try {
                        // An image acquired here is logged and closed; with none, or on
                        // IllegalStateException, only the q0_2 construction and the two calls run.
                        final AutoCloseable outputImage = image.i();
                        if (outputImage != null) {
                            v.f_2.e();
                            a.e_2.r(self.c);
                            s.d_2.G("CaptureNode",
                                    "Discarding ImageProxy which was inadvertently acquired: "
                                            + outputImage);
                            outputImage.close();
                        } else {
                            new s.q0_2(null,
                                    "Failed to acquire latest image");
                            v.f_2.e();
                            a.e_2.r(self.c);
                        }
                    } catch (java.lang.IllegalStateException e) {
                        new s.q0_2(e,
                                "Failed to acquire latest image");
                        v.f_2.e();
                        a.e_2.r(self.c);
                    }
                    break;
                }
            }
        } catch (Throwable thrown) {
            // Throwables, checked ones included, leave unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }


    @Override
    public l5.a_2 c(Object input) {
        switch (kind) {
            case 0: {
                Boolean flag = (Boolean) input;
                final m.i0 self = (m.i0) target;
                // Anything but Boolean.TRUE, null included, returns s.d_2.l0(null) at once.
                if (!java.lang.Boolean.TRUE.equals(flag)) {
                    return s.d_2.l0(null);
                }
                final m.g0_2 condition = new m.g0_2(1);
                Set defaults = m.n0_2.a;
                final m.l0_2 cancellationTimeout = new m.l0_2(0L,
                        condition);
                throw null;
            }
            case 1: {
                final Void v = (Void) input;
                m.m0_2 self = (m.m0_2) target;
                final int mode = m.m0_2.b;
                final m.g0_2 condition = new m.g0_2(4);
                final long delay = m.m0_2.a;
                Set defaults = m.n0_2.a;
                final m.l0_2 timeout = new m.l0_2(delay,
                        condition);
                throw null;
            }
        }

        // Other kinds ignore the input and return self.j.
        final Void v = (Void) input;
        final s.u_2 self = (s.u_2) target;
        final androidx.camera.lifecycle.c_2 cameraProvider = androidx.camera.lifecycle.c_2.f;
        return self.j;
    }

    /**
     * The unchecked cast to T lets a checked throwable escape without a throws clause; it never
     * returns, and the RuntimeException return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
