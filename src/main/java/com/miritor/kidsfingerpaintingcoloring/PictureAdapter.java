/*
 * Feeds a grid of picture thumbnails from a raw text resource. Each line holds a name, a drawable
 * resource name and a tag, separated by semicolons. The constructor parses the resource into lists
 * that stay aligned by index and resolves each drawable name to a resource id. getView sizes
 * square cells from the screen width and loads each drawable by position. The other helpers look
 * up a name or tag by position or pick a random entry. The context is kept only through a
 * WeakReference.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PictureAdapter extends BaseAdapter {
	private List names;
	private List tags;
    private Integer[] imageIds;
    private WeakReference contextRef;
    Random random = new Random();

    public void loadDatabase() throws IOException {
    	// Each line needs at least three fields; a shorter line throws and leaves the lists partly
    	// filled.
    	BufferedReader reader = new BufferedReader(new InputStreamReader(((Context)this.contextRef.get()).getResources().openRawResource(R.raw.database)));
    	String line;
    	List ids = new ArrayList();
    	this.names = new ArrayList();
    	this.tags = new ArrayList();

    	try {
	    	while ((line = reader.readLine()) != null) {
		    	String[] fields = line.split(";");
		    	this.names.add(fields[0]);
		    	ids.add(fields[1]);
		    	this.tags.add(fields[2]);
	    	}
    	} finally {
    		reader.close();
    	}

    	this.imageIds = new Integer[ids.size()];
    	for (int i = 0; i < ids.size(); i++) {
    	    // getIdentifier returns 0 when no drawable with that name exists in the package.
    	    this.imageIds[i] = ((Context)this.contextRef.get()).getResources().getIdentifier((String) ids.get(i), "drawable", "com.miritor.kidsfingerpaintingcoloring");
    	}
    }

    /**
     * Returns {name, tag} for one random index. When no entries were loaded, nextInt(0) throws
     * IllegalArgumentException.
     */
    public String[] pickRandomEntry() {
    	int index = this.randomIndex();
		String[] array = new String[2];
    	array[0] = (String)this.names.get(index);
    	array[1] = (String)this.tags.get(index);

    	return array;
    }

    public String getName(int pos) {
    	return (String)this.names.get(pos);
    }

    public String getTag(int pos) {
    	return (String)this.tags.get(pos);
    }

    public int randomIndex() {
    	return this.random.nextInt(this.names.size());
    }

    public PictureAdapter(Context c) {
        this.contextRef = new WeakReference(c);

        // An IOException is only printed, and construction goes on.
        try {
			this.loadDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public int getCount() {
        return this.imageIds.length;
    }

    /**
     * Every position yields a null item and an id of 0.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int row, View convertView, ViewGroup container) {
    	ImageView imageView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ((Context)this.contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.image_adapter_layout, container, false);
            imageView = (ImageView) view.findViewById(R.id.adapter_view);

            DisplayMetrics metrics = ((Context)this.contextRef.get()).getResources().getDisplayMetrics();

            // Example: a 1080 px wide screen gives 1080 / 2.6, truncated to 415 px square cells.
            imageView.setLayoutParams(new AbsListView.LayoutParams((int)(metrics.widthPixels / 2.6), (int)(metrics.widthPixels / 2.6)));
        } else {
            imageView = (ImageView) convertView;
        }

        // The drawable is loaded again on every call, recycled cells included.
        imageView.setImageDrawable(ColoringBook.loadDrawable(((Context)this.contextRef.get()), imageIds[row]));
        return imageView;
    }
}
