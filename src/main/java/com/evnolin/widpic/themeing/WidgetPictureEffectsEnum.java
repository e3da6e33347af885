/*
 * Pairs each picture effect id with two drawable resource ids, a mask and an opposite mask, which
 * getMaskResourceId and getBackgroundMaskResourceId return.
 */
package com.evnolin.widpic.themeing;

import com.evnolin.widpic.R;

public enum WidgetPictureEffectsEnum {
	/**
	 * NORMAL stores -1 for both resources instead of a drawable id, unlike every other constant.
	 */
	NORMAL( 0, -1, -1 ), HEART( 1, R.drawable.heart_mask, R.drawable.heart_mask__opposite ), STAR( 2,
			R.drawable.star_mask, R.drawable.star_mask_opposite ), APPLE( 3,
			R.drawable.apple_mask_a, R.drawable.apple_mask_opposite_a ), ASTEROID(
			4, R.drawable.asteroid_msk,
			R.drawable.asteroid_msk_opposite ), CLOUD( 5, R.drawable.cloud_mask,
			R.drawable.cloud_mask_opposite ), FLOWER( 6,
			R.drawable.flower_mask, R.drawable.flower_mask_opposite ), COVE( 7,
			R.drawable.cove_mask, R.drawable.cove_mask_opposite ), CHECKBOARD(
			8, R.drawable.checkboard_mask,
			R.drawable.checkboard_mask_opposite );

	public int getId() {
		return mId;
	}

	private WidgetPictureEffectsEnum(int id, int mask, int maskopposite) {
		this.maskRes = mask;
		this.maskResBackground = maskopposite;
		this.mId = id;
	}

	public int getMaskResourceId() {
		return maskRes;
	}

	public int getBackgroundMaskResourceId() {
		return maskResBackground;
	}

	/**
	 * An id with no match, such as 9, returns NORMAL rather than null.
	 */
	public static WidgetPictureEffectsEnum fromId(int id) {
		for (WidgetPictureEffectsEnum b : values()) {
			if (b.getId() == id) { return b; }
		}
		return NORMAL;
	}

	private int maskRes;
	private int maskResBackground;
	private int mId;
}
