/*
 * Connects CountryCodeActivity's annotated fields and handlers to its layout views. The
 * constructor looks up each required view by id and assigns it to the activity. It also forwards
 * touches on the letter layout to touchLetters and debounced clicks on the close button to
 * onBackClick. The two views that carry listeners are kept so unbind can detach those listeners
 * and clear every reference.
 */
package com.veltetro.fun.ui.login;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class CountryCodeActivity_ViewBinding implements Unbinder {
  private CountryCodeActivity target;

  /**
   * Kept only so unbind can remove the touch listener.
   */
  private View letterLayoutView;

  private View closePageView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CountryCodeActivity_ViewBinding(final CountryCodeActivity target, View source) {
    this.target = target;

    View view;
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.cursorView = Utils.findRequiredViewAsType(source, R.id.cursor_view, "field 'cursorView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.letter_layout, "field 'letterLayout' and method 'touchLetters'");
    target.letterLayout = Utils.castView(view, R.id.letter_layout, "field 'letterLayout'", LinearLayout.class);
    letterLayoutView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchLetters(v, event);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_page, "method 'onBackClick'");
    closePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeActivity target = this.target;
    // A second unbind fails, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.cursorView = null;
    target.letterLayout = null;
    target.recyclerView = null;

    letterLayoutView.setOnTouchListener(null);
    letterLayoutView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;
  }
}
