/*
 * Walks a chain of LinkedNode objects from the node held in tail up to and including the one held
 * in head. It follows next links when direction is 0 and previous links otherwise. next returns
 * tail and advances it, clearing it once it has passed head, and hasNext only tests tail. handle
 * moves either bound off a given node so the walk skips that node.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends ResultCallback6 implements Iterator {

    public final int direction;
    public LinkedNode head;
    public LinkedNode tail;

    /**
     * @param direction 0 walks along the next links, any other value along the previous links
     */
    public LinkedNodeIterator(LinkedNode tail, LinkedNode head, final int direction) {
        this.direction = direction;
        this.head = head;
        this.tail = tail;
    }

    // Moves the iterator's bounds past a node that is being removed.
    @Override
    public final void handle(LinkedNode node) {
        if (head == node && node == tail) {
            head = tail = null;
        }
        if (head == node) {
            switch (direction) {
                case 0:
                    // The end bound steps against the walk direction. Example: walking A, B, C
                    // with head C, handling C moves head to B, so B is now the last node returned.
                    head = head.previous;
                    break;
                default:
                    head = head.next;
            }
        }
        if (tail == node) {
            tail = (tail == head || head == null) ? null : nextNode(tail);
        }
    }

    public final LinkedNode nextNode(LinkedNode node) {
        switch (direction) {
            case 0:
                return node.next;
            default:
                return node.previous;
        }
    }

    @Override
    public final boolean hasNext() {
        return tail != null;
    }

    @Override
    public final Object next() {
        LinkedNode node = tail;
        tail = (tail == head || head == null) ? null : nextNode(tail);
        return node;
    }
}
