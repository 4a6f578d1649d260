/*
 * Draws a chain of smooth curves through the points handed to setPoints, one cubic segment per
 * pair of neighbours. onMeasure scales offsets and step sizes read from styled attributes by the
 * screen's size against 1920x1080 and passes them to the PointsProvider on every measure.
 * setPoints must be called before the first measure and draw, because onMeasure calls the provider
 * and onDraw reads the points array.
 */
package com.fennorix.user_control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import com.zalroren.styleable.ResourceIds;

public class CurveView extends View {
    private PointsProvider pointsProvider;
    private Point[] points;
    private Paint linePaint=new Paint();
    private Rect srcRect=new Rect();
    private Rect dstRect=new Rect();
    private PaintFlagsDrawFilter drawFilter;
    private float bottomMargin =1;
    private float scaleY =1;
    private float scaleX =1;
    private int contentWidth;
    private int contentHeight;
    private int viewWidth;
    private int viewHeight;
    private float screenWidth =0 ;
    private float screenHeight=0;
    private int divisor; // 分割数
    private int stepCount;
    private int spacing;
    private int baseX;
    private int baseY;
    private int offsetX;
    private int offsetY;

    public CurveView(Context context, AttributeSet attrs){
        super(context,attrs);
        // Attribute indexes 0, 1, 3, 4 and 5 are read here; index 2 is not.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, ResourceIds.itemIds);
        baseX=typedArray.getInt(0,0);
        baseY =typedArray.getInt(1,0);
        stepCount =typedArray.getInt(3,1);
        spacing=typedArray.getInt(4,1);
        divisor=typedArray.getInt(5,1);
        typedArray.recycle();
        // Scales a 120 px margin at 1080 px height to the real height, so a 720 px high screen
        // gives 80.
        bottomMargin = (float) context.getResources().getDisplayMetrics().heightPixels / 1080 * 120;
        linePaint.setColor(Color.rgb(40, 177, 7));
        drawFilter=new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(8);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        screenHeight=context.getResources().getDisplayMetrics().heightPixels;
        // Ratios against a 1920x1080 reference, for example 1280x720 gives 0.667 on both axes.
        scaleX =screenWidth/1920;
        scaleY =screenHeight/1080;
    }
    public final void setPoints(Point[] points, PointsProvider pointsProvider) {
        this.points = points;
        this.pointsProvider = pointsProvider;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        srcRect.left=0;
        srcRect.top=0;
        srcRect.bottom=contentHeight;
        srcRect.right=contentWidth;
        dstRect.left=0;
        dstRect.top=0;
        dstRect.bottom=viewHeight;
        dstRect.right=viewWidth;
        canvas.setDrawFilter(drawFilter);
        canvas.setDrawFilter(null);
        Point[] ps = points;
        // n points give n-1 segments, so an array of zero or one point draws nothing.
        int l = ps.length - 1;
        Point p1 = new Point();
        Point p2 = new Point();
        for (int i = 0; i < l; i++) {
            Point p3 = ps[i];
            Point p4 = ps[i + 1];
            // Both control points share the segment's horizontal midpoint, one at the start's
            // height and one at the end's. Each segment therefore leaves and arrives horizontally:
            // from (0,100) to (200,0) the controls are (100,100) and (100,0).
            int xc = (p4.x + p3.x) / 2;
            p1 = new Point();
            p2 = new Point();
            p1.y = p3.y;
            p1.x = xc;
            p2.y = p4.y;
            p2.x = xc;
            Path path=new Path();
            path.moveTo(p3.x,p3.y);
            path.cubicTo(p1.x, p1.y, p2.x, p2.y, p4.x, p4.y);
            canvas.drawPath(path, linePaint);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        offsetX=(int)(baseX * scaleX);
        // screens 800 px high, except those 897 px wide
        if(scaleX!=0.4671875f&&scaleY==0.7407407f){
            // Gives a small negative shift instead of a scaled one, for example baseY 200 becomes
            // -2.
            offsetY=(int)(baseY * -0.01);
        }else {
            offsetY=(int)(baseY * scaleY);
        }
        // Truncated to int: stepCount 1920, scaleX 1.0 and divisor 10 give 1920*0.99/10 = 190.
        int stepX=(int)(stepCount * (scaleX -0.01)/divisor);
        // Usable height is the view height less the scaled bottom margin.
        int stepY=(int)(viewHeight -bottomMargin);
        // Arguments arrive at the provider as width, height, distLeft, distTop.
        pointsProvider.getPoints(stepX,stepY,offsetX,offsetY);
        setMeasuredDimension(viewWidth,viewHeight);
    }
}
