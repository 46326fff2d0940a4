package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An extension of {@link ImageButton} that allows for finer control over visibility based on the
 * concept of the visibility as being set by the user or as set internally.
 */
public abstract class VisibilityAwareImageButton extends ImageButton {

  /**
   * Last visibility requested by the user. Internal changes through internalSetVisibility(...,
   * false) leave it untouched.
   */
  private int userSetVisibility;

  public VisibilityAwareImageButton(
      Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Starts from the visibility the inflated attributes gave, so a button declared GONE reports
    // GONE here.
    this.userSetVisibility = getVisibility();
  }

  /**
   * Set the visibility of this button differently from a direct call to {@link
   * #setVisibility(int)}, in order to internally keep track of the visibility the user has
   * requested for this view.
   *
   * @param visibility one of {@link #VISIBLE}, {@link #INVISIBLE}, or {@link #GONE}.
   * @param fromUser true if this is a visibility change requested by the user, false if it is made
   *     internally.
   */
  public final void internalSetVisibility(int visibility, boolean fromUser) {
    // The shown visibility always changes. Only the recorded user choice depends on fromUser.
    super.setVisibility(visibility);
    if (fromUser) {
      userSetVisibility = visibility;
    }
  }

  @Override
  public void setVisibility(int visibility) {
    // Any plain setVisibility call counts as a user request.
    internalSetVisibility(visibility, true);
  }

  public final int getUserSetVisibility() {
    // This can differ from getVisibility(). For example, a user VISIBLE followed by an internal
    // GONE still returns VISIBLE here.
    return userSetVisibility;
  }

}
