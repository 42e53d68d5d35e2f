package unnamed;

import java.util.UUID;

/** Random UUIDs for documents and their lines. */
public final class UuidGenerator {
    private UuidGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
