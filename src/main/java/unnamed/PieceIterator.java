/*
 * Walks a tree of concatenation nodes and leaves from left to right, giving one leaf per nextPiece
 * call. breadCrumbs is a stack of ancestors whose right subtree has not been visited yet. next
 * always holds the leaf that nextPiece will return, so hasNext only has to test it for null.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.NoSuchElementException;

/**
 * Walks the leaves of a byte source tree from left to right.
 */
public final class PieceIterator {
    public final ArrayDeque<ConcatenatedByteString> breadCrumbs = new ArrayDeque<>();
    public ByteLeaf next;

    public PieceIterator(ByteSource root) {
        if (root instanceof ConcatenatedByteString) {
            this.next = firstLeafOf(root);
        } else {
            // A root that is neither a concatenation nor a ByteLeaf fails this cast.
            this.next = (ByteLeaf) root;
        }
    }

    private ByteLeaf firstLeafOf(ByteSource source) {
        ByteSource pos = source;
        while (pos instanceof ConcatenatedByteString) {
            ConcatenatedByteString node = (ConcatenatedByteString) pos;
            this.breadCrumbs.push(node);
            pos = node.left;
        }
        return (ByteLeaf) pos;
    }

    private ByteLeaf nextNonEmptyLeaf() {
        while (!this.breadCrumbs.isEmpty()) {
            // Popping gives the nearest right subtree not yet visited; an empty leaf found there
            // is skipped and the loop moves on to the next one.
            ByteLeaf result = firstLeafOf(this.breadCrumbs.pop().right);
            if (result.size() != 0) {
                return result;
            }
        }
        return null;
    }

    public boolean hasNext() {
        return this.next != null;
    }

    public ByteLeaf nextPiece() {
        if (this.next == null) {
            throw new NoSuchElementException();
        }
        ByteLeaf result = this.next;
        this.next = nextNonEmptyLeaf();
        return result;
    }
}
