/*
 * Holds a source sequence and a non-negative count, and hands this object to a new v8.c_2 iterator
 * on each iterator() call.
 */
package app.seq;

import java.util.Iterator;

public final class TakeSequence implements Sequence
{
    public final Sequence source;

    public final int count;

    public TakeSequence(Sequence sequence, int count)
    {
        e7.a_2.i(sequence, "sequence");
        source = sequence;
        this.count = count;

        // Zero is accepted; a count of -1 throws with the message "count must be non-negative, but
        // was -1."
        boolean valid = count >= 0;
        if (!valid)
        {
            String message = "count must be non-negative, but was " + count + '.';
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public final Iterator iterator()
    {
        return new v8.c_2(this);
    }
}
