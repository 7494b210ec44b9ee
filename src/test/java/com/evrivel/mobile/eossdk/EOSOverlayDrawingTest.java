package com.evrivel.mobile.eossdk;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class EOSOverlayDrawingTest extends OverlayFixture
{
	// Keeps the rectangles and lines drawn on it, as {left, top, right, bottom} or {x0, y0, x1, y1}.
	private static final class RecordingCanvas extends Canvas
	{
		final List<float[]> Shapes = new ArrayList<>();

		@Override
		public void drawRect(float Left, float Top, float Right, float Bottom, Paint Paint)
		{
			Shapes.add(new float[] {Left, Top, Right, Bottom});
		}

		@Override
		public void drawLine(float StartX, float StartY, float StopX, float StopY, Paint Paint)
		{
			Shapes.add(new float[] {StartX, StartY, StopX, StopY});
		}
	}

	@Test
	public void ShownLoadingBarGrowsAcrossItsWidthFrameByFrame()
	{
		Open(1, 2, Settings(true, false, false));
		EOSOverlayLoadingBar Bar = Find(EOSOverlayLoadingBar.class);
		Bar.layout(0, 0, 400, 4);
		RecordingCanvas Canvas = new RecordingCanvas();

		for(int Frame = 0; Frame < 3; Frame++)
		{
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			Bar.draw(Canvas);
		}

		// 612 px a second from the left edge.
		assertArrayEquals(new float[] {0, 0, 61.2f, 4}, Canvas.Shapes.get(0), 0.01f);
		assertArrayEquals(new float[] {0, 0, 122.4f, 4}, Canvas.Shapes.get(1), 0.01f);
		assertArrayEquals(new float[] {0, 0, 183.6f, 4}, Canvas.Shapes.get(2), 0.01f);
	}

	@Test
	public void CrossSitsInThePortraitCornerThenInTheLandscapeOneAfterRotation()
	{
		Open(1, 2, Settings(true, true, false));
		EOSOverlayClosedButton Button = Find(EOSOverlayClosedButton.class);
		RecordingCanvas Canvas = new RecordingCanvas();

		Button.layout(0, 0, 320, 470);
		Button.draw(Canvas);
		Button.layout(0, 0, 470, 320);
		Button.draw(Canvas);

		// A 30 px cross centred 27 dp from the right and 48 dp from the top in portrait, the other
		// way round in landscape (density 1).
		assertArrayEquals(new float[] {278, 33, 308, 63}, Canvas.Shapes.get(0), 0);
		assertArrayEquals(new float[] {407, 12, 437, 42}, Canvas.Shapes.get(2), 0);
	}
}
