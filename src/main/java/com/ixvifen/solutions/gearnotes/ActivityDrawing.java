/*
 * Lets the user draw freehand on a white canvas in a given colour and saves the result as a PNG.
 * The launching intent supplies the output path, the colour and, optionally, an existing image.
 * That image is scaled to the screen and copied into a mutable bitmap for DrawingView to draw on.
 * Strokes are built as smoothed paths with the activity's shared Paint and stamped onto the bitmap
 * when the finger lifts. The menu changes colour or stroke width, erases or clears. The home
 * button writes the view's drawing cache to the output path, while back deletes that file and
 * returns RESULT_CANCELED.
 */
package com.ixvifen.solutions.gearnotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.data.ColorPalette;
import app.data.NoteUtils;
import app.checklist.v2.StrokeWidthAdapter;
import app.checklist.v2.ColorGridAdapter;
import app.notes.ui.ClearDrawingListener;
import app.notes.ui.ColorPickerListener;
import app.notes.ui.NoOpClickListener;
import app.notes.ui.StrokeWidthListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ActivityDrawing extends AppCompatActivity
{
	/**
	 * Stel de kleuren in
	 */
	@SuppressLint("NewApi")
	public final void applyColor(String color)
	{
		// The same colour string is parsed for the toolbar and used as the key into darkColorMap
		// for the status bar shade, so it has to match a key of that map.
		int toolbarColor =  Color.parseColor(color);
		int darkColor = Color.parseColor(ColorPalette.darkColorMap.get(color));

		toolbar.setBackgroundColor(toolbarColor);
		getWindow().setStatusBarColor(darkColor);
	}

	/**
	 * Keeps finished strokes in drawingBitmap and the stroke in progress in path. onDraw paints
	 * the bitmap first and the live path on top, using the outer activity's paint.
	 */
	public class DrawingView extends View
	{
		// drawing path
		public Path path;
		// bitmap paint
		public Paint bitmapPaint;
		// canvas
		public Canvas canvas;
		// canvas bitmap
		public Bitmap drawingBitmap;
		public Bitmap previousBitmap;
		/**
		 * When true, onSizeChanged adopts previousBitmap instead of creating a blank bitmap of the
		 * view size.
		 */
		public boolean hasPreviousBitmap;

		// To draw with a smooth curve effect, we need to keep track of
		// the previous touch position.
		public float lastX;
		public float lastY;

		public DrawingView(Context c)
		{
			super(c);

			path = new Path();
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		public void setHasPreviousBitmap(boolean value)
		{
			this.hasPreviousBitmap = value;
		}

		public void setPreviousBitmap(Bitmap bitmap)
		{
			this.previousBitmap = bitmap;
		}

		@Override
		public void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);

			// draw view
			canvas.drawBitmap(drawingBitmap, 0, 0, bitmapPaint);
			// paint belongs to the activity, so colour, width and eraser changes apply to the live
			// path and to every later stroke. It is assigned in onCreate, before the view is first
			// drawn.
			canvas.drawPath(path, paint);
		}

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);

			// view given size
			if (hasPreviousBitmap == true)
			{
				// The restored bitmap is used at its own size and is not resized to w by h. It has
				// to be mutable because the Canvas below draws into it.
				drawingBitmap = previousBitmap;
			}
			else
			{
				drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}

			// Committed strokes reach drawingBitmap only through this canvas, so it is rebuilt
			// whenever the bitmap is.
			canvas = new Canvas(drawingBitmap);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			float touchX = event.getX();
			float touchY = event.getY();

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					path.reset();
					path.moveTo(touchX, touchY);

					lastX = touchX;
					lastY = touchY;

					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = Math.abs(touchX - lastX);
					float dy = Math.abs(touchY - lastY);
					// Moves shorter than 4 pixels on both axes are skipped, which thins out
					// jittery samples. Each accepted point becomes the control point of a
					// quadratic that ends at the midpoint to the new touch. For example, last
					// (10,10) and touch (20,14) give control (10,10) and end (15,12).
					if (dx >= 4 || dy >= 4)
					{
						// draw a quadratic to get the smoother edges
						path.quadTo(lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2);

						lastX = touchX;
						lastY = touchY;
					}

					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					// The path ends at the last accepted point. It is then drawn into the bitmap
					// and reset, so from then on onDraw shows it only through the bitmap.
					path.lineTo(lastX, lastY);

					// commit the path to the bitmap
					canvas.drawPath(path, paint);

					path.reset();

					invalidate();
					break;
				default:
					break;
			}
			return true;
		}
	}

	public FrameLayout drawingContainer;

	public String drawingPath;
	public String drawingColor;
	public String drawingImage;

	public Paint paint;
	public DrawingView drawingView;

	public Toolbar toolbar;

	public int strokeWidth;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// stel huidige thema in
		setTheme(NoteUtils.getThemeResId(this));

		// default activity handlers
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawing);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		// pad, kleur en afbeelding ophalen
		Intent intent = getIntent();
		drawingPath = intent.getStringExtra("com.ixvifen.solutions.gearnotes.drawing_path");
		drawingColor = intent.getStringExtra("com.ixvifen.solutions.gearnotes.drawing_color");
		// drawingImage is the only extra checked for null; drawingPath and drawingColor are used
		// without a check further on.
		drawingImage = intent.getStringExtra("com.ixvifen.solutions.gearnotes.drawing_image");

		applyColor(drawingColor);

		drawingView = new DrawingView(this);
		// With the drawing cache enabled, the home button can capture the view, white background
		// included, as a bitmap.
		drawingView.setDrawingCacheEnabled(true);
		drawingView.setBackgroundColor(Color.WHITE);

		// if there already is a drawing, draw it first
		if (drawingImage != null)
		{
			File drawingFile = new File(drawingImage);

			byte[] byteArray = null;

			try
			{
				byteArray = FileUtils.readFileToByteArray(drawingFile);
			}
			catch (IOException e)
			{
				// ignore
			}

			// If reading fails, byteArray stays null and the first, blank DrawingView is kept.
			if (byteArray != null)
			{
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;

				Bitmap bitmapOriginal = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				int w = bitmapOriginal.getWidth();
				int h = bitmapOriginal.getHeight();

				// The image is scaled, keeping its aspect ratio, so that the side exceeding the
				// screen most fits exactly. For a 1080x2400 image on a 1080x1920 screen,
				// scaleWidth is 1.0 and scaleHeight is 1.25, so newScale is 1920/2400 = 0.8,
				// giving 864x1920. A smaller image is scaled up the same way.
				float scaleWidth = ((float) w / (float) screenWidth);
				float scaleHeight = ((float) h / (float) screenHeight);

				float newScale;

				if (scaleWidth > scaleHeight)
				{
					newScale = ((float) screenWidth / (float) w);
				}
				else
				{
					newScale = ((float) screenHeight / (float) h);
				}

				Matrix matrix = new Matrix();
				matrix.postScale(newScale, newScale);

				Bitmap previousBitmap = Bitmap.createBitmap(bitmapOriginal, 0, 0, bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), matrix, false);
				// The copy is requested as mutable because the view wraps it in a Canvas to commit
				// strokes.
				Bitmap copiedBitmap = previousBitmap.copy(Bitmap.Config.ARGB_8888, true);

				// This view replaces the one created above, so the container receives the view
				// that carries the loaded image.
				drawingView = new DrawingView(this);
				drawingView.setDrawingCacheEnabled(false);
				drawingView.setHasPreviousBitmap(true);
				drawingView.setPreviousBitmap(copiedBitmap);
				drawingView.invalidate();
				drawingView.setDrawingCacheEnabled(true);
				drawingView.setBackgroundColor(Color.WHITE);
			}
		}

		drawingContainer = findViewById(R.id.drawingContainer);
		drawingContainer.addView(drawingView);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.parseColor(drawingColor));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Every stroke starts 30 pixels wide until the thickness dialog changes it.
		strokeWidth = 30;
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.drawing_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.clear:

				AlertDialog.Builder clearBuilder = new AlertDialog.Builder(this);
				clearBuilder.setMessage(R.string.dialog_clear_drawing);
				clearBuilder.setPositiveButton(R.string.clear, new ClearDrawingListener(this));
				clearBuilder.setNegativeButton(R.string.cancel, new NoOpClickListener(this));

				clearBuilder.create().show();
				return true;
			case R.id.thickness:

				final StrokeWidthAdapter widthAdapter = new StrokeWidthAdapter(this, drawingColor);

				View widthView = getLayoutInflater().inflate(R.layout.gridview_icon_dialog, null);
				GridView widthGridView = widthView.findViewById(R.id.gridview);
				widthGridView.setAdapter(widthAdapter);

				AlertDialog.Builder widthBuilder = new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_choose_stroke)).setView(widthView).setCancelable(true);
				AlertDialog widthDialog = widthBuilder.create();

				widthGridView.setOnItemClickListener(new StrokeWidthListener(this, widthAdapter, widthDialog));

				widthDialog.show();

				return true;
			case R.id.color:

				final ColorGridAdapter adapter = new ColorGridAdapter(this);

				View pickerView = getLayoutInflater().inflate(R.layout.gridview_icon_dialog, null);
				GridView gridView = pickerView.findViewById(R.id.gridview);
				gridView.setAdapter(adapter);

				AlertDialog.Builder pickerBuilder = new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_choose_color)).setView(pickerView).setCancelable(true);
				AlertDialog pickerDialog = pickerBuilder.create();

				gridView.setOnItemClickListener(new ColorPickerListener(this, adapter, pickerDialog));

				pickerDialog.show();

				return true;
			case R.id.erase:
				// The eraser paints with white, the same colour as the view background, so erased
				// areas come out white in the saved PNG.
				paint.setColor(Color.WHITE);
				return true;
			case android.R.id.home:
				// on the top left the 'save and go back' button was pressed
				Bitmap drawingBitmap = drawingView.getDrawingCache();

				File drawingFile = new File(drawingPath);
				FileOutputStream out = null;

				try
				{
					// compress is called with quality 100, which PNG ignores because the format is
					// lossless.
					if (!drawingFile.exists())
						drawingFile.createNewFile();

					out = new FileOutputStream(drawingFile);

					drawingBitmap.setHasAlpha(true);
					boolean written = drawingBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

					out.close();
					// Only a written drawing is handed back; a failed write returns RESULT_CANCELED.
					if (written)
						setResult(Activity.RESULT_OK);

					drawingView.invalidate();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// closeQuietly covers the exception path, where the close call above was not
					// reached.
					drawingView.setDrawingCacheEnabled(false);
					IOUtils.closeQuietly(out);
				}

				// finish runs whether or not the write succeeded.
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		// clear the drawing file
		File drawingFile = new File(drawingPath);

		// remove from storage
		if (drawingFile.exists())
			drawingFile.delete();

		// ok, go back
		setResult(Activity.RESULT_CANCELED);
		finish();

	}

}
