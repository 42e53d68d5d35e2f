package unnamed;

/** Joins two results that arrive separately into one CombinedResult (see CallbackDispatcher.apply). */
public class ResultCombiner {
}
