package pl.dorlavio.ipc.printer.model

/**
 * Print lines of text in fixed small font.
 * @param content lines to print
 * @param align line alignment
 */
class SmallLinesElement(content: List<String>, align: Align = Align.LEFT) : Element() {
    /**
     * One alignment, stored by enum name, applies to every line in the list.
     */
    private var smallLines = SmallLineElementContent(content, align.name)

    data class SmallLineElementContent(val content: List<String>,
                                       val align: String)
}
