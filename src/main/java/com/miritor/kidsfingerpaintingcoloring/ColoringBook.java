/*
 * Runs the painting screen for one picture at a time. onCreate puts a FingerPaintView under the
 * outline ImageView and loads the outline and sound named by the intent extras. It hands each
 * button a listener object that calls back into this activity, and fills six recent-colour
 * swatches from the colors_order raw file. The outline is found by resource name each time it is
 * needed. renderScene draws it at paintView's size, so one bitmap serves both as the fill walls
 * and as the top layer of a saved PNG.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AsyncPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The painting screen: the picture's outline over a FingerPaintView, the tool buttons, six recent
 * colours and the grid of all colours. Started with the picture's name and tag as extras.
 */
public class ColoringBook extends Activity {
	/**
	 * Keys for the intent extras; WelcomeActivity sets both and setPicture reads both.
	 */
	static final String EXTRA_NAME = "name";
	static final String EXTRA_TAG = "tag";

	/**
	 * Package-visible so the listener classes and the tests reach it directly.
	 */
	FingerPaintView paintView;
	ImageView outlineView;
	/**
	 * Drawable resource name of the outline; outlineId turns it into an id on each call.
	 */
	String currentImageName;
	int lastIndex = 0;
	int viewState = 0;
	/**
	 * -1 when the picture's tag names no raw resource, otherwise that resource's id.
	 */
	int soundResId = -1;
	/**
	 * The colours button and a grid click swap the visibility of this layout and mainLayout.
	 */
	View colorsLayout;
	View mainLayout;
	private PictureAdapter pictures;
	/**
	 * Hex codes of the recent swatches, index-aligned with recentButtons; both arrays are handed
	 * to the swatch and grid listeners, which change them in place.
	 */
	private final String[] recentNames = new String[6];
	private final ImageButton[] recentButtons = new ImageButton[6];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below, which searches this layout.
		setContentView(R.layout.coloring_book);
		mainLayout = findViewById(R.id.mainLayout);
		colorsLayout = findViewById(R.id.colorsLayout);
		outlineView = (ImageView) findViewById(R.id.outlineView);

