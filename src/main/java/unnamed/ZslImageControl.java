package unnamed;

import java.util.ArrayDeque;

/**
 * Keeps the latest camera images for reprocessing: a ring of a few images where the oldest is
 * closed when a new one arrives and the ring is full.
 */
public final class ZslImageControl {
    public final ImageQueue imageQueue = new ImageQueue(3);

    public static final class ImageQueue {
        public final int capacity;
        public final ArrayDeque<ImageFrame> images = new ArrayDeque<>();

        public ImageQueue(int capacity) {
            this.capacity = capacity;
        }

        public synchronized void enqueue(ImageFrame image) {
            if (images.size() >= capacity) {
                ImageFrame oldest = images.pollFirst();
                if (oldest != null) {
                    oldest.close();
                }
            }
            images.addLast(image);
        }

        public synchronized ImageFrame dequeue() {
            return images.pollFirst();
        }
    }
}
