package unnamed;

import kotlinx.coroutines.flow.StateFlow;

/**
 * A state flow of a count: collectors get the current count, then each change.
 */
public interface CountState extends StateFlow {
}
