/*
 * Collects options for a StaticLayout and builds it. build first normalizes the text, width and
 * end. On API 23 and above it uses StaticLayout.Builder. Below that, it calls a hidden
 * StaticLayout constructor through reflection, looked up once and cached in static fields shared
 * by all instances.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Constructor;

public final class StaticLayoutBuilder
{
    /**
     * Normal hyphenation (1) on API 23 and above; none (0) before that.
     */
    public static final int defaultHyphenationFrequency = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1 : 0;
    public static Constructor layoutConstructor;
    public static boolean constructorLookedUp;
    
    public Layout.Alignment alignment;
    public int end;
    public TextUtils.TruncateAt ellipsize;
    public boolean includePad;
    public int maxLines;
    public final TextPaint paint;
    public boolean rtl;
    public CharSequence text;
    public final int width;

    public int hyphenationFrequency;
    public LayoutCallback layoutCallback;
    public float spacingAdd;
    public float spacingMult;
    public static TextDirectionHeuristic textDirection;
    
    public StaticLayoutBuilder(final CharSequence text, final TextPaint paint, final int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        // end defaults to the whole text; build may lower it later.
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.spacingAdd = 0.0f;
        this.spacingMult = 1.0f;
        this.hyphenationFrequency = StaticLayoutBuilder.defaultHyphenationFrequency;
        this.includePad = true;
        this.ellipsize = null;
    }

    public final StaticLayout build() throws LayoutException {
        if (this.text == null) {
            // A null text is built as an empty layout.
            this.text = "";
        }
        // A negative width is clamped to 0.
        final int max = Math.max(0, this.width);
        CharSequence ellipsize = this.text;
        if (this.maxLines == 1) {
            // Only single-line layouts are ellipsized to the width before layout.
            ellipsize = TextUtils.ellipsize(ellipsize, this.paint, (float)max, this.ellipsize);
        }
        // end is clamped to the possibly shortened text; for example, 10 characters ellipsized to
        // 6 with end 10 gives end 6.
        this.end = Math.min(ellipsize.length(), this.end);
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            // Right-to-left single-line text is aligned to the opposite edge.
            if (this.rtl && this.maxLines == 1) {
                this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            final StaticLayout.Builder obtain = StaticLayout.Builder.obtain(ellipsize, 0, this.end, this.paint, max);
            obtain.setAlignment(this.alignment);
            obtain.setIncludePad(this.includePad);
            obtain.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            final TextUtils.TruncateAt ellipsize2 = this.ellipsize;
            if (ellipsize2 != null) {
                obtain.setEllipsize(ellipsize2);
            }
            obtain.setMaxLines(this.maxLines);
            final float spacingAdd = this.spacingAdd;
            // Line spacing is set only when it differs from the defaults of 0 and 1.
            if (spacingAdd != 0.0f || this.spacingMult != 1.0f) {
                obtain.setLineSpacing(spacingAdd, this.spacingMult);
            }
            if (this.maxLines > 1) {
                // Hyphenation frequency is applied only to layouts that may wrap past one line.
                obtain.setHyphenationFrequency(this.hyphenationFrequency);
            }
            final LayoutCallback layoutCallback = this.layoutCallback;
            if (layoutCallback != null) {
                final TextInputLayout textInputLayout = (TextInputLayout)((ListenerAdapter) layoutCallback).target;
                if (sdkInt >= 23) {
                    // The break strategy is copied from the wrapped TextInputLayout's l0.
                    obtain.setBreakStrategy(textInputLayout.l0.getBreakStrategy());
                }
                else {
                    final int[][] states = TextInputLayout.r1;
                }
            }
            return obtain.build();
        }
        // older platforms: the hidden StaticLayout constructor is looked up once via reflection
        if (!StaticLayoutBuilder.constructorLookedUp) {
            try {
                final int rtl = this.rtl ? 1 : 0;
                boolean b;
                if (sdkInt >= 23 && rtl != 0) {
                    b = true;
                }
                else {
                    b = false;
                }
                StaticLayoutBuilder.textDirection = (b ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
                (StaticLayoutBuilder.layoutConstructor = StaticLayout.class.getDeclaredConstructor(CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, TextDirectionHeuristic.class, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE)).setAccessible(true);
                // The flag is set only after a successful lookup, so a failed lookup throws
                // LayoutException and is retried on the next build.
                StaticLayoutBuilder.constructorLookedUp = true;
            }
            catch (Exception ex) {
                throw new LayoutException(ex);
            }
        }
        try {
            final Constructor layoutConstructor = StaticLayoutBuilder.layoutConstructor;
            layoutConstructor.getClass();
            final TextDirectionHeuristic textDirection = StaticLayoutBuilder.textDirection;
            textDirection.getClass();
            // Spacing is passed here as 1.0 and 0.0 and the ellipsis mode as null; the width
            // serves as both layout width and ellipsize width.
            return (StaticLayout) layoutConstructor.newInstance(ellipsize, 0, this.end, this.paint, max, this.alignment, textDirection, 1.0f, 0.0f, this.includePad, null, max, this.maxLines);
        }
        catch (Exception ex2) {
            throw new LayoutException(ex2);
        }
    }
}
