/*
 * Animation property with two modes fixed by the constructor. Mode 1 reads and writes an
 * ImageView's image matrix, copying it into one reused Matrix. Mode 0 writes a float into a
 * CounterFab's animationFactor and schedules a redraw.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

import com.andremion.counterfab.CounterFab;

public final class MultiTargetProperty extends Property {
	/**
	 * 0 for the CounterFab float property, 1 for the matrix property; any value other than 0 takes
	 * the matrix path.
	 */
	public final int mode;
	/**
	 * The reused Matrix in mode 1, or the fab given to the constructor in mode 0.
	 */
	public final Object target;

	public MultiTargetProperty() {
		super(Matrix.class, "imageMatrixProperty");
		mode = 1;
		target = new Matrix();
	}

	public MultiTargetProperty(CounterFab fab) {
		super(float.class, "animation");
		mode = 0;
		target = fab;
	}

	@Override
	public final Object get(Object obj) {
		switch (this.mode) {
			case 0:
				((CounterFab) obj).getClass();
				// Mode 0 reads no state from the fab and always reports 0.
				return Float.valueOf(0.0f);
			default:
				ImageView imageView = (ImageView) obj;
				Matrix matrix = (Matrix) this.target;
				// The same Matrix object is returned on every call, so a value held from an
				// earlier get is overwritten by the next one.
				matrix.set(imageView.getImageMatrix());
				return matrix;
		}
	}

	@Override
	public final void set(Object obj, Object value) {
		switch (this.mode) {
			case 0:
				CounterFab counterFab = (CounterFab) obj;
				float floatValue = ((Number) value).floatValue();
				counterFab.getClass();
				CounterFab targetFab = (CounterFab) this.target;
				// The value lands on the fab passed to the constructor; obj is only cast and
				// null-checked.
				targetFab.animationFactor = floatValue;
				// Schedules the redraw for the next animation frame so the new factor is drawn.
				targetFab.postInvalidateOnAnimation();
				return;
			default:
				((ImageView) obj).setImageMatrix((Matrix) value);
				return;
		}
	}
}
