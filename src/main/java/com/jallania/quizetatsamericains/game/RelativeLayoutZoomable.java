package com.jallania.quizetatsamericains.game;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutZoomable extends RelativeLayout {
	ObjectAnimator pivotXAnimator, pivotYAnimator;
	private float scale = 1;
	
	// User can set scale through a Java call. The scale will be capped between 1x and 3x.
	public void setScale(float newScale)
	{
		if (newScale == 0) {
			// Zero steps the scale up by 1x, wrapping back to 1x after 3x
			scale = scale + 1;
			
			if (scale > 3) {
				scale = 1;
			}
		} else {
			scale = newScale;
			
			if (scale > 3) {
				scale = 3;
			}
			
			if (scale < 1) {
				scale = 1;
			}
		}
		
		setPivotX(getPivotX());
		setPivotY(getPivotY());		
		
		setScaleX(scale);
		setScaleY(scale);
	}
	
	 public RelativeLayoutZoomable(Context context) {
        super(context);

        pivotXAnimator = ObjectAnimator.ofFloat(this, "pivotX", getPivotX(), 1.0f);
        pivotYAnimator = ObjectAnimator.ofFloat(this, "pivotY", getPivotY(), 1.0f);
    }
	 
    public RelativeLayoutZoomable(Context context, AttributeSet attrs) {
        super(context, attrs);

        pivotXAnimator = ObjectAnimator.ofFloat(this, "pivotX", getPivotX(), 1.0f);
        pivotYAnimator = ObjectAnimator.ofFloat(this, "pivotY", getPivotY(), 1.0f);
    }

    public RelativeLayoutZoomable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        pivotXAnimator = ObjectAnimator.ofFloat(this, "pivotX", getPivotX(), 1.0f);
        pivotYAnimator = ObjectAnimator.ofFloat(this, "pivotY", getPivotY(), 1.0f);
    }
	
	 public float getScale()
	 {
		return scale;
	 }
	
}
