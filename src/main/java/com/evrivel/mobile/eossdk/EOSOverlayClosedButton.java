/*
 * Draws an X near the top-right corner of a transparent view that fills its parent, and tests
 * whether a touch falls on it; the owner attaches the touch listener and calls shouldClose. Corner
 * margins in dp are chosen by orientation in onSizeChanged, and until that runs the width and
 * margins are 0, which puts the cross at the top-left origin.
 */
package com.evrivel.mobile.eossdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

@SuppressLint("ViewConstructor")
public class EOSOverlayClosedButton extends View
{
	/**
	 * Size is a half-width in raw pixels, not scaled by density, while the margins below are in
	 * dp.
	 */
	final float Radius = 25.f;
	final float Size = 15.f;
	final float ShortMargin = 27.f;
	final float LargeMargin = 48.f;

	private final RectF ViewRect = new RectF();
	float RectWidth = 0.f;
	float SafeSpaceWidth = 0.f;
	float SafeSpaceHeight = 0.f;

	private final Paint BackgroundPaint;
	private final Paint CrossPaint;

	public EOSOverlayClosedButton(@NonNull Context Context, @NonNull ViewGroup ParentView)
	{
		super(Context);

		BackgroundPaint = new Paint();
		BackgroundPaint.setColor(Color.argb(20, 20, 20, 20));

		CrossPaint = new Paint();
		CrossPaint.setColor(Color.BLACK);
		CrossPaint.setStrokeWidth(5f);

		ParentView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		hideCloseButton();

		setOutlineProvider(null);
		invalidate();
	}

	public void destroy()
	{
		setOnTouchListener(null);

		if(getParent() != null)
		{
			((ViewGroup)getParent()).removeView(this);
		}
	}

	public float pixelsFromDp(final float InDp)
	{
		return InDp * getContext().getResources().getDisplayMetrics().density;
	}

	private void setLandscapeMode()
	{
		SafeSpaceWidth = pixelsFromDp(LargeMargin);
		SafeSpaceHeight = pixelsFromDp(ShortMargin);
	}

	private void setPortraitMode()
	{
		SafeSpaceWidth = pixelsFromDp(ShortMargin);
		SafeSpaceHeight = pixelsFromDp(LargeMargin);
	}

	@Override
	public void onSizeChanged(final int W, final int H, final int oldw, final int oldh)
	{
		// the close button position is based on the size of our drawable area
		ViewRect.set(0, 0, W, H);
		RectWidth = ViewRect.width();

		// The portrait test comes first, so a landscape-to-portrait rotation, which also swaps
		// width and height, ends up there, and the swap branch catches only the turn to landscape.
		// For example, going from 1080x2400 to 2400x1080 skips portrait because the width grew,
		// and landscape is picked.
		if(oldw == 0 && oldh == 0)
		{
			// pick the initial orientation from the aspect ratio
			if(W > H)
				setLandscapeMode();
			else
				setPortraitMode();
		}
		else if(W < oldw && H > oldh)
		{
			setPortraitMode();
		}
		else if(W == oldh && H == oldw)
		{
			setLandscapeMode();
		}
	}

	@Override
	public void draw(@NonNull Canvas Canvas)
	{
		super.draw(Canvas);

		// Close Button
		Canvas.drawLine(RectWidth - SafeSpaceWidth - Size, SafeSpaceHeight - Size, RectWidth - SafeSpaceWidth + Size, SafeSpaceHeight + Size, CrossPaint);
		Canvas.drawLine(RectWidth - SafeSpaceWidth - Size, SafeSpaceHeight + Size, RectWidth - SafeSpaceWidth + Size, SafeSpaceHeight - Size, CrossPaint);
		// Invalidating inside draw schedules another draw, so the view keeps redrawing while it is
		// shown.
		invalidate();
	}

	public void showCloseButton()
	{
		setVisibility(VISIBLE);
	}

	public void hideCloseButton()
	{
		setVisibility(GONE);
	}

	/**
	 * The hit square has side 2*Size and is centred on the cross. For example, at density 2 in
	 * portrait with width 1080, the centre is (1026, 96) and the square spans 1011..1041 by
	 * 81..111.
	 */
	public boolean shouldClose(float X, float Y)
	{
		// Check if user touch was on the close button or not
		RectF ClosedRect = new RectF(RectWidth - SafeSpaceWidth - Size, SafeSpaceHeight - Size, RectWidth - SafeSpaceWidth + Size, SafeSpaceHeight + Size);
		return ClosedRect.contains(X, Y);
	}
}
