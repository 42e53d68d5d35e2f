/*
 * Builds and updates the background of a MaterialButton. rebuildBackground installs a
 * RippleDrawable whose content is an InsetDrawable around a two-layer LayerDrawable (surface
 * layer, then main background) and whose mask is a separate opaque shape. getLayer reaches back
 * into that structure, so the structure and the lookup must change together. The public fields
 * hold the styling state; updateShapeAppearance and updateStrokeColor either rebuild from them or
 * patch the existing layers. updatePadding rebuilds as well unless inLayoutPass is set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonHelper {
   public boolean clickable = true;
   public StrokeStyle strokeStyle;
   /**
    * The four insets become the InsetDrawable's margins at the next rebuild.
    */
   public int insetBottom;
   public int insetTop;
   public int insetRight;
   public int insetLeft;
   /**
    * Set while a layout pass is running; rebuilds are skipped, and the insets and padding apply at
    * the next rebuild.
    */
   public boolean pendingUpdate;
   public PorterDuff.Mode tintMode;
   public ShapeAppearanceSpec shapeAppearance;
   public ShapeModel shapeModel;
   public ColorStateList tintList;
   public int rippleAlpha;
   public RippleDrawable rippleDrawable;
   public ShapeBackgroundDrawable maskLayer;
   public ColorStateList strokeColor;
   public CallbackDispatcher rippleSource;
   public ColorStateList rippleColor;
   /**
    * Copied into each shape layer's drawableState.cornerRadius, together with the stroke color.
    */
   public int cornerRadius;
   public int minWidth;
   public boolean hasStroke = false;
   public boolean inLayoutPass = false;
   public boolean shouldAnimate = false;
   public final MaterialButton button;

   public MaterialButtonHelper(MaterialButton button, ShapeModel shapeModel) {
      this.button = button;
      this.shapeModel = shapeModel;
   }

   // Layer 0 of the inset layer list is the surface drawable, layer 1 the main shape drawable
   public final ShapeBackgroundDrawable getLayer(boolean surfaceLayer) {
      // Returns null before the first rebuild or when the ripple has no layers. The casts rely on
      // the exact layer structure built in rebuildBackground.
      RippleDrawable ripple = this.rippleDrawable;
      if (ripple != null && ripple.getNumberOfLayers() > 0) {
         int index;
         if (surfaceLayer) {
            index = 0;
         } else {
            index = 1;
         }

         return (ShapeBackgroundDrawable)((LayerDrawable)((InsetDrawable)this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(index);
      } else {
         return null;
      }
   }

   public final void updatePadding(int insetTop, int insetBottom) {
      int paddingStart = this.button.getPaddingStart();
      int paddingTop = this.button.getPaddingTop();
      int paddingEnd = this.button.getPaddingEnd();
      int paddingBottom = this.button.getPaddingBottom();
      // The old insets are read before they are overwritten, because padding moves by the
      // difference.
      int oldInsetTop = this.insetTop;
      int oldInsetBottom = this.insetBottom;
      this.insetBottom = insetBottom;
      this.insetTop = insetTop;
      if (!this.inLayoutPass) {
         this.rebuildBackground();
      }

      // Shifts padding by the inset change so the content keeps its place inside the visible
      // background. With paddingTop 20 and insetTop going from 6 to 10, paddingTop becomes 24.
      this.button.setPaddingRelative(paddingStart, paddingTop + insetTop - oldInsetTop, paddingEnd, paddingBottom + insetBottom - oldInsetBottom);
   }

   public final void rebuildBackground() {
      // The main layer takes the shape model, the optional appearance and stroke style, the ripple
      // callback and the tint list and mode.
      ShapeBackgroundDrawable background = new ShapeBackgroundDrawable(this.shapeModel);
      if (this.shapeAppearance != null) {
         background.setShapeAppearance(this.shapeAppearance);
      }

      if (this.strokeStyle != null) {
         background.setStrokeStyle(this.strokeStyle);
      }

      if (this.rippleSource != null) {
         background.callback = this.rippleSource;
      }

      background.setContext(this.button.getContext());
      background.setTintList(this.tintList);
      if (this.tintMode != null) {
         background.setTintMode(this.tintMode);
      }

      float radius = (float)this.cornerRadius;
      ColorStateList stroke = this.strokeColor;
      background.drawableState.cornerRadius = radius;
      background.invalidateSelf();
      ShapeDrawableState backgroundState = background.drawableState;
      // The comparison is by reference. onStateChange runs only for a different ColorStateList
      // object, so the drawable resolves the new stroke color for its current state.
      if (backgroundState.strokeColor != stroke) {
         backgroundState.strokeColor = stroke;
         background.onStateChange(background.getState());
      }

      ShapeBackgroundDrawable surface = new ShapeBackgroundDrawable(this.shapeModel);
      if (this.shapeAppearance != null) {
         surface.setShapeAppearance(this.shapeAppearance);
      }

      if (this.strokeStyle != null) {
         surface.setStrokeStyle(this.strokeStyle);
      }

      // A tint of 0 leaves the surface layer transparent. Its stroke uses the theme color only
      // when hasStroke is set, and color 0 otherwise.
      surface.setTint(0);
      radius = (float)this.cornerRadius;
      int surfaceStrokeColor;
      if (this.hasStroke) {
         surfaceStrokeColor = ThemeColors.resolveColor(this.button, 2130968894);
      } else {
         surfaceStrokeColor = 0;
      }

      surface.drawableState.cornerRadius = radius;
      surface.invalidateSelf();
      ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceStrokeColor);
      ShapeDrawableState surfaceState = surface.drawableState;
      if (surfaceState.strokeColor != surfaceStroke) {
         surfaceState.strokeColor = surfaceStroke;
         surface.onStateChange(surface.getState());
      }

      this.maskLayer = new ShapeBackgroundDrawable(this.shapeModel);
      if (this.shapeAppearance != null) {
         this.maskLayer.setShapeAppearance(this.shapeAppearance);
      }

      if (this.strokeStyle != null) {
         this.maskLayer.setStrokeStyle(this.strokeStyle);
      }

      // A tint of -1 sets every ARGB channel, so the mask is fully opaque over its shape and
      // limits the ripple to the button outline.
      this.maskLayer.setTint(-1);
      ColorStateList ripple = ColorStateLists.toColorStateList(this.rippleColor);
      // The surface comes first, so it is drawn under the main background; getLayer depends on
      // index 0 being the surface.
      LayerDrawable layers = new LayerDrawable(new Drawable[]{surface, background});
      InsetDrawable inset = new InsetDrawable(layers, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
      RippleDrawable rippleBackground = new RippleDrawable(ripple, inset, this.maskLayer);
      this.rippleDrawable = rippleBackground;
      MaterialButton button = this.button;
      button.setInternalBackground(rippleBackground);
      // The ripple alpha and the button's current drawable state are pushed to the main layer only
      // after the new background is installed.
      ShapeBackgroundDrawable mainLayer = this.getLayer(false);
      if (mainLayer != null) {
         mainLayer.setRippleAlpha(this.rippleAlpha);
         mainLayer.setState(this.button.getDrawableState());
      }
   }

   public final void updateShapeAppearance() {
      boolean rebuild;
      // Below API 23 (M) the whole background is rebuilt. From M on, the existing layers are
      // updated in place.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         rebuild = true;
      } else {
         rebuild = false;
      }

      if (rebuild && !this.inLayoutPass) {
         // Padding is read before the rebuild and set again after it, so installing the new
         // background leaves it unchanged.
         int paddingStart = this.button.getPaddingStart();
         int paddingTop = this.button.getPaddingTop();
         int paddingEnd = this.button.getPaddingEnd();
         int paddingBottom = this.button.getPaddingBottom();
         this.rebuildBackground();
         this.button.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
      } else {
         // The appearance object is used when set; otherwise the layer falls back to the plain
         // shape model.
         ShapeBackgroundDrawable mainLayer = this.getLayer(false);
         if (mainLayer != null) {
            if (this.shapeAppearance != null) {
               mainLayer.setShapeAppearance(this.shapeAppearance);
            } else {
               mainLayer.setShapeAppearanceModel(this.shapeModel);
            }

            if (this.strokeStyle != null) {
               mainLayer.setStrokeStyle(this.strokeStyle);
            }
         }

         ShapeBackgroundDrawable surfaceLayer = this.getLayer(true);
         if (surfaceLayer != null) {
            if (this.shapeAppearance != null) {
               surfaceLayer.setShapeAppearance(this.shapeAppearance);
            } else {
               surfaceLayer.setShapeAppearanceModel(this.shapeModel);
            }

            if (this.strokeStyle != null) {
               surfaceLayer.setStrokeStyle(this.strokeStyle);
            }
         }

         ShapeAppearanceTarget maskTarget = null;
         // The layer at index 2 is used when the ripple has more than two layers, otherwise index
         // 1. With the two-layer ripple built by rebuildBackground that is the mask.
         if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 1) {
            int layerCount = this.rippleDrawable.getNumberOfLayers();
            RippleDrawable ripple = this.rippleDrawable;
            if (layerCount > 2) {
               maskTarget = (ShapeAppearanceTarget)ripple.getDrawable(2);
            } else {
               maskTarget = (ShapeAppearanceTarget)ripple.getDrawable(1);
            }
         }

         if (maskTarget != null) {
            maskTarget.setShapeAppearanceModel(this.shapeModel);
            if (maskTarget instanceof ShapeBackgroundDrawable) {
               ShapeBackgroundDrawable maskDrawable = (ShapeBackgroundDrawable)maskTarget;
               if (this.shapeAppearance != null) {
                  maskDrawable.setShapeAppearance(this.shapeAppearance);
               }

               if (this.strokeStyle != null) {
                  maskDrawable.setStrokeStyle(this.strokeStyle);
               }
            }
         }
      }

   }

   /**
    * Repeats the stroke and radius steps of rebuildBackground on the live layers, so the two must
    * stay in step. The surface layer is updated only when the main layer exists.
    */
   public final void updateStrokeColor() {
      ShapeBackgroundDrawable mainLayer = this.getLayer(false);
      ShapeBackgroundDrawable surfaceLayer = this.getLayer(true);
      if (mainLayer != null) {
         float radius = (float)this.cornerRadius;
         ColorStateList stroke = this.strokeColor;
         mainLayer.drawableState.cornerRadius = radius;
         mainLayer.invalidateSelf();
         ShapeDrawableState state = mainLayer.drawableState;
         if (state.strokeColor != stroke) {
            state.strokeColor = stroke;
            mainLayer.onStateChange(mainLayer.getState());
         }

         if (surfaceLayer != null) {
            radius = (float)this.cornerRadius;
            int surfaceStrokeColor;
            if (this.hasStroke) {
               surfaceStrokeColor = ThemeColors.resolveColor(this.button, 2130968894);
            } else {
               surfaceStrokeColor = 0;
            }

            surfaceLayer.drawableState.cornerRadius = radius;
            surfaceLayer.invalidateSelf();
            ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceStrokeColor);
            state = surfaceLayer.drawableState;
            if (state.strokeColor != surfaceStroke) {
               state.strokeColor = surfaceStroke;
               surfaceLayer.onStateChange(surfaceLayer.getState());
            }
         }

      }
   }
}
