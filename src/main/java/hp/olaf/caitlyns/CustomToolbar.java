/*
 * Recolors a toolbar's icons, action-menu drawables and text with one tint color. applyDefaultTint
 * stores a dark grey in tintColor and passes every direct child to tintView, which recurses down
 * the view tree. onLayout repeats the same walk with the stored color after each layout pass, so
 * views laid out later are recolored too.
 */
package hp.olaf.caitlyns;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomToolbar extends Toolbar {
    /**
     * Color reapplied on every layout pass; it stays 0 until applyDefaultTint assigns it.
     */
    private int tintColor;
	
    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Applies specified tint color to all elements of supplied toolbar */
    private static void tintToolbar(Toolbar toolbar, int color) {
      // SRC_IN keeps each drawable's alpha shape and replaces its pixels with the color, so icons
      // become solid shapes of that color; one filter instance is shared by every view in the
      // walk.
      PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
      // Only direct children here; tintView handles the deeper levels.
      for (int i = 0; i < toolbar.getChildCount(); i++) {
        tintView(toolbar.getChildAt(i), filter, color);
      }
      // Text children were already colored by tintView; these calls also set the color on the
      // Toolbar itself for its title and subtitle.
      toolbar.setTitleTextColor(color);
      toolbar.setSubtitleTextColor(color);
    }

    /** Sets color filter, alpha and text color for a given view and its children */
    private static void tintView(View view, ColorFilter filter, int color) {
      // ImageButton extends ImageView, so buttons match both branches; alpha is forced to 255 so a
      // faded drawable becomes fully opaque before the filter is set.
      if (view instanceof ImageButton) {
        ((ImageButton) view).getDrawable().setAlpha(255);
        ((ImageButton) view).getDrawable().setColorFilter(filter);
      }
      if (view instanceof ImageView) {
        ((ImageView) view).getDrawable().setAlpha(255);
        ((ImageView) view).getDrawable().setColorFilter(filter);
      }
      // AutoCompleteTextView and EditText are both TextView subclasses, so one view can have its
      // text color set two or three times.
      if (view instanceof AutoCompleteTextView) {
        ((AutoCompleteTextView) view).setTextColor(color);
      }
      if (view instanceof TextView) {
        ((TextView) view).setTextColor(color);
      }
      if (view instanceof EditText) {
        ((EditText) view).setTextColor(color);
      }
      // Recursion reaches every nested view, including the children of an ActionMenuView.
      if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          tintView(((ViewGroup) view).getChildAt(i), filter, color);
        }
      }
      // Action menu items hold their icons as compound drawables, which the ImageView branch never
      // reaches; each non-null slot of the left, top, right, bottom array gets the filter.
      if (view instanceof ActionMenuView) {
        for (int j = 0; j < ((ActionMenuView) view).getChildCount(); j++) {
          View innerView = ((ActionMenuView) view).getChildAt(j);
          if (innerView instanceof ActionMenuItemView) {
            int drawablesCount = ((ActionMenuItemView) innerView).getCompoundDrawables().length;
            for (int k = 0; k < drawablesCount; k++) {
              if (((ActionMenuItemView) innerView).getCompoundDrawables()[k] != null) {
                ((ActionMenuItemView) innerView).getCompoundDrawables()[k].setColorFilter(filter);
              }
            }
          }
        }
      }
    }

    /** Applies default tint to toolbar */
    public final void applyDefaultTint() {
      // Opaque dark grey, stored in the field so onLayout keeps reapplying it.
      tintColor = 0xFF424242;
      tintToolbar(this, tintColor);
    }

    
    /**
     * Tinting after super.onLayout also covers child views the Toolbar adds or rebuilds between
     * passes, which a single tint call would not reach.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      // on layout apply tint to child views again
      tintToolbar(this, tintColor);
    }
  
}
