/*
 * Makes slot 4 the active swatch. It un-highlights the slot recorded in the book, highlights slot
 * 4 with its "_on" image, and sets the paint colour from its name with full alpha.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

class ColorSwatch4Listener implements View.OnClickListener
{

    final ColoringBook book;
    private final ImageButton[] buttons;
	private final String[] colorNames;

    ColorSwatch4Listener(ColoringBook book, ImageButton[] buttons, String[] colorNames)
    {
    	this.book = book;
    	this.buttons = buttons;
    	this.colorNames = colorNames;
    }
    
    public void onClick(View v)
    {
    	buttons[book.lastIndex]
				.setImageBitmap(book.loadAssetBitmap(colorNames[book.lastIndex] + ".png"));
			
			// Overwriting the index before the restore step would leave the old slot highlighted.
			book.lastIndex = 4;
			buttons[4].setImageBitmap(book.loadAssetBitmap(colorNames[4] + "_on.png"));
			
			book.paintView.setColor(Color.parseColor("#FF" + colorNames[4]));
    }

}
