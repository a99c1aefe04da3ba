/*
 * Assigns FunVoiceDialog's layout, image and text view fields from an inflated source view; no
 * click listeners are attached. unbind nulls the same five fields and throws if called again after
 * the first call.
 */
package com.veltetro.fun.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class FunVoiceDialog_ViewBinding implements Unbinder {
    private FunVoiceDialog target;

    @UiThread
    public FunVoiceDialog_ViewBinding(FunVoiceDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, so the
        // voice_dialog layout must contain all five views.
        target.centerLayout = Utils.findRequiredViewAsType(source, R.id.voice_dialog_center_layout, "field 'centerLayout'", LinearLayout.class);
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.voice_dialog_left_image, "field 'leftImage'", ImageView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.voice_dialog_right_image, "field 'rightImage'", ImageView.class);
        target.voiceDialogTitle = Utils.findRequiredViewAsType(source, R.id.voice_dialog_title, "field 'voiceDialogTitle'", TextView.class);
        target.voiceDialogCountdownText = Utils.findRequiredViewAsType(source, R.id.voice_dialog_countdown_text, "field 'voiceDialogCountdownText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FunVoiceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, which marks the binding as spent so a
        // repeat call fails at the check above.
        this.target = null;

        target.centerLayout = null;
        target.leftImage = null;
        target.rightImage = null;
        target.voiceDialogTitle = null;
        target.voiceDialogCountdownText = null;
    }
}
