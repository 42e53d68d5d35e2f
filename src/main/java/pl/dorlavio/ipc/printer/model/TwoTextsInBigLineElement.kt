/*
 * Wraps two texts for one big-size line, kept in the given order.
 */
package pl.dorlavio.ipc.printer.model

class TwoTextsInBigLineElement(
    first: String,
    second: String
) : Element() {
    private var twoTextsInBigLine = TwoTextsInBigLineElementContent(content = listOf(first, second))

    data class TwoTextsInBigLineElementContent(val content: List<String>)
}
