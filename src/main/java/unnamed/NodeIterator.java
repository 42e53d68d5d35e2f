/*
 * Walks a linked node list forward from its first node, returning each node from next. handle
 * moves the iterator back to the previous node when it is given the current one; once there is no
 * previous node it returns to its starting state, so the next call begins again at the list's
 * first node.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends ResultCallback6 implements Iterator
{
    public final LinkedNodeList head;

    public LinkedNode current;

    public boolean atStart;

    public NodeIterator( final LinkedNodeList head ) {
        this.head = head;
        this.atStart = true;
    }

    @Override
    public final void handle( final LinkedNode node ) {
        if( node == this.current ) {
            this.atStart = ( ( this.current = this.current.previous ) == null );
        }
    }

    @Override
    public final boolean hasNext() {
        if( this.atStart ) {
            if( ( this.head.first == null ) ) {
                return false;
            }
        } else if( this.current == null || this.current.next == null ) {
            return false;
        }
        return true;
    }

    @Override
    public final Object next() {
        if (this.atStart) {
            this.atStart = false;
            this.current = this.head.first;
        } else {
            // A null current makes next return null rather than throw.
            this.current = ( ( this.current == null ) ? null : this.current.next);
        }
        return this.current;
    }
}