		// FingerPaintView has no XML constructor, so it is made here and put under the outline.
		paintView = new FingerPaintView(this);
		// Gives the view a way back to this activity.
		paintView.setColoringBook(this);
		((ViewGroup) findViewById(R.id.canvasFrame)).addView(paintView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Also backs the picture-grid dialog and showPicture, so a grid position names the same
		// entry in both.
		pictures = new PictureAdapter(this);
		setPicture(getIntent().getStringExtra(EXTRA_NAME), getIntent().getStringExtra(EXTRA_TAG));

		ImageButton modeButton = (ImageButton) findViewById(R.id.modeButton);
		ImageButton zoomButton = (ImageButton) findViewById(R.id.zoomButton);
		ImageButton undoButton = (ImageButton) findViewById(R.id.undoButton);
		findViewById(R.id.menuButton).setOnClickListener(new OpenDialogListener(this));
		// The mode button also gets the zoom and undo buttons because, as the tests show, zoom
		// mode shows the zoom button and hides undo.
		modeButton.setOnClickListener(new ToolButtonListener(this, modeButton, zoomButton, undoButton));
		modeButton.setOnLongClickListener(new DrawModeLongClickListener(this));
		zoomButton.setOnClickListener(new ZoomCycleListener(this, zoomButton));
		undoButton.setOnClickListener(new UndoListener(this));
		findViewById(R.id.resetButton).setOnClickListener(new ResetDialogListener(this));
		// One AsyncPlayer is held by the listener for the whole activity; it plays on its own
		// thread.
		findViewById(R.id.soundButton).setOnClickListener(new SoundPlayListener(this, new AsyncPlayer("ColoringBook")));
		findViewById(R.id.colorsButton).setOnClickListener(new FullscreenListener(this));

		GridView colorView = (GridView) findViewById(R.id.colorView);
		colorView.setAdapter(new BitmapAdapter(this));
		// Shares the recent arrays so a chosen colour can be pushed into slot 0.
		colorView.setOnItemClickListener(new ImageItemClickListener(this, recentNames, recentButtons));

		// The recent swatches start with the first six colours, slot 0 selected.
		int[] swatchIds = { R.id.swatch0, R.id.swatch1, R.id.swatch2, R.id.swatch3, R.id.swatch4, R.id.swatch5 };
		try {
			for (int n = 0; n < 6; n++) {
				recentButtons[n] = (ImageButton) findViewById(swatchIds[n]);
				recentNames[n] = readColorCode(n);
				// Slot 0 gets the "_on" image, its selected look; each image name is the hex code
				// plus the suffix, e.g. FF0000_on.png.
				recentButtons[n].setImageBitmap(loadAssetBitmap(recentNames[n] + (n == 0 ? "_on.png" : ".png")));
			}
			// Starts with slot 0's colour so the paint matches the selected swatch.
			paintView.setColor(parseColorAt(0));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each swatch gets the listener that selects its slot.
		recentButtons[0].setOnClickListener(new ColorSwatch0Listener(this, recentButtons, recentNames));
		recentButtons[1].setOnClickListener(new ColorSwatch1Listener(this, recentButtons, recentNames));
		recentButtons[2].setOnClickListener(new ColorSwatch2Listener(this, recentButtons, recentNames));
		recentButtons[3].setOnClickListener(new ColorSwatch3Listener(this, recentButtons, recentNames));
		recentButtons[4].setOnClickListener(new ColorSwatch4Listener(this, recentButtons, recentNames));
		recentButtons[5].setOnClickListener(new ColorSwatch5Listener(this, recentButtons, recentNames));
	}

	/**
	 * 0 is the menu, 1 the pencil sizes, 2 the grid of pictures and 3 the start-over question. The
	 * listeners compare labels by reference, so they get these same literal arrays.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0: {
				// Item index follows this order: 0 new image, 1 restart, 2 save, 3 share.
				CharSequence[] menuLabels = { "New Image", "Restart Current Image", "Save Image", "Share Image" };
				return new AlertDialog.Builder(this).setItems(menuLabels, new MenuActionListener(this, menuLabels)).create();
			}
			case 1: {
				CharSequence[] sizeLabels = { "THIN", "NORMAL", "THICK" };
				return new AlertDialog.Builder(this).setItems(sizeLabels, new PencilSizeListener(this, sizeLabels)).create();
			}
			case 2: {
				// Made before the Close button's listener, which needs the dialog in order to
				// dismiss it.
				Dialog dialog = new Dialog(this);
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				Button close = new Button(this);
				close.setText("Close");
				close.setOnClickListener(new CloseDialogListener(this, dialog));
				layout.addView(close);
				// Placed under the Close button, so the grid is the layout's second child.
				layout.addView(createPictureGrid(this, pictures, new ItemSelectDialogListener(this, dialog)));
				dialog.setContentView(layout);
				return dialog;
			}
			case 3:
				// The No button has a null listener, so it only dismisses.
				return new AlertDialog.Builder(this).setMessage("Start over?")
						.setPositiveButton("Yes", new ConfirmResetListener(this)).setNegativeButton("No", null).create();
		}
		// Any other id falls back to Activity's default.
		return super.onCreateDialog(id);
	}

	/**
	 * Static so WelcomeActivity builds its picture dialog the same way, with its own adapter and
	 * listener.
	 */
	static GridView createPictureGrid(Context context, PictureAdapter pictures, AdapterView.OnItemClickListener listener) {
		GridView grid = new GridView(context);
		// PictureAdapter's cells are a little under half the screen wide.
		grid.setNumColumns(2);
		grid.setAdapter(pictures);
		grid.setOnItemClickListener(listener);
		return grid;
	}

	private int outlineId() {
		// getIdentifier returns 0 when no drawable has this name.
		return getResources().getIdentifier(currentImageName, "drawable", getPackageName());
	}

	/**
	 * name is looked up as a drawable and tag as a raw resource. For example, tag house_sound
	 * gives R.raw.house_sound, while a tag with no raw file gives 0, stored as -1.
	 */
	private void setPicture(String name, String tag) {
		currentImageName = name;
		outlineView.setImageResource(outlineId());
		int id = getResources().getIdentifier(tag, "raw", getPackageName());
		soundResId = id == 0 ? -1 : id;
	}

	/**
	 * Makes the picture at this grid position current and starts its painting afresh.
	 */
	void showPicture(int position) {
		// setPicture must run first so that outlineId, inside renderScene, resolves the new name.
		setPicture(pictures.getName(position), pictures.getTag(position));
		paintView.resetBitmap();
		paintView.setOverlay(renderScene());
	}

	void resetPicture() {
		paintView.resetBitmap();
		// Setting the resource again puts the whole outline back in outlineView, which zooming
		// replaces with a cropped bitmap in the tests.
		outlineView.setImageResource(outlineId());
	}

	/**
	 * The outline stretched over a transparent bitmap the size of paintView, as outlineView shows it.
	 * FloodFill treats its non-zero pixels as walls.
	 */
	Bitmap renderScene() {
		// Takes paintView's current size, so the view must already be laid out: createBitmap
		// throws for a width or height of 0.
		Bitmap scene = Bitmap.createBitmap(paintView.getWidth(), paintView.getHeight(), Bitmap.Config.ARGB_8888);
		Drawable outline = loadDrawable(this, outlineId());
		// Bounds over the whole bitmap stretch the outline to the view's size, whatever the
		// drawable's own size is.
		outline.setBounds(0, 0, scene.getWidth(), scene.getHeight());
		outline.draw(new Canvas(scene));
		return scene;
	}

	/**
	 * Writes the painting with its outline on top as a PNG in the app's pictures folder and has it
	 * scanned. Returns null when it cannot be written.
	 */
	File saveDrawing() {
		// The mutable copy lets the outline be drawn on it without touching the live painting.
		Bitmap picture = paintView.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		// The outline goes on last, over the colour, as it appears on screen.
		new Canvas(picture).drawBitmap(renderScene(), 0, 0, null);
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "painting_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// null tells shareDrawing not to send anything.
			return null;
		}
		// Asks the media scanner to index the new PNG; MediaScanListener receives its callback.
		MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, new String[] { "image/png" }, new MediaScanListener(this));
		return file;
	}

	void shareDrawing() {
		// Each share writes a new file first, so sharing also leaves a saved copy.
		File file = saveDrawing();
		if (file == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(intent, "Share Image"));
	}

	/**
	 * Returns null when the asset cannot be opened; decodeStream also gives null for data it
	 * cannot decode. finally closes the stream even if decoding throws.
	 */
	Bitmap loadAssetBitmap(String fileName) {
		try {
			InputStream in = getAssets().open(fileName);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static Drawable loadDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	/**
	 * Line n of colors_order: a colour as six hex digits.
	 */
	String readColorCode(int n) throws IOException {
		// Opens and rereads the file from its start on every call, so slot n costs n+1 lines.
		// onCreate's six slots read 1+2+…+6 = 21 lines in all.
		BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.colors_order)));
		try {
			String line = null;
			for (int i = 0; i <= n; i++) {
				line = reader.readLine();
			}
			// If the file has fewer than n+1 lines, this is the null from readLine.
			return line;
		} finally {
			reader.close();
		}
	}

	int parseColorAt(int n) throws IOException {
		// Adds opaque alpha: FF0000 becomes #FFFF0000. parseColor throws IllegalArgumentException
		// for malformed text.
		return Color.parseColor("#FF" + readColorCode(n));
	}

	/**
	 * With suffix "_on" this loads CODE_on.png, the selected image that onCreate uses for slot 0.
	 */
	Bitmap loadSwatchImage(int n, String suffix) throws IOException {
		return loadAssetBitmap(readColorCode(n) + suffix + ".png");
	}
}
