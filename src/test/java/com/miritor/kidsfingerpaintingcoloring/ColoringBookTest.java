/*
 * Drives ColoringBook under Robolectric with native graphics, so bitmaps hold real pixels and
 * fills and strokes can be checked pixel by pixel. Each test opens the house picture with its
 * sound tag. Helpers turn fractions of the painting's size into touches and pixel reads, so no
 * check depends on the view's size in pixels. Expectations rest on red as slot 0's starting
 * colour, a white unpainted painting and the drawable each button shows after its clicks.
 */
package com.miritor.kidsfingerpaintingcoloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

/** ColoringBook started on the house as WelcomeActivity starts it; touches and clicks as a child makes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringBookTest {
	/**
	 * A point inside the house's outline, as the first test shows by filling there.
	 */
	private static final float IN_X = 0.5f, IN_Y = 0.6f;
	private ColoringBook book;
	private FingerPaintView paintView;

	@Before
	public void openHouse() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoringBook.class)
				.putExtra(ColoringBook.EXTRA_NAME, "house").putExtra(ColoringBook.EXTRA_TAG, "house_sound");
		// visible() attaches the window so paintView is laid out with a real size before any touch
		// or renderScene.
		book = Robolectric.buildActivity(ColoringBook.class, intent).setup().visible().get();
		paintView = book.paintView;
	}

	/** A touch at a fraction of the painting's width and height. */
	private void touch(int action, float fx, float fy) {
		// Down and event times are 0 and the meta state is 0. A fraction becomes view pixels: for
		// example, 0.5 of a 400-pixel width is x 200.
		paintView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fx * paintView.getWidth(), fy * paintView.getHeight(), 0));
	}

	private void tap(float fx, float fy) {
		// Down then up with no move: a fill in fill mode, a dot in dot mode.
		touch(MotionEvent.ACTION_DOWN, fx, fy);
		touch(MotionEvent.ACTION_UP, fx, fy);
	}

	/**
	 * Down at x 0.1, eight moves from 0.2 to 0.9 (fx < 0.95 stops the float loop after 0.9), then
	 * up at 0.9.
	 */
	private void strokeAcross(float fy) {
		touch(MotionEvent.ACTION_DOWN, 0.1f, fy);
		for (float fx = 0.2f; fx < 0.95f; fx += 0.1f) {
			touch(MotionEvent.ACTION_MOVE, fx, fy);
		}
		touch(MotionEvent.ACTION_UP, 0.9f, fy);
	}

	private int pixel(float fx, float fy) {
		// Fractions are truncated to whole pixels.
		return paintView.getBitmap().getPixel((int) (fx * paintView.getWidth()), (int) (fy * paintView.getHeight()));
	}

	private ImageButton button(int id) {
		return (ImageButton) book.findViewById(id);
	}

	private void click(int id, int times) {
		for (int n = 0; n < times; n++) {
			book.findViewById(id).performClick();
		}
	}

	private void nextMode(int image) {
		// Asserts the mode button's image after each click. From fill, the cycle is pencil, dot,
		// eraser, zoom, then back to fill.
		click(R.id.modeButton, 1);
		assertEquals(image, imageOf(button(R.id.modeButton)));
	}

	private static int imageOf(ImageButton button) {
		// Robolectric's shadow reports the resource id the drawable was loaded from.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	private static Bitmap bitmapOf(android.widget.ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static final int[] SWATCHES = { R.id.swatch0, R.id.swatch1, R.id.swatch2, R.id.swatch3, R.id.swatch4, R.id.swatch5 };

	/** The selected swatch's "_on" image has a black frame; a plain one is its colour to the edge. */
	private void assertSwatches(int selected, int... colors) {
		for (int n = 0; n < 6; n++) {
			Bitmap image = bitmapOf(button(SWATCHES[n]));
			// Pixel (0, 0) is taken to lie on the selected image's frame and (24, 24) inside the
			// colour.
			assertEquals("swatch " + n, n == selected ? Color.BLACK : colors[n], image.getPixel(0, 0));
			assertEquals("swatch " + n, colors[n], image.getPixel(24, 24));
		}
	}

	@Test
	public void touchInFillModeFillsInsideTheOutlineOnly() {
		// The fill is expected to spread to (0.2, 0.9) in the same region, while (0.05, 0.5) and
		// (0.5, 0.02) lie outside the outline and stay white.
		tap(IN_X, IN_Y);
		assertEquals(Color.RED, pixel(IN_X, IN_Y));
		assertEquals(Color.RED, pixel(0.2f, 0.9f));
		assertEquals(Color.WHITE, pixel(0.05f, 0.5f));
		assertEquals(Color.WHITE, pixel(0.5f, 0.02f));
	}

	@Test
	public void modeButtonCyclesAndStrokesDotsAndEraserLandInThePainting() {
		nextMode(R.drawable.button_pencil);
		// A pencil stroke along y 0.04 leaves red at its middle.
		strokeAcross(0.04f);
		assertEquals(Color.RED, pixel(0.5f, 0.04f));

		nextMode(R.drawable.dotbrush);
		tap(IN_X, IN_Y);
		assertEquals(Color.RED, pixel(IN_X, IN_Y));
		// A dot colours the tapped point but not a point 0.2 below it, so it does not fill the
		// region.
		assertEquals(Color.WHITE, pixel(IN_X, IN_Y + 0.2f));

		nextMode(R.drawable.button_eraser);
		// The eraser over the same line makes it white again.
		strokeAcross(0.04f);
		assertEquals(Color.WHITE, pixel(0.5f, 0.04f));

		nextMode(R.drawable.zoomselect);
		// Zoom mode shows the zoom button and hides undo; the return to fill reverses both.
		assertEquals(View.VISIBLE, button(R.id.zoomButton).getVisibility());
		assertEquals(View.GONE, button(R.id.undoButton).getVisibility());

		nextMode(R.drawable.button_fill);
		assertEquals(View.GONE, button(R.id.zoomButton).getVisibility());
		assertEquals(View.VISIBLE, button(R.id.undoButton).getVisibility());
		assertEquals(ControlType.FILL, paintView.getControlType());
	}

	@Test
	public void longPressInDrawModeChoosesThePencilSize() {
		// In fill mode a long press opens no dialog.
		button(R.id.modeButton).performLongClick();
		assertNull(ShadowDialog.getLatestDialog());

		click(R.id.modeButton, 1);
		button(R.id.modeButton).performLongClick();
		// Item 2 is THICK, giving 18; item 0, THIN, gives 5.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(18, paintView.getPencilSize());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(5, paintView.getPencilSize());
	}

	@Test
	public void zoomButtonCyclesAndATouchZoomsPaintingAndOutline() {
		tap(IN_X, IN_Y);
		// Fill first, then four clicks reach zoom mode.
		click(R.id.modeButton, 4);
		click(R.id.zoomButton, 1);
		// The first zoom click picks 2x.
		assertEquals(R.drawable.button_zoom_2x, imageOf(button(R.id.zoomButton)));
		// Around (0.5, 0.7) at 2x the view's corner shows (0.25, 0.45), inside the filled house.
		tap(0.5f, 0.7f);
		Bitmap shown = Bitmap.createBitmap(paintView.getWidth(), paintView.getHeight(), Bitmap.Config.ARGB_8888);
		paintView.draw(new Canvas(shown));
		// Pixel (2, 2) of the drawn view, checked against the red fill.
		assertEquals(Color.RED, shown.getPixel(2, 2));
		// At 2x the outline bitmap is half the view's width, give or take 1.
		assertEquals(paintView.getWidth() / 2, bitmapOf(book.outlineView).getWidth(), 1);

		click(R.id.zoomButton, 1);
		assertEquals(R.drawable.button_zoom_4x, imageOf(button(R.id.zoomButton)));
		tap(0.5f, 0.7f);
		// At 4x it is a quarter.
		assertEquals(paintView.getWidth() / 4, bitmapOf(book.outlineView).getWidth(), 1);

		click(R.id.zoomButton, 1);
		assertEquals(R.drawable.button_zoom_1x, imageOf(button(R.id.zoomButton)));
		tap(0.5f, 0.7f);
		// At 1x the outline is the plain resource again and the corner shows white.
		assertEquals(R.drawable.house, shadowOf(book.outlineView.getDrawable()).getCreatedFromResId());
		paintView.draw(new Canvas(shown));
		assertEquals(Color.WHITE, shown.getPixel(2, 2));

		// Leaving zoom from any level brings the undo button back.
		click(R.id.zoomButton, 1);
		nextMode(R.drawable.button_fill);
		assertEquals(View.VISIBLE, button(R.id.undoButton).getVisibility());
	}

	@Test
	public void aStrokeInProgressShowsUnderTheFingerWhenZoomed() {
		// Zoom mode at 2x, zoomed around the centre.
		click(R.id.modeButton, 4);
		click(R.id.zoomButton, 1);
		tap(0.5f, 0.5f);
		// Two clicks from zoom mode: fill, then pencil.
		click(R.id.modeButton, 2);
		touch(MotionEvent.ACTION_DOWN, 0.1f, 0.1f);
		// Down and a move with no up: a stroke still in progress.
		touch(MotionEvent.ACTION_MOVE, 0.5f, 0.1f);
		Bitmap shown = Bitmap.createBitmap(paintView.getWidth(), paintView.getHeight(), Bitmap.Config.ARGB_8888);
		paintView.draw(new Canvas(shown));
		// Screen point (0.2, 0.1) lies on the segment drawn from 0.1 to 0.5 at y 0.1.
		assertEquals(Color.RED, shown.getPixel((int) (0.2f * paintView.getWidth()), (int) (0.1f * paintView.getHeight())));
	}

	@Test
	public void eachSwatchSelectsItsOwnSlotAndColour() {
		// The expected colours of the six starting slots, in slot order.
		int[] colors = { 0xFFFF0000, 0xFFFF8800, 0xFFFFFF00, 0xFF00CC00, 0xFF0000FF, 0xFF8800FF };
		assertSwatches(0, colors);
		// An order that skips around, so each swatch is tested after a slot other than its
		// neighbour.
		for (int n : new int[] { 1, 0, 5, 2, 4, 3 }) {
			click(SWATCHES[n], 1);
			assertSwatches(n, colors);
			tap(IN_X, IN_Y);
			assertEquals(colors[n], pixel(IN_X, IN_Y));
		}
	}

	@Test
	public void colourGridSetsTheColourAndPushesItOntoTheRecentSwatches() {
		click(R.id.colorsButton, 1);
		// The colours button hides the painting layout and shows the grid.
		assertEquals(View.VISIBLE, book.colorsLayout.getVisibility());
		assertEquals(View.GONE, book.mainLayout.getVisibility());

		((GridView) book.findViewById(R.id.colorView)).performItemClick(null, 6, 0);
		assertEquals(View.GONE, book.colorsLayout.getVisibility());
		assertEquals(View.VISIBLE, book.mainLayout.getVisibility());
		tap(IN_X, IN_Y);
		assertEquals(0xFFFF66CC, pixel(IN_X, IN_Y));
		// The new colour goes into slot 0 and is selected; the old six shift right one place and
		// the last one drops.
		assertSwatches(0, 0xFFFF66CC, 0xFFFF0000, 0xFFFF8800, 0xFFFFFF00, 0xFF00CC00, 0xFF0000FF);

		// Slot 1 now holds red.
		click(R.id.swatch1, 1);
		tap(IN_X, IN_Y);
		assertEquals(Color.RED, pixel(IN_X, IN_Y));
	}

	@Test
	public void undoTakesBackTheLastStrokeThenTheFill() {
		tap(IN_X, IN_Y);
		click(R.id.modeButton, 1);
		strokeAcross(0.04f);
		// The first undo removes only the stroke; the second removes the fill.
		click(R.id.undoButton, 1);
		assertEquals(Color.WHITE, pixel(0.5f, 0.04f));
		assertEquals(Color.RED, pixel(IN_X, IN_Y));
		click(R.id.undoButton, 1);
		assertEquals(Color.WHITE, pixel(IN_X, IN_Y));
	}

	@Test
	public void menuSavesAndSharesThePaintingWithItsOutline() {
		tap(IN_X, IN_Y);
		click(R.id.menuButton, 1);
		// Item 2 saves.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		File[] saved = book.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
		// Exactly one file in the app's pictures folder.
		assertEquals(1, saved.length);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The PNG is read at the same fractions as the painting, so the fill sits at IN_X, IN_Y.
		assertEquals(Color.RED, png.getPixel((int) (IN_X * png.getWidth()), (int) (IN_Y * png.getHeight())));
		// The house's left wall stands at 30/200 of the width.
		assertEquals(Color.BLACK, png.getPixel(png.getWidth() * 30 / 200, png.getHeight() / 2) | 0xFF000000);

		click(R.id.menuButton, 1);
		// Item 3 shares.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// The chooser intent carries the send intent in EXTRA_INTENT.
		Intent send = shadowOf(book).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream URI points at a file that exists.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
	}

	@Test
	public void menuNewImageOpensThePictureGridAndRestartClearsThePainting() {
		tap(IN_X, IN_Y);
		click(R.id.menuButton, 1);
		// Item 1 restarts and clears the fill.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Color.WHITE, pixel(IN_X, IN_Y));

		click(R.id.menuButton, 1);
		// Item 0 opens the picture grid, which is child 1 of the dialog's layout.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Dialog grid = ShadowDialog.getLatestDialog();
		ViewGroup layout = (ViewGroup) grid.findViewById(android.R.id.content);
		((GridView) ((ViewGroup) layout.getChildAt(0)).getChildAt(1)).performItemClick(null, 1, 0);
		// Position 1 is the sun.
		assertEquals("sun", book.currentImageName);
		assertEquals(R.drawable.sun, shadowOf(book.outlineView.getDrawable()).getCreatedFromResId());
		// Picking a picture closes the grid.
		assertFalse(grid.isShowing());
		// The sun's outline is a circle: its middle fills, its corner stays outside.
		tap(0.5f, 0.5f);
		assertEquals(Color.RED, pixel(0.5f, 0.5f));
		assertEquals(Color.WHITE, pixel(0.05f, 0.05f));

		click(R.id.menuButton, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		// The Close button, child 0, also closes it.
		assertFalse(grid.isShowing());
	}

	@Test
	public void labelsOutsideTheDialogsChangeNothing() {
		// Label arrays other than the dialogs' own match nothing: the pencil stays at its default
		// of 10, no dialog opens and no file is saved.
		new PencilSizeListener(book, new CharSequence[] { "HUGE" }).onClick(null, 0);
		assertEquals(10, paintView.getPencilSize());
		new MenuActionListener(book, new CharSequence[] { "Print Image" }).onClick(null, 0);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, book.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).list().length);
	}

	@Test
	public void resetAsksFirstThenClearsThePainting() {
		tap(IN_X, IN_Y);
		click(R.id.resetButton, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Until Yes is pressed, the painting is untouched.
		assertEquals(Color.RED, pixel(IN_X, IN_Y));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so any work the Yes click posts has run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.WHITE, pixel(IN_X, IN_Y));
	}

	@Test
	public void soundButtonPlaysThePicturesSoundAndNothingForAPictureWithout() throws Exception {
		LinkedBlockingQueue<DataSource> played = new LinkedBlockingQueue<>();
		// Records each data source the media player is given and reports a 100 ms clip with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		click(R.id.soundButton, 1);
		// The android.resource URI of house_sound, the raw file that the sound tag resolves to.
		Uri expected = Uri.parse("android.resource://" + book.getPackageName() + "/" + R.raw.house_sound);
		// AsyncPlayer plays on its own thread, hence the poll with a timeout.
		assertEquals(DataSource.toDataSource(book, expected), played.poll(5, TimeUnit.SECONDS));

		// Position 2 has no sound, so soundResId is -1.
		book.showPicture(2);
		assertEquals(-1, book.soundResId);
		click(R.id.soundButton, 1);
		// Nothing is played within a second.
		assertNull(played.poll(1, TimeUnit.SECONDS));
	}
}
