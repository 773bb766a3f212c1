/*
 * Handles a pick from the full colour list. It sets the paint colour from the chosen row, returns
 * from the colour screen to the main screen, and pushes the colour onto the front of the six
 * recent swatches.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import java.io.IOException;

class ImageItemClickListener implements AdapterView.OnItemClickListener
{
    final ColoringBook book;
    private final String[] recentNames;
	private final ImageButton[] recentButtons;
	
	ImageItemClickListener(ColoringBook book, String[] recentNames, ImageButton[] recentButtons)
	{
		super();
		this.book = book;
		this.recentNames = recentNames;
		this.recentButtons = recentButtons;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		try
		{
			book.paintView.setColor(book.parseColorAt(position));
			
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		book.colorsLayout.setVisibility(View.GONE);
		book.mainLayout.setVisibility(View.VISIBLE);

		// Copying runs from the end downward so no name is overwritten before it is moved. Slot 4
		// goes to 5, then slot 3 goes to 4, and so on, and the old slot 5 is dropped.
		for (int n = 5; n>0; n--)
		{
			recentNames[n] = recentNames[n-1];
			
			recentButtons[n].setImageBitmap(book.loadAssetBitmap(recentNames[n] + ".png"));
		}
		
		try
		{
			recentButtons[0].setImageBitmap(book.loadSwatchImage(position, "_on"));
			recentNames[0] = book.readColorCode(position);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
	
								
		// Slot 0 now holds the new colour and shows its "_on" image, so it becomes the selected
		// slot.
		book.lastIndex = 0;
	}
}
