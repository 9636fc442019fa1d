/*
 * Subclasses ImageView with the three standard view constructors, so it can be created in code or
 * inflated from layout XML. Its onDraw only delegates, so it draws exactly like an ImageView.
 */
package com.jallania.quizetatsamericains.game;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewModifiable extends ImageView 
{

    public ImageViewModifiable(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
    }

    public ImageViewModifiable(Context context, AttributeSet attrs) 
    {
            super(context, attrs);
    }

    public ImageViewModifiable(Context context) 
    {
            super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) 
    {
    	super.onDraw(canvas);
    }
}
