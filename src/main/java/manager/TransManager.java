/*
 * Translates free talk sentences with ITS and hands each result to one shared listener.
 * translate() picks a direct hop, or two chained hops through "cn" when neither side is "cn". Each
 * hop builds its own ITS object and passes its result to the next step only when the text is
 * non-empty. The listener can be swapped at any time; each delivery reads its current value.
 */
package manager;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.iflytek.sparkchain.core.its.TransType;

import app.speech.ValueCallback;

/**
 * Free talk translation: each sentence goes through ITS (through Chinese when neither side is
 * Chinese, as on the text translation screen); the listener gets {id, translation}.
 */
public final class TransManager {
    public static final TransManager INSTANCE = new TransManager();
    public volatile ValueCallback listener;

    public final void setListener(ValueCallback listener) {
        this.listener = listener;
    }

    public final void translate(String id, String text, String from, String to) {
        // Example: from "en" to "ja" runs en→cn, feeds that output into cn→ja, and delivers only
        // the second result under the same id.
        if (!"cn".equals(from) && !"cn".equals(to)) {
            run(text, from, "cn", dst -> run(dst, "cn", to, out -> deliver(id, out)));
        } else {
            run(text, from, to, out -> deliver(id, out));
        }
    }

    private void deliver(String id, String text) {
        // Reads the volatile field once so a listener cleared between the check and the call
        // cannot cause a null call.
        ValueCallback l = listener;
        if (l != null) l.onResult(new String[]{id, text});
    }

    private interface Next {
        void accept(String text);
    }

    private static void run(String text, String from, String to, Next next) {
        // A fresh ITS per hop, so two chained hops or overlapping sentences never share callbacks.
        ITS its = new ITS(from, to, TransType.ITRANS);
        its.registerCallbacks(new ITSCallbacks() {
            @Override
            public void onResult(ITS.ITSResult result, Object tag) {
                String dst = result.getTransResult() == null ? null : result.getTransResult().getDst();
                // A missing or empty translation stops the chain, so the listener is never called
                // for that id.
                if (dst != null && !dst.isEmpty()) next.accept(dst);
            }

            @Override
            public void onError(ITS.ITSError error, Object tag) {
                android.util.Log.w("TransManager", "its error " + error.getCode());
            }
        });
        its.arun(text, "FreeTalk");
    }
}
