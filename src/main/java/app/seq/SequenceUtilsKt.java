/*
 * Copies a sequence into a list, with separate return paths for empty and single-element input.
 */
package app.seq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import v8.r_2;

public abstract class SequenceUtilsKt extends SequenceBase
{
    public static final List toList(Sequence seq)
    {
        Iterator iterator = seq.iterator();
        if (!iterator.hasNext())
        {
            // Empty input returns the r_2.a_4 field rather than a new list.
            return r_2.a_4;
        }

        Object first = iterator.next();
        if (!iterator.hasNext())
        {
            return com.bumptech.glide.e_2.i0(first);
        }

        ArrayList target = new ArrayList();
        target.add(first);
        // The do-while is safe because the check above already saw a second element; three
        // elements add the first, then two in the loop.
        do
        {
            target.add(iterator.next());
        } while (iterator.hasNext());

        return target;
    }
}
