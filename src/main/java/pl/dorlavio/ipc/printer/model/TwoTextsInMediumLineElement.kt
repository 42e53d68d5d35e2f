/*
 * Wraps two texts for one medium-size line, kept in the given order.
 */
package pl.dorlavio.ipc.printer.model

class TwoTextsInMediumLineElement(
    first: String,
    second: String
) : Element() {
    private var twoTextsInMediumLine = TwoTextsInMediumLineElementContent(content = listOf(first, second))

    data class TwoTextsInMediumLineElementContent(val content: List<String>)
}
