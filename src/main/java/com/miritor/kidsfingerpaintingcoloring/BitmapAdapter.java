/*
 * Supplies one image cell per colour name, where the names are read once at construction from a
 * raw text resource, one name per line. getView inflates a cell sized to a fraction of the screen
 * and fills it with the asset image named after that colour plus ".png". The context is held
 * weakly, so every method that reaches resources, assets or the inflater depends on the context
 * still being alive.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BitmapAdapter extends BaseAdapter
{
	/**
	 * A weak reference does not keep the context alive; get() returns null once the context has
	 * been collected.
	 */
	private WeakReference contextRef;
	private List colorNames;
	
	public BitmapAdapter(Context c)
	{
		contextRef = new WeakReference(c);
		try
		{
			loadColorOrder();
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Decodes a bitmap from the assets folder and closes the stream after decoding; a failure to
	 * open the asset propagates to the caller.
	 */
	private Bitmap loadBitmap(String fileName) throws IOException
	{
		AssetManager assetManager = ((Context) contextRef.get()).getAssets();
		InputStream is = assetManager.open(fileName);

		Bitmap bMap = BitmapFactory.decodeStream(is);
		is.close();
		return bMap;
	}
	
	private void loadColorOrder() throws IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(
				((Context) contextRef.get()).getResources().openRawResource(R.raw.colors_order)));
		String sCurrentLine;
		// A new list is made on each load, so a resource with N lines gives N cells, blank lines
		// included.
		colorNames = new ArrayList();
		try
		{
			while ((sCurrentLine = br.readLine())!=null)
			{
				colorNames.add(sCurrentLine);
			}
		}
		finally
		{
			br.close();
		}
	}
	
	@Override
	public int getCount()
	{
		return colorNames.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;
		
		if (convertView==null)
		{
			LayoutInflater inflater = (LayoutInflater) ((Context) contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.bitmap_adapter_layout, parent, false);
			
			imageView = (ImageView) convertView.findViewById(R.id.adapter_view);
			
			DisplayMetrics metrics = ((Context) contextRef.get()).getResources().getDisplayMetrics();
			// Example: a 1080x1920 screen gives cells 120 wide and 160 high, so nine cells fit
			// across one row.
			int newWidth = metrics.widthPixels / 9;
			int newHeight = metrics.heightPixels / 12;
			
			ViewGroup.LayoutParams lp = convertView.getLayoutParams(); 
			
			lp.width = newWidth;
			lp.height = newHeight;
								
			imageView.setLayoutParams(lp);
		}
		else
		{
			imageView = (ImageView) convertView;
		}
		
		try
		{
			// The position indexes the line list, so a line "abc" loads the asset "abc.png". A
			// missing asset is only printed, and the cell keeps whatever image it already had.
			imageView.setImageBitmap(loadBitmap(((String) colorNames.get(position)) + ".png"));
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}

		return imageView;
	}

}
