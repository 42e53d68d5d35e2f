/*
 * Pairs a source with its context as an ItemSequence; every iterator() call returns a new
 * SequenceIterator over this pair.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable implements ItemSequence {
    public final SourceContext context;
    public final Source source;

    public SequenceIterable(Source source, SourceContext context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(this);
    }
}
