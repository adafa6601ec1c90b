package com.dorrorio.game.dressup.leggings;

import android.graphics.drawable.Drawable;

/**
 * One entry of the detail menu: its thumbnail, the item name (asset file name without ".png") and
 * the fulllist layer it goes on.
 */
public class DetailItem {
	Drawable drawable;
	/**
	 * Tests match this against CurrentChar values such as "leggings_long_1_2", so it must equal
	 * the asset's base name exactly.
	 */
	String name;
	String key;

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
