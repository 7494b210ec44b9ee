package com.evrivel.mobile.eossdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

@SuppressLint("ViewConstructor")
public class EOSOverlayLoadingBar extends View
{
	/**
	 * 51 * 12 = 612 px/s, measured in raw pixels.
	 */
	private static float GLoadingBarAnimationRate = 51.f * 12.f;	 // pixels per second
	private static final float GLoadingBarLeftCatchupRate = 1.5f; // multiple on GLoadingBarAnimationRate

	private long LastRenderMs = 0;
	private final RectF ViewRect = new RectF();

	// left and right pixel positions of the loading bar
	private float BarLeft = 0.f;
	private float BarRight = 0.f;

	private final Paint BarPaint;

	public EOSOverlayLoadingBar(@NonNull final Context Context, @NonNull final ViewGroup ParentView)
	{
		super(Context);

		BarPaint = new Paint();
		BarPaint.setARGB(255, 0, 140, 255);

		// get screen density factor to scale pixel values for high resolution displays
		float ScreenScale = this.getContext().getResources().getDisplayMetrics().density;

		// The bar is ceil(4 dp) tall; at density 2.625 that is 11 px.
		ParentView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)Math.ceil(4.f * ScreenScale)));

		// start hidden
		hideLoadingBar();
		invalidate();
	}

	public void destroy()
	{
		if(getParent() != null)
		{
			((ViewGroup)getParent()).removeView(this);
		}
	}

	@Override
	public void onSizeChanged(int W, int H, int oldw, int oldh)
	{
		ViewRect.set(0, 0, W, H);
		resetProgress();
	}

	@Override
	public void draw(@NonNull Canvas Canvas)
	{
		super.draw(Canvas);

		// update loading bar animation
		long CurrentTimeMs = SystemClock.uptimeMillis();
		// LastRenderMs is reset on show and on resize, so the first frame does not jump by the
		// whole hidden time.
		long ElapsedMs = CurrentTimeMs - LastRenderMs;
		LastRenderMs = CurrentTimeMs;

		float ElapsedSeconds = ElapsedMs / 1000.f;

		updateProgress(ElapsedSeconds);

		Canvas.drawRect(BarLeft, 0, BarRight, ViewRect.height(), BarPaint);
		// Requesting another draw each frame keeps the animation running while the bar is visible.
		invalidate();
	}

	public void showLoadingBar()
	{
		resetProgress();
		setVisibility(VISIBLE);
	}

	public void hideLoadingBar()
	{
		setVisibility(GONE);
	}

	private void resetProgress()
	{
		LastRenderMs = SystemClock.uptimeMillis();
		BarLeft = 0.f;
		BarRight = 0.f;
	}

	private void updateProgress(float DeltaTimeSeconds)
	{
		// grow and move loading bar at distinct rates.
		if(BarRight < ViewRect.width() / 2.f)
		{
			BarRight += GLoadingBarAnimationRate * DeltaTimeSeconds;
			// The left edge starts moving by 1.5x the amount the right edge passed the midpoint.
			if(BarRight > ViewRect.width() / 2.f)
			{
				// move the left edge forward by the overshoot past the midpoint
				BarLeft += (BarRight - ViewRect.width() / 2.f) * GLoadingBarLeftCatchupRate;
			}
		}
		else
		{
			// For a width of 1080, the right edge reaches 540 after about 0.88 s and 1080 about
			// 0.88 s later. The left edge moves at 918 px/s, so one cycle takes about 2 s.
			BarRight = Float.min(ViewRect.width(), BarRight + GLoadingBarAnimationRate * DeltaTimeSeconds);
			BarLeft = Float.min(ViewRect.width(), BarLeft + DeltaTimeSeconds * GLoadingBarAnimationRate * GLoadingBarLeftCatchupRate);

			// The 0.5 px tolerance lets the loop restart even if float sums stop just short of the
			// width.
			if(BarLeft >= ViewRect.width() - 0.5)
			{
				// start it over again
				BarLeft = BarRight = 0;
			}
		}
	}
}
