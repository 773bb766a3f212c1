/*
 * Switches the book to the colour-picker screen. It sizes colorView to the full display, shows
 * colorsLayout while hiding mainLayout, and records state 3 in viewState.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

class FullscreenListener implements View.OnClickListener
{
    final ColoringBook book;

	FullscreenListener(ColoringBook book)
	{
		super();
		this.book = book;
	}
	
	public void onClick(View v)
    {
        ViewGroup.LayoutParams params = book.findViewById(R.id.colorView).getLayoutParams();
        
        DisplayMetrics metrics = book.getResources().getDisplayMetrics();
		// The existing params object is changed in place to the screen size in pixels.
		params.width = metrics.widthPixels;
		params.height = metrics.heightPixels;
         
        
    	book.colorsLayout.setVisibility(View.VISIBLE);
    	book.mainLayout.setVisibility(View.GONE);
    	
    	// Brings the colour layout above its siblings so it draws on top.
    	book.colorsLayout.bringToFront();
    	
    	book.viewState = 3;
    }
}
