package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Iterates ints through the b8 base and also acts as the IntConsumer it feeds, so each value
 * passes through field f.
 */
public final class z7 extends b8 implements j$.util.x0, IntConsumer {

    /**
     * Holds the last value given to accept; g hands this value on, and before any accept it is 0.
     */
    public int f;

    public z7(Spliterator spliterator, e8 parent) {
        super(spliterator, parent);
    }

    public z7(Spliterator spliterator, long start, long limit) {
        super(spliterator, start, limit);
    }

    @Override
    public final i7 j(int capacity) {
        return new g7(capacity);
    }

    @Override
    public final Spliterator b(Spliterator spliterator) {
        // The split-off part is wrapped in a new z7 with this one as its parent.
        return new z7((j$.util.x0) spliterator, this);
    }

    @Override
    public final void accept(int value) {
        this.f = value;
    }

    public final IntConsumer andThen(IntConsumer intConsumer) {
        return j$.com.android.tools.r8.a.b(this, intConsumer);
    }

    @Override
    public final void g(Object consumer) {
        ((IntConsumer) consumer).accept(this.f);
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        j$.com.android.tools.r8.a.e(this, consumer);
    }

    @Override
    public final boolean tryAdvance(Consumer consumer) {
        return j$.com.android.tools.r8.a.j(this, consumer);
    }
}
