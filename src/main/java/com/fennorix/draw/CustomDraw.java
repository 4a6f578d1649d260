/*
 * Custom view that plots an int array as a smooth curve. Each consecutive pair of values gets a
 * horizontal step of 348·scale pixels, starting at width·scale. Rises and falls are drawn as
 * one-pixel line pieces along two quarter sine waves, and flat steps as one line. The pen position
 * x, y carries from each piece into the next, and the draw ends by invalidating itself.
 */
package com.fennorix.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomDraw extends View
{
	private float density;
	/**
	 * Each value is plotted at y = height minus value, so larger values sit higher.
	 */
	private int[] values = {};
	private int width;
	private int height;
	private double scale;

	public CustomDraw(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// Joins consecutive values with half-sine curves, or straight lines where they are equal.
	protected void onDraw(Canvas canvas)
	{
		int i = this.height;

		Paint paint = new Paint();
		paint.setColor(Color.GREEN);

		if (this.density > 1.0F)
			paint.setStrokeWidth(8.0F);
		else
			paint.setStrokeWidth(4.0F);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Before the first piece, y is height·scale, but the first segment's first piece starts on
		// the curve, so no joining line is drawn from that point.
		int x = (int)(this.width * this.scale);
		int y = (int)(i * this.scale);

		for (int count1 = 0; count1 < this.values.length - 1; count1++) {
			int offset, j;
			int x1;
			int x2;
			if (this.values[(count1 + 1)] - this.values[count1] < 0) {
				// Half the drop, truncated toward zero. Values 100 then 39 give -30, so the curve
				// ends at i-40, one pixel off.
				offset = (this.values[(count1 + 1)] - this.values[count1]) / 2;
				int count = (int)(174.0D * this.scale);

				// As the sine goes from 1 down to 0, y moves from the current value to the
				// midpoint. The next loop, with the sine going from 0 to -1, carries it to the
				// next value. For 100 then 40, y goes i-100, i-70, i-40.
				while (count < (int)(348.0D * this.scale)) {
					j = (int)Math.round(offset * Math.sin(1.0F * count * Math.PI / (int)(348.0D * this.scale))) + i - this.values[count1] - offset;
					int y1 = y;

					if (count1 == 0 & count == (int)(174.0D * this.scale))
					{
						y1 = j;
					}
					canvas.drawLine(x, y1, (int)(this.width * this.scale) + count - (int)(174.0D * this.scale) + (int)(348.0D * this.scale) * count1, j, paint);

					x1 = (int)(this.width * this.scale);
					x2 = (int)(348.0D * this.scale);
					x = x1 + count - (int)(174.0D * this.scale) + count1 * x2;
					count++;
					y = j;
				}
				int count2 = -(int)(348.0D * this.scale);
				while (count2 < -(int)(174.0D * this.scale)) {
					int y2 = (int)Math.round(offset * Math.sin(1.0F * count2 * Math.PI / (int)(348.0D * this.scale))) + i - this.values[count1] - offset;
					canvas.drawLine(x, y, (int)(this.width * this.scale) + count2 + (int)(522.0D * this.scale) + count1 * (int)(348.0D * this.scale), y2, paint);

					int x3 = (int)(this.width * this.scale);
					int x4 = (int)(522.0D * this.scale);
					x = x3 + count2 + x4 + (int)(348.0D * this.scale) * count1;
					count2++;
					y = y2;
				}

			}
			else if (this.values[(count1 + 1)] - this.values[count1] != 0)
			{
				// The same shape mirrored for a rise: the first loop starts at the current value
				// and reaches the midpoint at j = 0, and the second ends at the next value.
				offset = (this.values[count1] - this.values[(count1 + 1)]) / 2;
				for (j = -(int)(174.0D * this.scale); j < 0; j++) {
					int y3 = (int)Math.round(offset * Math.sin(1.0F * j * Math.PI / (int)(348.0D * this.scale))) + i - this.values[(count1 + 1)] - offset;
					x1 = y;
					if (count1 == 0 & j == -(int)(174.0D * this.scale))
					{
						x1 = y3;
					}
					x2 = y3;
					if (count1 == 0 & j == -1)
					{
						x2 = y3 - 2;
					}
					y = x2;
					canvas.drawLine(x, x1, (int)(this.width * this.scale) + j + (int)(174.0D * this.scale) + (int)(348.0D * this.scale) * count1 + 1, x2, paint);

					x = (int)(174.0D * this.scale) + j + (int)(this.width * this.scale) + (int)(348.0D * this.scale) * count1 + 1;
				}

				for (int count3 = 0; count3 < (int)(174.0D * this.scale); count3++) {
					j = (int)Math.round(offset * Math.sin(1.0F * count3 * Math.PI / (int)(348.0D * this.scale))) + i - this.values[(count1 + 1)] - offset;
					int y4 = y;
					if (count3 == 0 & count1 == 0)
					{
						y4 = j;
					}
					canvas.drawLine(x, y4, (int)(this.width * this.scale) + count3 + (int)(174.0D * this.scale) + (int)(348.0D * this.scale) * count1, j, paint);

					x1 = (int)(174.0D * this.scale);
					x2 = (int)(this.width * this.scale);
					y = j;
					x = (int)(348.0D * this.scale) * count1 + (count3 + x1 + x2);
				}

			}
			else
			{
				canvas.drawLine(x, i - this.values[count1], x + (int)(348.0D * this.scale), i - this.values[count1], paint);

				x += (int)(348.0D * this.scale);
				y = i - this.values[count1];
			}

		}

		// Calling invalidate inside onDraw schedules another draw, so the view keeps repainting.
		invalidate();
	}
}
