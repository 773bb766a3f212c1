/*
 * Activates palette slot 5. It reverts the last selected slot's image, shows slot 5 highlighted,
 * and paints with its colour. The name must be six hex digits, because the full alpha byte is
 * prefixed before parsing.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

class ColorSwatch5Listener implements View.OnClickListener
{

    final ColoringBook book;
    private final ImageButton[] buttons;
	private final String[] colorNames;

    ColorSwatch5Listener(ColoringBook book, ImageButton[] buttons, String[] colorNames)
    {
    	this.book = book;
    	this.buttons = buttons;
    	this.colorNames = colorNames;
    }
    
    public void onClick(View v)
    {
    	// deselect last button
		buttons[book.lastIndex]
				.setImageBitmap(book.loadAssetBitmap(colorNames[book.lastIndex] + ".png"));
		
		// The value 5 is the last slot of a six-button palette; the deselect step above has
		// already used the old value.
		book.lastIndex = 5;
		// select new button
		buttons[5].setImageBitmap(book.loadAssetBitmap(colorNames[5] + "_on.png"));
		
		// change the selected color
		book.paintView.setColor(Color.parseColor("#FF" + colorNames[5]));
    }

}
