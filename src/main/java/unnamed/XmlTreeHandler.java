/*
 * Builds the tree from SAX callbacks. Open elements are kept on a stack: the first one becomes
 * root and each later one is added under the element on top. A single text buffer is cleared at
 * every start and end tag, so only text after an element's last child stays. For example, with
 * <a>x<b>y</b>z</a>, the x is dropped when b starts, b gets "y", and a gets "z". Writing walks the
 * tree recursively with two-space indents.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML file into a tree of element nodes (MultiStateHolder(name, value): owner = name,
 * label = text, state = attributes, helper = children) and writes such a tree back as UTF-8 XML.
 * Used for the registration and device list files.
 */
public final class XmlTreeHandler extends DefaultHandler {
    /** The document element once parsing has finished; null before. */
    public MultiStateHolder root;
    /**
     * Holds the open elements, innermost on top; it is empty before the root starts and after it
     * ends.
     */
    private final ArrayDeque<MultiStateHolder> stack = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Falls back to the local name when the parser gives no qualified name.
        String name = qName != null && !qName.isEmpty() ? qName : localName;
        MultiStateHolder node = new MultiStateHolder(name, "");
        // Copies the attributes, because the SAX Attributes object holds its values only during
        // this callback.
        node.state = new AttributesImpl(attributes);
        if (stack.isEmpty()) {
            root = node;
        } else {
            stack.peek().appendChild(node);
        }
        stack.push(node);
        // Clearing here drops any text seen before this child inside its parent.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        MultiStateHolder node = stack.pop();
        String value = text.toString().trim();
        // Text that is only whitespace, such as indentation between tags, leaves the label empty.
        if (!value.isEmpty()) {
            node.label = value;
        }
        text.setLength(0);
    }

    /**
     * Writes the tree with an XML declaration; the stream is flushed, not closed.
     */
    public static void writeTree(MultiStateHolder node, OutputStream output) throws IOException {
        // The encoding matches the one named in the declaration written next.
        Writer writer = new OutputStreamWriter(output, "UTF-8");
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        writeNode(writer, node, "");
        // Flushing pushes out the writer's buffered characters. The caller still owns the stream.
        writer.flush();
    }

    private static void writeNode(Writer writer, MultiStateHolder node, String indent) throws IOException {
        writer.write(indent);
        writer.write('<');
        writer.write((String) node.owner);
        AttributesImpl attributes = (AttributesImpl) node.state;
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                writer.write(' ');
                // Uses the local name when the qualified name is empty, matching how startElement
                // picks element names.
                writer.write(attributes.getQName(i).isEmpty() ? attributes.getLocalName(i) : attributes.getQName(i));
                writer.write("=\"");
                writer.write(escape(attributes.getValue(i)));
                writer.write('"');
            }
        }
        MultiStateHolder[] children = (MultiStateHolder[]) node.helper;
        String value = node.label == null ? "" : (String) node.label;
        // An element with no children and no text is written as one self-closing tag.
        if ((children == null || children.length == 0) && value.isEmpty()) {
            writer.write("/>\n");
            return;
        }
        writer.write('>');
        writer.write(escape(value));
        // Children go on their own lines, and the closing tag is indented to match the opening
        // one. A text-only element stays on one line.
        if (children != null && children.length > 0) {
            writer.write('\n');
            for (MultiStateHolder child : children) {
                writeNode(writer, child, indent + "  ");
            }
            writer.write(indent);
        }
        writer.write("</");
        writer.write((String) node.owner);
        writer.write(">\n");
    }

    private static String escape(String s) {
        // A null attribute value or label is written as empty text.
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
