package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Label template files (files/labels/&lt;name&gt;). A template is UTF-8 text, one element a line,
 * values separated by blanks, sizes and positions in millimetres; empty lines and lines starting
 * with '#' are skipped:
 * <pre>
 * SIZE    width height
 * TEXT    x y height text...
 * FIELD   x y height REF_...
 * BARCODE x y width height REF_...
 * QR      x y size REF_...
 * LINE    x y width height
 * </pre>
 */
public final class PathUtils {
    /** The MultiRoleHandler role that carries a parsed {@link LabelTemplate} as its target. */
    public static final int ROLE_LABEL_TEMPLATE = 40;

    private PathUtils() {
    }

    /** Opens the template file for a {@link LabelRenderer}. */
    public static FileHandle load(String path) throws IOException {
        return new FileHandle(new File(path));
    }

    /** Reads and parses the template file for a preview. */
    public static MultiRoleHandler parseFile(String path) throws ValidationException {
        FileHandle handle;
        try {
            handle = load(path);
        } catch (IOException e) {
            throw new ValidationException(e.getMessage(), e);
        }
        try {
            return new MultiRoleHandler(ROLE_LABEL_TEMPLATE, parse(handle), null);
        } finally {
            try {
                handle.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static MultiRoleHandler readTemplate(String path) throws ValidationException {
        return parseFile(path);
    }

    /** The template that {@link #parseFile} wrapped. */
    public static LabelTemplate templateOf(MultiRoleHandler handler) {
        return (LabelTemplate) handler.target;
    }

    public static LabelTemplate parse(FileHandle handle) throws ValidationException {
        String text;
        try {
            text = handle.readText();
        } catch (IOException e) {
            throw new ValidationException(e.getMessage(), e);
        }
        LabelTemplate template = new LabelTemplate(new File(handle.path).getName());
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            try {
                String kind = parts[0].toUpperCase();
                switch (kind) {
                    case "SIZE":
                        template.width = Float.parseFloat(parts[1]);
                        template.height = Float.parseFloat(parts[2]);
                        break;
                    case "TEXT":
                        template.elements.add(new LabelTemplate.Element(LabelTemplate.TEXT, number(parts[1]), number(parts[2]), 0f, number(parts[3]),
                                line.split("\\s+", 5)[4], null));
                        break;
                    case "FIELD":
                        template.elements.add(new LabelTemplate.Element(LabelTemplate.FIELD, number(parts[1]), number(parts[2]), 0f, number(parts[3]),
                                null, ReferenceField.valueOf(parts[4])));
                        break;
                    case "BARCODE":
                        template.elements.add(new LabelTemplate.Element(LabelTemplate.BARCODE, number(parts[1]), number(parts[2]), number(parts[3]), number(parts[4]),
                                null, ReferenceField.valueOf(parts[5])));
                        break;
                    case "QR":
                        template.elements.add(new LabelTemplate.Element(LabelTemplate.QR, number(parts[1]), number(parts[2]), number(parts[3]), number(parts[3]),
                                null, ReferenceField.valueOf(parts[4])));
                        break;
                    case "LINE":
                        template.elements.add(new LabelTemplate.Element(LabelTemplate.LINE, number(parts[1]), number(parts[2]), number(parts[3]), number(parts[4]),
                                null, null));
                        break;
                    default:
                        throw new ValidationException("Nieznany element szablonu w linii " + (i + 1) + ": " + parts[0]);
                }
            } catch (RuntimeException e) {
                throw new ValidationException("Błędna linia " + (i + 1) + " szablonu " + template.name + ": " + line, e);
            }
        }
        if (template.width <= 0f || template.height <= 0f) {
            throw new ValidationException("Błędny rozmiar etykiety w szablonie " + template.name);
        }
        return template;
    }

    private static float number(String text) {
        return Float.parseFloat(text.replace(',', '.'));
    }
}
