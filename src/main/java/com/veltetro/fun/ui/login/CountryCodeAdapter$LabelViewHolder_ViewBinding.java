/*
 * Connects the single text view of a letter header row to its holder, looked up by id. Unbind
 * clears it and throws if called again.
 */
package com.veltetro.fun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class CountryCodeAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private CountryCodeAdapter.LabelViewHolder target;

  @UiThread
  public CountryCodeAdapter$LabelViewHolder_ViewBinding(CountryCodeAdapter.LabelViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeAdapter.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
