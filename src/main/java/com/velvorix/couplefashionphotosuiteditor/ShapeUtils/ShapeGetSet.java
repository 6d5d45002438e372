/*
 * Holds the state of one placed shape with a getter and setter for each field: its original,
 * effect and mask bitmaps, the ImageView that shows it, an integer id and a masking shape
 * position. The fields are package-private, so code in the same package can also read and write
 * them directly.
 */
package com.velvorix.couplefashionphotosuiteditor.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ShapeGetSet {

	Bitmap originalBitmap, effectBitmap, maskBitmap;
	ImageView image;
	/**
	 * ShapeView's delete and erase handlers compare this value with the ShapeView's own view id to
	 * find and remove the entry from StaticData.arrShapeCount.
	 */
	int imageID;
	int  maskingShapePosition;

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }

    public int getMaskingShapePosition() {
        return maskingShapePosition;
    }

    public void setMaskingShapePosition(int maskingShapePosition) {
        this.maskingShapePosition = maskingShapePosition;
    }
	public ImageView getImage() {
		return image;
	}
	public void setImage(ImageView image) {
		this.image = image;
	}
	public int getImageID() {
		return imageID;
	}
	public void setImageID(int i) {
		this.imageID = i;
	}
	public Bitmap getMaskBitmap() {
		return maskBitmap;
	}
	public void setMaskBitmap(Bitmap bmp) {
		this.maskBitmap = bmp;
	}
	public Bitmap getOriginalBitmap() {
		return originalBitmap;
	}
	public void setOriginalBitmap(Bitmap bmp) {
		this.originalBitmap = bmp;
	}
    
	
	
	

}
