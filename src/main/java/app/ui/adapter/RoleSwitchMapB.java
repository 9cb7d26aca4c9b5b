/*
 * Lookup table by Role ordinal in which only Role.B holds 1 and the rest hold 0. A
 * NoSuchFieldError for B is swallowed.
 */
package app.ui.adapter;

import com.selviro.ai.constant.Role;

// Switch lookup table for Role values
public abstract class RoleSwitchMapB {
    public static final int[] $SwitchMap$com$selviro$ai$constant$Role = new int[Role.values().length];

    static {
        try {
            $SwitchMap$com$selviro$ai$constant$Role[Role.B.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
