/*
 * Holds the settings for masking a picture with either a shape glyph or a text in a chosen font,
 * plus background settings: blur amount, grayscale flag, alpha, overlay color and drop shadow
 * radius. generate and generateThumb hand this object and a BitmapHolder to BitmapUtils, and the
 * thumbnail path first rebuilds the holder's background overlay when it is stale. The state
 * travels through a Parcel, whose write and read order must match field for field, and through
 * Java serialization, and copy() duplicates it setter by setter.
 */
package com.evnolin.widpic.themeing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.evnolin.widpic.util.BitmapHolder;
import com.evnolin.widpic.util.BitmapUtils;

import java.io.Serializable;

public class MaskOptions implements Parcelable, Serializable {

	/**
	 * Values for mMode; getTag switches on them, and any other int set through setMode falls
	 * through to the hash tag.
	 */
	public static final int MODE_SHAPES = 1;
	public static final int MODE_TEXT = 2;

	/**
	 * Sets shape and font to the first constant of each enum, so getTag has a non-null value to
	 * name in either mode.
	 */
	public MaskOptions() {
		mShape = ShapeEnumUnicode.values()[0];
		mFont = WidgetFreeTextFontsEnum.values()[0];
	}

	/**
	 * Changing this makes previously serialized MaskOptions fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;
	
	private boolean mBackground = false;
	/**
	 * The setters do no range checks, so this field and mBackgroundAlpha hold whatever int they
	 * are given.
	 */
	private int mBacgroundBlurringAmmount = 16;
	private boolean mBlackAndWhiteBackground = false;
	private int mBackgroundAlpha = 180;
	private int mMaskOverlayColor = Color.WHITE;
	private int mMode = MODE_SHAPES;
	private ShapeEnumUnicode mShape ;
	private WidgetFreeTextFontsEnum mFont ;
	private String mText = "";
	private int mDropShadowRadius = 0;
	
	public boolean isBackground() {
		return mBackground;
	}
	public void setBackground(boolean mBackground) {
		this.mBackground = mBackground;
	}
	public int getBacgroundBlurringAmmount() {
		return mBacgroundBlurringAmmount;
	}
	public void setBacgroundBlurringAmmount(int mBacgroundBlurringAmmount) {
		this.mBacgroundBlurringAmmount = mBacgroundBlurringAmmount;
	}
	public boolean isBlackAndWhiteBackground() {
		return mBlackAndWhiteBackground;
	}
	public void setBlackAndWhiteBackground(boolean mBlackAndWhiteBackground) {
		this.mBlackAndWhiteBackground = mBlackAndWhiteBackground;
	}
	public int getBackgroundAlpha() {
		return mBackgroundAlpha;
	}
	public void setBackgroundAlpha(int mBackgroundAlpha) {
		this.mBackgroundAlpha = mBackgroundAlpha;
	}
	
	public int getMaskOverlayColor() {
		return mMaskOverlayColor;
	}
	public void setMaskOverlayColor(int mMaskOverlayColor) {
		this.mMaskOverlayColor = mMaskOverlayColor;
	}
	public int getMode() {
		return mMode;
	}
	public void setMode(int mMode) {
		this.mMode = mMode;
	}
	public ShapeEnumUnicode getShape() {
		return mShape;
	}
	public void setShape(ShapeEnumUnicode mShape) {
		this.mShape = mShape;
	}
	public WidgetFreeTextFontsEnum getFont() {
		return mFont;
	}
	public void setFont(WidgetFreeTextFontsEnum mFont) {
		this.mFont = mFont;
	}
	public String getText() {
		return mText;
	}
	public void setText(String mText) {
		this.mText = mText;
	}
	public Bitmap generate(BitmapHolder src) {
		return BitmapUtils.applyMask(src, this, false);
	}	
	/**
	 * && binds tighter than ||, so the overlay is rebuilt when it is pending, when it exists but
	 * is recycled, or when it is null and the background is on. With a null overlay and the
	 * background off, nothing is rebuilt.
	 */
	public Bitmap generateThumb(BitmapHolder src) {
		
		if (src.isOverlayPending() || (src.getOverlayBitmap() != null && src.getOverlayBitmap().isRecycled())
		|| src.getOverlayBitmap() == null && isBackground()){
			BitmapUtils.applyBackgroundOverlay(src, this, true);
		}
		return BitmapUtils.applyMask(src, this, true);
	}
	
	/**
	 * Shape mode gives the constant name, such as kShapeWithHex3c for the default. Text mode gives
	 * only the font name, so two text masks in the same font with different text share a tag.
	 */
	public String getTag(){
		if(mMode == MODE_SHAPES){
			return mShape.toString();
		}
		else if(mMode == MODE_TEXT){
			return mFont.toString();
		}	
		return String.valueOf(hashCode());
	}
	
	/**
	 * Enum values and the String are immutable, so sharing them gives a copy that is independent
	 * of this object.
	 */
	public MaskOptions copy(){
		MaskOptions mo = new  MaskOptions();
		mo.setBacgroundBlurringAmmount(getBacgroundBlurringAmmount());
		mo.setBackground(isBackground());
		mo.setBackgroundAlpha(getBackgroundAlpha());
		mo.setBlackAndWhiteBackground(isBlackAndWhiteBackground());
		mo.setFont(getFont());
		mo.setShape(getShape());
		mo.setMaskOverlayColor(getMaskOverlayColor());
		mo.setMode(getMode());
		mo.setText(getText());
		mo.setDropShadow(getDropShadowRadius());
		return mo;
	}
	
	/**
	 * Reads in exactly the order that writeToParcel writes, with booleans stored as 1 or 0;
	 * reordering either side shifts every later field.
	 */
	MaskOptions(Parcel in) {
		mBackground = in.readInt() == 1;
		mBacgroundBlurringAmmount = in.readInt();
		mBlackAndWhiteBackground = in.readInt() == 1;
		mBackgroundAlpha = in.readInt();
		mMaskOverlayColor = in.readInt();
		mMode = in.readInt();
		mShape = (ShapeEnumUnicode) in.readSerializable();
		mFont = (WidgetFreeTextFontsEnum) in.readSerializable();
		mText = in.readString();
		mDropShadowRadius = in.readInt();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mBackground ? 1 : 0);
		out.writeInt(mBacgroundBlurringAmmount);
		out.writeInt(mBlackAndWhiteBackground ? 1 : 0);
		out.writeInt(mBackgroundAlpha);
		out.writeInt(mMaskOverlayColor);
		out.writeInt(mMode);
		// Enums go through Java serialization, which resolves constants by name, so renaming a
		// constant breaks reading older parcels.
		out.writeSerializable(mShape);
		out.writeSerializable(mFont);
		out.writeString(mText);
		out.writeInt(mDropShadowRadius);
	}
	
	/**
	 * Parcelable requires this static CREATOR so the platform can rebuild instances and arrays.
	 */
	public static final Parcelable.Creator<MaskOptions> CREATOR
    = new Parcelable.Creator<MaskOptions>() {
	    public MaskOptions createFromParcel(Parcel in) {
	        return new MaskOptions(in);
	    }
	
	    public MaskOptions[] newArray(int size) {
	        return new MaskOptions[size];
	    }
	};
	public int getDropShadowRadius() {
		return mDropShadowRadius;
	}
	
	public void setDropShadow(int dropShadowRadius) {
		this.mDropShadowRadius = dropShadowRadius;
	}
	
}
