package pl.com.galnolix.android.commonui.controls;

import pl.com.galnolix.android.inventapp.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.RegistryCache;

public class CustomTextView extends TextView {

	  public CustomTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
	    String customFont = array.getString(0);
	    HashMap fonts = RegistryCache.cache;
	    // Uses the same cache as CustomButton, so a font loaded by either class is reused by both.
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
