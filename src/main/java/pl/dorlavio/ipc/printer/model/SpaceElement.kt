/*
 * Holds a spacing size for a printed element, stored as its decimal text after negative sizes are
 * rejected.
 */
package pl.dorlavio.ipc.printer.model

class SpaceElement (
    size: Int
) : Element() {
    private var space = SpaceElementContent(value = this.validateSpaceElement(size))

    private fun validateSpaceElement(size: Int): String {
            // Zero is accepted; only negative sizes throw.
            if (size < 0) throw Exception("SpaceElement must be positive")
            return size.toString()
    }

    data class SpaceElementContent(
        val value: String
    )
}
