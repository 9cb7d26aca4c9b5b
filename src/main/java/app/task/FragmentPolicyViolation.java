/*
 * Defines an unchecked exception that carries the Fragment a policy violation was reported for.
 */
package app.task;

import androidx.fragment.app.Fragment;

public abstract class FragmentPolicyViolation extends RuntimeException {
    public final Fragment fragment;

    public FragmentPolicyViolation(Fragment fragment, String str) {
        super(str);
        this.fragment = fragment;
    }
}
