// Out-of-build library-internal code moved verbatim from app/task/TaskRunnable.java (no app code creates these branches).
package libcopy;

import app.room.ObserverWrapper;
import app.room.InvalidationHost;
import app.room.InvalidationTracker;
import app.room.RoomConstants;
import app.room.TableObserver;
import androidx.appcompat.app.q_2;
import androidx.profileinstaller.ProfileInstallerInitializer;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.android.material.datepicker.h_2;
import com.google.android.material.datepicker.i0;
import com.google.android.material.textfield.TextInputLayout;
import app.collection.ObserverIterator;
import app.profile.AsyncHandlers;
import app.profile.ProfileInstallRunnable;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
/**
 * Each case casts the fields this.target and this.arg to the pair it expects and acts on them;
 * only the case value decides which pair that is, so a mismatched pair fails with a
 * ClassCastException.
 */
final class TaskRunnableLib {
            case 1:
                String str2 = (String) this.target;
                FragmentPolicyViolation fragmentPolicyViolation = (FragmentPolicyViolation) this.arg;
                /**
                 * The violation is logged under the FragmentStrictMode tag and then thrown itself,
                 * so the thread running this case ends with that exception instead of returning.
                 */
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + str2, fragmentPolicyViolation);
                throw fragmentPolicyViolation;
            case 2:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
                Context context = (Context) this.arg;
                profileInstallerInitializer.getClass();
                /**
                 * From API 28 the handler comes from AsyncHandlers.createAsync, below that it is a
                 * plain Handler; both are bound to the main looper, so the posted runnable runs on
                 * the main thread.
                 */
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                /**
                 * Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the install runnable
                 * is posted 5000 to 5999 ms later; a draw of 250, for example, gives a 5250 ms
                 * delay.
                 */
                int max = Math.max(1000, 1);
                int nextInt = new Random().nextInt(max);
                handler.postDelayed(new ProfileInstallRunnable(context, 0), nextInt + 5000);
                return;
            case 3:
                InvalidationHost invalidationHost = (InvalidationHost) this.target;
                String[] strArr = (String[]) this.arg;
                int i = RoomConstants.VERSION;
                InvalidationTracker invalidationTracker = invalidationHost.tracker;
                String[] copyOf = Arrays.copyOf(strArr, strArr.length);
                invalidationTracker.getClass();
                /**
                 * The walk holds the observer map's monitor from the first hasNext to the final
                 * return, so other code synchronizing on the same map waits until it ends.
                 */
                synchronized (invalidationTracker.observerMap) {
                    Iterator it = invalidationTracker.observerMap.iterator();
                    while (true) {
                        ObserverIterator observerIterator = (ObserverIterator) it;
                        // The loop's only exit is the return once hasNext reports no further
                        // entry, so this case never falls through to the next one.
                        if (observerIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) observerIterator.next();
                            TableObserver tableObserver = (TableObserver) entry.getKey();
                            ObserverWrapper observerWrapper = (ObserverWrapper) entry.getValue();
                            tableObserver.getClass();
                        } else {
                            return;
                        }
                    }
                }
            case 4:
                Runnable runnable = (Runnable) this.target;
                q_2 appCompatDelegateImpl = (q_2) this.arg;
                /**
                 * The finally block makes appCompatDelegateImpl.a() run after runnable.run()
                 * whether it returns or throws; a thrown exception still propagates once a() has
                 * run.
                 */
                try {
                    runnable.run();
                    return;
                } finally {
                    appCompatDelegateImpl.a();
                }
            case 5:
                h_2 dateInputValidator = (h_2) this.target;
                String str3 = (String) this.arg;
                TextInputLayout textInputLayout = dateInputValidator.a;
                Context context2 = textInputLayout.getContext();
                String string = context2.getString(R.string.mtrl_picker_invalid_format);
                String string2 = context2.getString(R.string.mtrl_picker_invalid_format_use);
                /**
                 * Character 160 is the non-breaking space, so the pattern, like the example date
                 * below, keeps its parts together when the error text wraps.
                 */
                String replace3 = str3.replace(' ', (char) 160);
                String format = String.format(string2, replace3);
                String string3 = context2.getString(R.string.mtrl_picker_invalid_format_example);
                Date date = new Date(i0.f().getTimeInMillis());
                String replace2 = dateInputValidator.c.format(date).replace(' ', (char) 160);
                /**
                 * The error is three lines: the invalid-format text, the format-use text filled
                 * with the pattern, and the example text filled with i0.f()'s time as formatted by
                 * dateInputValidator.c.
                 */
                textInputLayout.setError(string + "\n" + format + "\n" + String.format(string3, replace2));
                dateInputValidator.a();
                return;
}
