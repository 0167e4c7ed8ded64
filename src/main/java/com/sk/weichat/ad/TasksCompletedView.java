/*
 * Draws a filled circle, a ring arc that grows clockwise from the top in proportion to
 * progress/totalProgress, and the remaining count as centred text. setProgress can be called from
 * a background thread because it redraws through postInvalidate.
 */
package com.sk.weichat.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sk.weichat.R;

public class TasksCompletedView extends View {
  // 最大进度
  private int  totalProgress = 100;
  // 当前进度
  private int  progress;
  private float arcRadius;
  // 自定义的属性
  private float radius;// 半径
  private float strokeWidth; // 画笔宽
  private int   circleColor;  // 圆颜色
  private int   progressColor; // 圆环颜色
  // 画实心圆的画笔
  private Paint circlePaint;
  // 画圆环的画笔
  private Paint progressPaint;
  private Paint textPaint;
  private int   xCenter;
  private int   yCenter;
  // 字的长度
  private float textWidth;
  private float textHeight;

  public TasksCompletedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context,attrs);
    initPaints();
  }

  private void readAttributes(Context context,AttributeSet attrs) {
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.TasksCompletedView, 0, 0);
    // Values are read by position in R.styleable.TasksCompletedView, with defaults of 80 for the
    // radius, 10 for the stroke and white for both colors.
    radius = a.getDimension(0, 80);
    strokeWidth = a
            .getDimension(2, 10);
    circleColor = a.getColor(3,
            0xFFFFFFFF);
    progressColor = a.getColor(
            1, 0xFFFFFFFF);
    a.recycle();
    // Puts the centre line of the stroke outside the filled circle: radius 80 and stroke 10 give
    // 85, so the inner edge of the ring touches the circle.
    arcRadius = radius + strokeWidth / 2;
  }

  private void initPaints() {
    circlePaint = new Paint();
    circlePaint.setAntiAlias(true);
    circlePaint.setColor(circleColor);
    circlePaint.setStyle(Paint.Style.FILL);

    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);
    progressPaint.setColor(progressColor);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setStyle(Paint.Style.FILL);

    textPaint.setColor(Color.parseColor("#666666"));
    textPaint.setTextSize(20);
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    // Full line height, from ascent to descent, rounded up; onDraw uses a quarter of it to move
    // the baseline near the vertical centre.
    this.textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // 获取圆心的x坐标
    xCenter = getWidth() / 2;
    // 获取圆心的y坐标
    yCenter = getHeight() / 2;
    // 画实心圆
    canvas.drawCircle(xCenter, yCenter, radius, circlePaint);
    if (progress >= 0) {
      // 画圆所在的矩形区域
      RectF oval = new RectF();
      // 左上角
      oval.left = (xCenter - arcRadius);
      // 左上角
      oval.top = (yCenter - arcRadius);
      // 右下角
      oval.right = arcRadius * 2 + (xCenter - arcRadius);
      // 右下角
      oval.bottom = arcRadius * 2 + (yCenter - arcRadius);
      // Fraction of a full turn, for example 2 of 5 gives 144 degrees, drawn from -90 (twelve
      // o'clock) clockwise.
      float per = ((float) progress / (float) totalProgress) * 360;
      canvas.drawArc(oval, -90, per, false, progressPaint);
      // Shows the remaining steps, for example 5 - 2 = "3".
      String text = totalProgress-progress + "";
      this.textWidth = textPaint.measureText(text, 0, text.length());
      canvas.drawText(text, xCenter - this.textWidth / 2, yCenter
              + this.textHeight / 4, textPaint);
    }
  }

  public void setProgress(int progress) {
    this.progress = progress;
    postInvalidate();
  }

  /**
   * Does not redraw the view; the new total appears on the next draw, such as the one triggered by
   * setProgress.
   */
  public void setTotalProgress(int total){
    this.totalProgress = total;
  }
}
