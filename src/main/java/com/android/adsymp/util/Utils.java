/*
 * Static helpers for the ad screen and the network code: the close button drawable, placeholder
 * normalization, and reading and writing SharedPreferences flags.
 */
package com.android.adsymp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.preference.PreferenceManager;
import android.util.Log;

public class Utils {


	
	public static Drawable createCloseDrawable(boolean disabled) {
	    // Radius 15 on every corner of a 30 by 30 button makes the filled shape a circle.
	    float radius[] = { 15, 15, 15, 15, 15, 15, 15, 15 };
	    RectF inset = new RectF(0,0,0,0);
	    float innerRadius[] = { 0, 0, 0, 0, 0, 0, 0, 0 };
	    RoundRectShape shape = new RoundRectShape(radius, inset, innerRadius);
	    CloseIconDrawable sd = new CloseIconDrawable(shape);
	    
	    Log.i("ASUtils", "returning drawable" );
	    
	    return sd;
	}
	
	
	/**
	 * Example: "{a_logo}" becomes "a_logo". Every brace is removed, not only the ones at the ends,
	 * and a string not wrapped in braces is returned unchanged.
	 */
	public static String normalizePlaceholder(String placeholder){
		String str = placeholder;
		if (placeholder.startsWith("{") && placeholder.endsWith("}")){
			str = placeholder.replace("{", "").replace("}", "");
		}
		return str;
	}
	
    /**
     * Reads the default preferences and returns false when the key has never been set.
     */
    public static boolean isDevServer(Context ctx){
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean("isDevServer", false);
    	
    }
    
    
    /**
     * Writes 1 under "AdsympConversionTracking" in the private "AdsympPrefsFile" preferences;
     * repeated calls leave the same value.
     */
    public static void markConversionTracked(Context ctx) {
    	SharedPreferences sharedPref = ctx.getSharedPreferences("AdsympPrefsFile", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPref.edit();
    	editor.putInt("AdsympConversionTracking", 1);
    	editor.commit();
    }

}
