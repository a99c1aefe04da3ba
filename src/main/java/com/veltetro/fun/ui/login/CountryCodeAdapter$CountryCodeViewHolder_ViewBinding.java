/*
 * Connects a country row's name and number text views to its holder's fields, looked up by id from
 * the row view. Unbind clears both fields and throws if it is called a second time.
 */
package com.veltetro.fun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class CountryCodeAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private CountryCodeAdapter.CountryCodeViewHolder target;

  @UiThread
  public CountryCodeAdapter$CountryCodeViewHolder_ViewBinding(
      CountryCodeAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.countryName = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'countryName'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.number = null;
  }
}
