/*
 * Selects palette slot 0. It restores the plain image of the slot the book holds as last selected,
 * shows slot 0 with its "_on" image, and sets the paint colour by prefixing the name with an
 * opaque alpha, so "336699" becomes "#FF336699".
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

class ColorSwatch0Listener implements View.OnClickListener
{
    final ColoringBook book;
    private final ImageButton[] buttons;
	private final String[] colorNames;

    ColorSwatch0Listener(ColoringBook book, ImageButton[] buttons, String[] colorNames)
    {
        this.book = book;
        this.buttons = buttons;
        this.colorNames = colorNames;
    }
    
    public void onClick(View view)
	{
		// deselect the last button
		buttons[book.lastIndex]
			.setImageBitmap(book.loadAssetBitmap(colorNames[book.lastIndex] + ".png"));
		
		// This must follow the deselect step, which reads the old index to find the button to
		// restore.
		book.lastIndex = 0;
		// select the new button
		buttons[0].setImageBitmap(book.loadAssetBitmap(colorNames[0] + "_on.png"));
						
		// change the selected color
		book.paintView.setColor(Color.parseColor("#FF" + colorNames[0]));

	}
}
