/*
 * Holder for a chain of layout widgets. The widget, kind and enabled flag are fixed at
 * construction. The boundary widgets, list, range, flags and weight are public for other code to
 * set, and weight starts at 0.
 */
package unnamed;

import java.util.ArrayList;

public final class WidgetChain {
    public LayoutWidget firstWidget;
    public LayoutWidget lastWidget;
    public LayoutWidget headWidget;
    public LayoutWidget tailWidget;
    public LayoutWidget prevWidget;
    public LayoutWidget nextWidget;
    public ArrayList widgets;
    public int start;
    public int end;
    public boolean vertical;
    public boolean horizontal;
    public boolean resolved;
    public boolean stable;
    public float weight = 0.0f;
    public final LayoutWidget widget;
    public final int kind;
    public final boolean enabled;

    public WidgetChain(LayoutWidget widget, int kind, boolean enabled) {
        this.widget = widget;
        this.kind = kind;
        this.enabled = enabled;
    }
}
