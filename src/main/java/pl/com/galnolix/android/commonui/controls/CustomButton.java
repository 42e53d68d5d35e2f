package pl.com.galnolix.android.commonui.controls;

import pl.com.galnolix.android.inventapp.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;

import unnamed.RegistryCache;

public class CustomButton extends Button {

	  public CustomButton(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		  String customFont = array.getString(0);
		  // The cache is shared by all these views and keyed by asset path. Only successful loads
		  // are stored, so a failing font is tried again for every view.
		  HashMap fonts = RegistryCache.cache;
		  Typeface t = (Typeface) fonts.get(customFont);
		  if (t == null) {
			  try {
				  t = Typeface.createFromAsset(context.getAssets(), customFont);
			  } catch (Exception e) {
				  // keep the default typeface
			  }
			  if (t != null)
				  fonts.put(customFont, t);
		  }
		  if (t != null)
			  setTypeface(t);
		  // Recycled only after every attribute has been read.
		  array.recycle();
	  }
}
