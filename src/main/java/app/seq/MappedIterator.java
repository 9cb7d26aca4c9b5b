/*
 * Wraps the source sequence's iterator and runs each element through the parent's transformer as
 * it is read, so mapping happens lazily and removal is refused.
 */
package app.seq;

import java.util.Iterator;

public final class MappedIterator implements Iterator
{
    public final Iterator inner;

    public final MappedSequence parent;

    public MappedIterator(MappedSequence mappedSequence)
    {
        parent = mappedSequence;
        inner = mappedSequence.source.iterator();
    }

    @Override
    public final boolean hasNext()
    {
        return inner.hasNext();
    }

    @Override
    public final Object next()
    {
        // The transformer is applied only to an element the source actually returned, one per
        // call.
        return parent.transformer.c(inner.next());
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
