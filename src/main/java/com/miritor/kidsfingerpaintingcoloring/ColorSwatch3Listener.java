/*
 * Handles slot 3 of the palette. The old selection returns to its plain ".png" image, slot 3 takes
 * its "_on" image, and the colour becomes "#FF" plus the slot's name.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

class ColorSwatch3Listener implements View.OnClickListener
{

    final ColoringBook book;
    private final ImageButton[] buttons;
	private final String[] colorNames;

    ColorSwatch3Listener(ColoringBook book, ImageButton[] buttons, String[] colorNames)
    {
    	this.book = book;
    	this.buttons = buttons;
    	this.colorNames = colorNames;
    }
    
    public void onClick(View v)
    {
    	buttons[book.lastIndex]
				.setImageBitmap(book.loadAssetBitmap(colorNames[book.lastIndex] + ".png"));
			
			// This is set between the two image swaps, so the book's index always names the
			// highlighted slot.
			book.lastIndex = 3;
			buttons[3].setImageBitmap(book.loadAssetBitmap(colorNames[3] + "_on.png"));
			
			book.paintView.setColor(Color.parseColor("#FF" + colorNames[3]));
    }

}
