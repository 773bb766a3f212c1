/*
 * Selects palette slot 2. It swaps the previously selected slot back to its plain image, shows
 * slot 2 with its "_on" image, and paints with the slot name read as opaque hex.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

class ColorSwatch2Listener implements View.OnClickListener
{
    final ColoringBook book;
    private final ImageButton[] buttons;
	private final String[] colorNames;

    ColorSwatch2Listener(ColoringBook book, ImageButton[] buttons, String[] colorNames)
    {
    	this.book = book;
    	this.buttons = buttons;
    	this.colorNames = colorNames;
    }
    
    public void onClick(View v)
    {
    	buttons[book.lastIndex]
				.setImageBitmap(book.loadAssetBitmap(colorNames[book.lastIndex] + ".png"));
			
			// The index is updated only after the old slot is restored, because the restore step
			// needs the previous value.
			book.lastIndex = 2;
			buttons[2].setImageBitmap(book.loadAssetBitmap(colorNames[2] + "_on.png"));
			
			book.paintView.setColor(Color.parseColor("#FF" + colorNames[2]));
    }
}
