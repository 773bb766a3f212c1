package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

class ColorSwatch1Listener implements View.OnClickListener
{
    final ColoringBook book;
    private final ImageButton[] buttons;
	private final String[] colorNames;

    ColorSwatch1Listener(ColoringBook book, ImageButton[] buttons, String[] colorNames)
    {
        this.book = book;
        this.buttons = buttons;
        this.colorNames = colorNames;
    }
    
    /**
     * Restores the plain image of the selected slot, then selects slot 1 and paints with its
     * colour.
     */
    public void onClick(View view)
	{
        // deselect last button
		buttons[book.lastIndex]
				.setImageBitmap(book.loadAssetBitmap(colorNames[book.lastIndex] + ".png"));
			
			book.lastIndex = 1;

            // select new button
			buttons[1].setImageBitmap(book.loadAssetBitmap(colorNames[1] + "_on.png"));
			// The name must be six hex digits; "#FF" makes the colour fully opaque.
			book.paintView.setColor(Color.parseColor("#FF" + colorNames[1]));
	}

}
