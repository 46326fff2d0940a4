package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Linear layout that draws a foreground drawable over its children, placed by a gravity and
 * optionally inset by the padding.
 */
public abstract class d_2 extends LinearLayoutCompat {
  private Drawable g;
  private final Rect h = new Rect();
  private final Rect i_4 = new Rect();
  /**
   * Defaults to FILL, which stretches the foreground to the whole target rectangle.
   */
  private int j = Gravity.FILL;
  protected boolean k = true;
  /**
   * Set when size or layout changes so the next draw recomputes the foreground bounds. Otherwise
   * the last bounds are reused.
   */
  boolean l = false;

  public d_2(
      Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
    j =
        a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, j);

    Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (d != null) {
      setForeground(d);
    }

    k =
        a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

    // The attributes are read before recycling, since the array must not be used afterwards.
    a.recycle();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    Drawable foreground = this.g;
    if (foreground != null) {
      if (l) {
        l = false;
        final Rect selfBounds = this.h;
        final Rect overlayBounds = this.i_4;

        final int w = getRight() - getLeft();
        final int h = getBottom() - getTop();

        // When k is true the foreground covers the padding. For example, w=100, h=50 and padding
        // 10 on every side gives (0,0,100,50), or (10,10,90,40) when k is false.
        if (k) {
          selfBounds.set(0, 0, w, h);
        } else {
          selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }

        Gravity.apply(
            j,
            foreground.getIntrinsicWidth(),
            foreground.getIntrinsicHeight(),
            selfBounds,
            overlayBounds);
        foreground.setBounds(overlayBounds);
      }
      foreground.draw(canvas);
    }
  }

  @Override
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);

    if (g != null) {
      g.setHotspot(x, y);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    if (g != null && g.isStateful()) {
      g.setState(getDrawableState());
    }
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    Drawable foreground = this.g;
    if (foreground != null) {
      foreground.jumpToCurrentState();
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // OR-ed so that a later layout with changed=false does not clear a recompute requested by
    // onSizeChanged.
    l |= changed;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    l = true;
  }

  @Override
  public void setForeground(Drawable drawable) {
    // Setting the same drawable again does nothing. The old drawable's callback and scheduled
    // frames are dropped so it stops invalidating this view.
    if (g != drawable) {
      if (g != null) {
        g.setCallback(null);
        unscheduleDrawable(g);
      }

      g = drawable;

      if (drawable != null) {
        // Needed so draw() runs even when nothing else in the layout draws.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (j == Gravity.FILL) {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      } else {
        setWillNotDraw(true);
      }
      requestLayout();
      invalidate();
    }
  }

  @Override
  public Drawable getForeground() {
    return g;
  }

  @Override
  public void setForegroundGravity(int foregroundGravity) {
    if (this.j != foregroundGravity) {
      // A gravity with no horizontal part gets START and one with no vertical part gets TOP. The
      // change check above uses the value before these defaults are added.
      if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.START;
      }

      if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.TOP;
      }

      this.j = foregroundGravity;

      if (this.j == Gravity.FILL && g != null) {
        Rect padding = new Rect();
        g.getPadding(padding);
      }

      requestLayout();
    }
  }

  @Override
  public int getForegroundGravity() {
    return j;
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // Accepting the foreground lets its invalidations and animation frames reach this view.
    return super.verifyDrawable(who) || (who == g);
  }

}
