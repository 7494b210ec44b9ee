/*
 * Full-screen view filled with a dark colour at alpha 204 of 255 (80% opaque). The constructor
 * attaches it to the given parent and hides it; showBackground and hideBackground toggle it, and
 * destroy detaches it.
 */
package com.evrivel.mobile.eossdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EOSOverlayBackground extends View
{
	
	/**
	 * Darken background by 80%; the view starts hidden
	 */
    public EOSOverlayBackground(final Context context, final ViewGroup parentView)
    {
        super(context);

		// ARGB
		this.setBackgroundColor(Color.argb(204, 18,18,18));
		parentView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// GONE rather than INVISIBLE, so the hidden view takes no layout space.
		hideBackground();
		invalidate();
    }

	/**
	 * Perform cleanup for this view
	 */
	public void destroy()
	{
		this.setOnTouchListener(null);
		// The parent check lets destroy run safely on a view that is already detached.
		if(this.getParent() != null)
		{
			((ViewGroup)this.getParent()).removeView(this);
		}
	}

	public void hideBackground()
	{
		this.setVisibility(View.GONE);
	}

	public void showBackground()
	{
		this.setVisibility(View.VISIBLE);
	}
}
