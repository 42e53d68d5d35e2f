/*
 * Decodes an int of flags from the leading characters of info, then classifies those flags in
 * fieldType.
 */
package unnamed;

public final class MessageInfoBuilder {

    public final MessageSchema schema;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public MessageInfoBuilder(MessageSchema schema, String info, Object[] objects) {
        this.schema = schema;
        this.info = info;
        this.objects = objects;

        char c = info.charAt(0);
        if (c < 0xD800) {
            this.flags = c;
            return;
        }

        int result = c & 0x1fff;
        for (int i = 1, shift = 13; ; i++, shift += 13) {
            char c2 = info.charAt(i);
            if (c2 < 0xD800) {
                this.flags = result | (c2 << shift);
                return;
            }
            result |= (c2 & 0x1fff) << shift;
        }
    }

    public final int fieldType() {
        int flags = this.flags;
        // Bit 0 wins over bit 2: flags 5 gives 1, flags 4 gives 3, and flags 0 gives 2.
        if ((flags & 1) != 0) {
            return 1;
        }
        if ((flags & 4) == 4) {
            return 3;
        }
        return 2;
    }

}
