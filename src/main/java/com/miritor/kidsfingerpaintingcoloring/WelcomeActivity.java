package com.miritor.kidsfingerpaintingcoloring;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens a random picture or lets the child choose one from a grid.
 */
public class WelcomeActivity extends Activity {
	private PictureAdapter pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		pictures = new PictureAdapter(this);

		findViewById(R.id.randomButton).setOnClickListener(new WelcomeButtonListener(this));
		findViewById(R.id.chooseButton).setOnClickListener(new ShowDialogListener(this));

		AppRater.countLaunchAndPrompt(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != 2) {
			return super.onCreateDialog(id);
		}
		Dialog dialog = new Dialog(this);
		dialog.setContentView(ColoringBook.createPictureGrid(this, pictures, new WelcomeItemListener(this)));
		return dialog;
	}

	/**
	 * -1 opens a random picture, any other index the picture at that grid position.
	 */
	void openPicture(int index) {
		String[] entry = index == -1 ? pictures.pickRandomEntry() : new String[] { pictures.getName(index), pictures.getTag(index) };

		Intent intent = new Intent(this, ColoringBook.class);
		intent.putExtra(ColoringBook.EXTRA_NAME, entry[0]);
		intent.putExtra(ColoringBook.EXTRA_TAG, entry[1]);
		startActivity(intent);
	}
}
