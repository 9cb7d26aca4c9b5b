/*
 * A lazy mapped view of a source sequence; each iterator() call starts a fresh pass over the
 * source.
 */
package app.seq;

import f9.l_2;

import java.util.Iterator;

public final class MappedSequence implements Sequence
{
    public final Sequence source;

    public final l_2 transformer;

    public MappedSequence(m9.c_2 sequence, v8.a_2 mapper)
    {
        source = sequence;
        transformer = mapper;
    }

    @Override
    public final Iterator iterator()
    {
        return new MappedIterator(this);
    }
}
