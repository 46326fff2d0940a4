/*
 * Draws a foreground drawable over the children of a LinearLayoutCompat, with a gravity and an
 * option to cover or skip the padding. The constructor reads both settings and the drawable from
 * XML attributes. onLayout and onSizeChanged only set foregroundBoundsChanged; draw recomputes the
 * drawable's bounds from the view size, padding and gravity when that flag is set, then paints the
 * drawable after the children. State, hotspot and jump calls are forwarded so a stateful drawable
 * follows the view.
 */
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

public abstract class ForegroundLinearLayout extends LinearLayoutCompat {
  private Drawable foreground;
  /**
   * Reused by draw so no Rect is allocated per frame.
   */
  private final Rect selfBounds = new Rect();
  private final Rect overlayBounds = new Rect();
  private int foregroundGravity = Gravity.FILL;
  protected boolean mForegroundInPadding = true;
  /**
   * Set by onSizeChanged or a changed layout and cleared in draw once the bounds are recomputed.
   */
  boolean foregroundBoundsChanged = false;

  public ForegroundLinearLayout(
      Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
    // A missing attribute keeps the FILL default.
    foregroundGravity =
        a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

    Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (d != null) {
      // Only a non-null drawable goes through setForeground, so the will-not-draw flag is left
      // alone when none is given.
      setForeground(d);
    }

    mForegroundInPadding =
        a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

    a.recycle();
  }

  @Override
  public void draw(Canvas canvas) {
    // The superclass draws the children first, so the foreground ends up on top of them.
    super.draw(canvas);
    Drawable foreground = this.foreground;
    if (foreground != null) {
      if (foregroundBoundsChanged) {
        foregroundBoundsChanged = false;
        final Rect selfBounds = this.selfBounds;
        final Rect overlayBounds = this.overlayBounds;

        final int w = getRight() - getLeft();
        final int h = getBottom() - getTop();

        // When mForegroundInPadding is true the foreground covers the padding. For example, w=100,
        // h=50 and padding 10 on every side gives (0,0,100,50), or (10,10,90,40) when it is false.
        if (mForegroundInPadding) {
          selfBounds.set(0, 0, w, h);
        } else {
          selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }

        // Places the drawable's intrinsic size inside selfBounds; for example CENTER with a 20x20
        // drawable in (0,0,100,50) gives (40,15,60,35), while FILL takes all of selfBounds.
        Gravity.apply(
            foregroundGravity,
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

    if (foreground != null) {
      foreground.setHotspot(x, y);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    if (foreground != null && foreground.isStateful()) {
      foreground.setState(getDrawableState());
    }
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    Drawable foreground = this.foreground;
    if (foreground != null) {
      foreground.jumpToCurrentState();
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // ORed in so an unchanged layout does not clear a flag that onSizeChanged already set.
    foregroundBoundsChanged |= changed;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    foregroundBoundsChanged = true;
  }

  @Override
  public void setForeground(Drawable drawable) {
    // Setting the same drawable again does nothing.
    if (foreground != drawable) {
      if (foreground != null) {
        // The old drawable is detached and its scheduled frames removed so it no longer
        // invalidates this view.
        foreground.setCallback(null);
        unscheduleDrawable(foreground);
      }

      foreground = drawable;

      if (drawable != null) {
        // A view group skips its own draw by default; clearing the flag makes draw run so the
        // foreground is painted.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (foregroundGravity == Gravity.FILL) {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      } else {
        setWillNotDraw(true);
      }
      // The new drawable's bounds are applied on a later draw once the flag is set.
      requestLayout();
      invalidate();
    }
  }

  @Override
  public Drawable getForeground() {
    return foreground;
  }

  @Override
  public void setForegroundGravity(int foregroundGravity) {
    if (this.foregroundGravity != foregroundGravity) {
      // Fills in a missing axis: CENTER_VERTICAL alone becomes CENTER_VERTICAL|START, and a
      // missing vertical part gets TOP; FILL already has both.
      if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.START;
      }

      if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.TOP;
      }

      this.foregroundGravity = foregroundGravity;

      if (this.foregroundGravity == Gravity.FILL && foreground != null) {
        Rect padding = new Rect();
        foreground.getPadding(padding);
      }

      requestLayout();
    }
  }

  @Override
  public int getForegroundGravity() {
    return foregroundGravity;
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // Lets the foreground's invalidate and animation callbacks be accepted by this view.
    return super.verifyDrawable(who) || (who == foreground);
  }

}
