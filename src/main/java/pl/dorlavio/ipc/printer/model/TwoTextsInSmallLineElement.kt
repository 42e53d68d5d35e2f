/*
 * Wraps two texts for one small-size line, kept in the given order.
 */
package pl.dorlavio.ipc.printer.model

class TwoTextsInSmallLineElement(
    first: String,
    second: String
) : Element() {
    private var twoTextsInSmallLine = TwoTextsInSmallLineElementContent(content = listOf(first, second))

    data class TwoTextsInSmallLineElementContent(val content: List<String>)
}
