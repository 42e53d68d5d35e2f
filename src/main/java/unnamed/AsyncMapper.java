package unnamed;

/** Maps a value to the result of an asynchronous step. */
public interface AsyncMapper {
    Object transform(Object value);
}
