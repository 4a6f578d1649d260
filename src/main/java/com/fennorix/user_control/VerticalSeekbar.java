/*
 * A vertical slider drawn from a background bitmap and a thumb bitmap, both given as styled
 * attributes. Progress is stored inverted, as steps down from the top, so the thumb's top is
 * simply stored progress times stepHeight. onMeasure sizes the thumb and the step height, and
 * onDraw and onTouchEvent depend on those values. Both drawables must be BitmapDrawables, since
 * measure and draw use the bitmaps without checks.
 */
package com.fennorix.user_control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.zalroren.styleable.ResourceIds;

public class VerticalSeekbar extends View {
    private SeekbarListener listener;
    private Rect backgroundSrc=new Rect();
    private Rect backgroundDst=new Rect();
    private Rect thumbSrc=new Rect();
    private Rect thumbDst=new Rect();
    private Paint paint=new Paint();
    private Drawable backgroundDrawable;
    private Drawable thumbDrawable;
    private int maxProgress;
    private int progress;
    private PaintFlagsDrawFilter drawFilter;
    private float progressY;
    private float stepHeight;
    private float bitmapWidth;
    private float bitmapHeight;
    private float viewWidth;
    private float viewHeight;
    private int thumbWidth;
    private int thumbHeight;
    private float scale;
    private Bitmap backgroundBitmap;
    private Bitmap thumbBitmap;
    public VerticalSeekbar(Context context,AttributeSet attrs){
        super(context,attrs);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, ResourceIds.headerIds);
        backgroundDrawable=typedArray.getDrawable(0);
        thumbDrawable=typedArray.getDrawable(1);
        maxProgress=typedArray.getInt(2,0);
        progress=typedArray.getInt(3,0);

        typedArray.recycle();
        drawFilter=new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (backgroundDrawable!=null){
            backgroundBitmap=((BitmapDrawable)backgroundDrawable).getBitmap();
            bitmapWidth=backgroundBitmap.getWidth();
            bitmapHeight=backgroundBitmap.getHeight();
        }
        if (thumbDrawable!=null){
            thumbBitmap=((BitmapDrawable)thumbDrawable).getBitmap();
        }
        // Stored value counts from the top: maxProgress 100 and attribute progress 30 store 70,
        // and getProgress returns 30 again.
        progress=maxProgress- progress;
    }
    public final int getProgress(){
        return (maxProgress-progress);
    }
    public final void setProgress(int progress){
        this.progress=maxProgress- progress;
        invalidate();
    }
    public final void setListener(SeekbarListener listener){
        this.listener=listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        backgroundSrc.left=0;
        backgroundSrc.top=0;
        backgroundSrc.right=(int)bitmapWidth;
        backgroundSrc.bottom=(int)bitmapHeight;
        backgroundDst.left=0;
        backgroundDst.top=0;
        backgroundDst.right=(int)viewWidth;
        backgroundDst.bottom=(int)viewHeight;
        thumbSrc.left=0;
        thumbSrc.top=0;
        thumbSrc.right=thumbWidth;
        thumbSrc.bottom=thumbHeight;
        // Centres the thumb horizontally. Its vertical position moves by one stepHeight per stored
        // step, so stored 0 puts it at the top.
        thumbDst.left=(int)((viewWidth-thumbWidth)/2);
        thumbDst.top=(int)(progress*stepHeight);
        thumbDst.right=(int)((viewWidth-thumbWidth)/2)+thumbWidth;
        thumbDst.bottom=(int)(progress*stepHeight+thumbHeight);
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(backgroundBitmap,backgroundSrc,backgroundDst,paint);
        canvas.drawBitmap(thumbBitmap,thumbSrc,thumbDst,paint);
        canvas.setDrawFilter(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth=MeasureSpec.getSize(widthMeasureSpec);
        viewHeight=MeasureSpec.getSize(heightMeasureSpec);
        float scaleX=viewWidth/bitmapWidth;
        float scaleY=viewHeight/bitmapHeight;
        // Takes the larger ratio: a 50x400 bitmap in a 100x400 view gives scaleX 2 and scaleY 1,
        // so the thumb is drawn at double size.
        if (scaleX>scaleY){
            scale=scaleX;
        }else {
            scale=scaleY;
        }
        thumbWidth=(int)(thumbBitmap.getWidth()*scale);
        thumbHeight=(int)(thumbBitmap.getHeight()*scale);
        // Divides the thumb's free travel into maxProgress equal steps.
        stepHeight=(viewHeight-thumbHeight)/maxProgress;
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                if(listener!=null){
                    listener.onStartTrackingTouch(this);
                }
                invalidate();
            }break;
            case MotionEvent.ACTION_MOVE:{
                // Clamps y to between thumbHeight and viewHeight, so the flipped distance from the
                // bottom ranges from 0 to viewHeight-thumbHeight.
                if(event.getY()<thumbHeight){
                    progressY=thumbHeight;
                }else if(event.getY()>viewHeight){
                    progressY=viewHeight;
                }else {
                    progressY=event.getY();
                }
                progressY=viewHeight-progressY;
                // With viewHeight 400, thumbHeight 100 and max 100, stepHeight is 3. A touch at y
                // 250 gives 150/3 = 50 steps from the bottom, stored as 50.
                progress=maxProgress-(int)(progressY/stepHeight);
                // Only the reported value is capped at maxProgress; the stored value is not.
                int currentProgress=(int)(progressY/stepHeight)>maxProgress?maxProgress:(int)(progressY/stepHeight);
                if (listener!=null){
                    listener.onProgressChanged(this,currentProgress);
                }
                invalidate();
            }break;
            case MotionEvent.ACTION_UP:{
                if(listener!=null){
                    listener.onStopTrackingTouch(this);
                }
                invalidate();
            }break;
            case MotionEvent.ACTION_CANCEL:{
                // A cancel only redraws, and the listener gets no stop call.
                invalidate();
            }break;
            default:break;
        }
        // Consumes every event, so the view keeps receiving the moves and up of a gesture it
        // started.
        return true;
    }
}
