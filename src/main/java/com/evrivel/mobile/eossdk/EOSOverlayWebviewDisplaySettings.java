package com.evrivel.mobile.eossdk;

/**
 * How one overlay browser is shown. Native code fills the public fields; the hit box is in
 * density-independent units.
 */
public final class EOSOverlayWebviewDisplaySettings
{
	public boolean bIsVisible;
	public boolean bHasCloseButton;
	public boolean bHasDarkenedBackground;
	public int ZIndex;

	public boolean bHitBox;
	public int HitBoxX;
	public int HitBoxY;
	public int HitBoxWidth;
	public int HitBoxHeight;

	public EOSOverlayWebviewDisplaySettings()
	{
	}

	@Override
	public String toString()
	{
		return "{bIsVisible: " + bIsVisible + ", bHasCloseButton: " + bHasCloseButton + ", bHasDarkenedBackground: " + bHasDarkenedBackground
				+ ", ZIndex: " + ZIndex + ", bHitBox: " + bHitBox + ", HitBox: " + HitBoxX + "," + HitBoxY + " " + HitBoxWidth + "x" + HitBoxHeight + "}";
	}
}
