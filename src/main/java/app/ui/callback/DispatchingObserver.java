package app.ui.callback;

import android.view.View;

import app.db.SimulInterpInfo;
import app.speech.ValueCallback;
import app.user.LlmChatViewModel;
import app.user.SimpleConvViewModel;
import app.user.SimulInterpViewModel;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.ui.VoiceTranslationActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import app.dispatch.s2_2;

/**
 * One object serves several callback interfaces, and kind decides which type target is cast to.
 * kind and target must be passed as a matching pair, or the first call fails with
 * ClassCastException.
 */
public final class DispatchingObserver implements androidx.lifecycle.c0_2, ValueCallback, x.a_2, u.n0_2 {
    public final int kind;
    public final Object target;

    public DispatchingObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * kind 3 posts the list to LlmChatViewModel. kind 4 maps records to list items for
     * SimpleConvViewModel. Any other kind hands a single SimulInterpInfo to SimulInterpViewModel.
     */
    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 3: {
                LlmChatViewModel self = (LlmChatViewModel) target;
                List newItems = (List) result;
                self.liveResponse.k(newItems);
                break;
            }
            case 4: {
                java.util.List<com.selviro.ai.data.SimulInterpInfoListItem> transformed = new java.util.ArrayList<>();
                SimpleConvViewModel self = (SimpleConvViewModel) target;
                // Only id, title, both languages and the two times are copied, and the list keeps
                // the source order.
                for (SimulInterpInfo source : (List<SimulInterpInfo>) result) {
                    com.selviro.ai.data.SimulInterpInfoListItem target = new com.selviro.ai.data.SimulInterpInfoListItem();
                    target.setId(source.id);
                    target.setTitle(source.title);
                    target.setSrcLanguage(source.srcLanguage);
                    target.setTranLanguage(source.tranLanguage);
                    target.setStartTime(source.startTime);
                    target.setEndTime(source.endTime);
                    transformed.add(target);
                }
                // The holder is created here when absent, so this path works even if nothing has
                // read liveState yet.
                if (self.liveState == null) self.liveState = new androidx.lifecycle.b0_2();
                self.liveState.k(transformed);
                break;
            }
            default: {
                final SimulInterpViewModel self = (SimulInterpViewModel) target;
                SimulInterpInfo record = (SimulInterpInfo) result;
                SimulInterpViewModel.handleInfo(self, record);
                break;
            }
        }
    }

    @Override
    public void b(u.o0_2 image) {
        // Every branch calls image.i(). An IllegalStateException from it is caught per branch, not
        // by the outer handler.
        try {
            switch (kind) {
                case 0: {
                    s2_2 self = (s2_2) target;
                    try {
                        final s.u0_2 inputImage = image.i();
                        if (inputImage != null) {
                            self.b.b(inputImage);
                        }
                    } catch (java.lang.IllegalStateException e) {
                        // The failure is only logged, and nothing is passed on.
                        s.d_2.J("ZslControlImpl",
                                "Failed to acquire latest image IllegalStateException = "
                                        + e.getMessage());
                    }
                    break;
                }
                case 1: {
                    s.y0_2 self = (s.y0_2) target;
                    // The counter is bumped under self.a, and j(image) then runs outside that
                    // lock.
                    synchronized (self.a) {
                        self.c++;
                    }
                    self.j(image);
                    break;
                }
                default: {
                    t.i_2 self = (t.i_2) target;
                    try {
                        final AutoCloseable outputImage = image.i();
                        if (outputImage != null) {
                            v.f_2.e();
                            a.e_2.r(self.c);
                            s.d_2.G("CaptureNode",
                                    "Discarding ImageProxy which was inadvertently acquired: "
                                            + outputImage);
                            // The image is closed here and never passed on.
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
            // Any Throwable, checked ones included, leaves b() as-is without wrapping.
            throw rethrow(thrown);
        }
    }


    @Override
    public l5.a_2 c(Object input) {
        switch (kind) {
            case 0: {
                Boolean flag = (Boolean) input;
                final m.i0 self = (m.i0) target;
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

        // Kinds other than 0 and 1 reach this point and return self.j.
        final Void v = (Void) input;
        final s.u_2 self = (s.u_2) target;
        final androidx.camera.lifecycle.c_2 cameraProvider = androidx.camera.lifecycle.c_2.f;
        return self.j;
    }

    @Override
    public void g(Object result) {
        VoiceTranslationActivity self = (VoiceTranslationActivity) target;
        List newItems = (List) result;
        // With an empty list the adapter keeps its previous items and only visibility changes. 0
        // is View.VISIBLE and 4 is View.INVISIBLE.
        if (newItems.isEmpty()) {
            self.binding.emptyView.setVisibility(0);
            self.binding.recyclerView.setVisibility(View.INVISIBLE);
            return;
        }

        self.binding.emptyView.setVisibility(4);
        self.binding.recyclerView.setVisibility(0);
        self.adapter.setItems(newItems);

        int newCount = newItems.size();
        // e0 is called only when the size changes. Going from 5 to 6 items calls it with 6, and a
        // refresh that still has 6 items does not.
        if (self.count != newCount) {
            self.count = newCount;
            self.binding.recyclerView.e0(self.count);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked exception can be thrown
     * without being declared. The return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
