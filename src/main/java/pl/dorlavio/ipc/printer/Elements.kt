/*
 * Wraps an ordered list of print elements; the companion build runs a DSL block on a Builder whose
 * content list starts empty.
 */
package pl.dorlavio.ipc.printer

import pl.dorlavio.ipc.printer.model.Element

class Elements(val content: List<Element>) {

    private constructor(builder: Builder) : this(builder.content)

    class Builder {
        var content: List<Element> = emptyList()

        fun build(): Elements = Elements(this)
    }

    companion object {
        fun build(init: Builder.() -> Unit = {}): Elements {
            return Builder().apply(init).build()
        }
    }
}
