/*
 * A voice-recording prompt on BaseDialog whose icons, title and countdown text follow an integer
 * state passed to setVoiceState. States 0, 1 and 2 show the dialog with the cancel, send or
 * too-short look. State 4 switches to the countdown text and ignores everything except 3. State 3
 * closes the dialog, restores the normal layout and resets the state to -1. The constructor binds
 * the views before any state is set.
 */
package com.veltetro.fun.base.dlg;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.fun.R;

public class FunVoiceDialog extends BaseDialog {

    /**
     * These fields are bound in the constructor; the setters below do not null-check them, so they
     * depend on that binding.
     */
    @BindView(R.id.voice_dialog_center_layout)
    LinearLayout centerLayout;

    @BindView(R.id.voice_dialog_left_image)
    ImageView leftImage;

    @BindView(R.id.voice_dialog_right_image)
    ImageView rightImage;

    @BindView(R.id.voice_dialog_title)
    TextView voiceDialogTitle;

    @BindView(R.id.voice_dialog_countdown_text)
    TextView voiceDialogCountdownText;

    private Activity activity;

    public FunVoiceDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView(){
        setContentView(R.layout.voice_dialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public void setLeftImageRes(int resId){
        leftImage.setImageResource(resId);
    }

    public void setCenterLayoutVisibility(int visibility){
        centerLayout.setVisibility(visibility);
    }

    public void setRightImageRes(int resId){
        rightImage.setImageResource(resId);
    }

    public void setRightImageVisibility(int visibility){
        rightImage.setVisibility(visibility);
    }

    /**
     * This overrides Dialog.setTitle(int) to write into the layout's own title view rather than
     * the window title.
     */
    @Override
    public void setTitle(int resId){
        voiceDialogTitle.setText(activity.getString(resId));
    }

    public void setCountdownText(String text){
        voiceDialogCountdownText.setText(text);
    }

    /**
     * The state starts at 0 and becomes -1 after state 3, so after a close the countdown lock from
     * state 4 no longer applies.
     */
    private int state;

    public void setVoiceState(int state){
        // While the countdown (4) is shown, only the done state (3) is accepted
        if(this.state == 4 && state!=3){
            return;
        }
        // For example, after setVoiceState(4), a call with 1 returns early and the countdown
        // stays; a call with 3 closes the dialog and resets the state.
        this.state = state;
        switch (this.state){
            case 0:
                // show() is called only when hidden, because BaseDialog.show notifies the
                // listener's onShow on every call.
                if(!isShowing()){
                    show();
                }
                setRightImageVisibility(View.GONE);
                setLeftImageRes(R.drawable.voice_cancle_icon);
                setTitle(R.string.voice_cancel_send);
                break;
            case 1:
                if(!isShowing()){
                    show();
                }
                setLeftImageRes(R.drawable.voice_left_icon);
                setRightImageVisibility(View.VISIBLE);
                setTitle(R.string.voice_up_send);
                break;
            case 3:
                dismiss();
                // cancel still delivers any cancel callback; its inner dismiss is a no-op because
                // the isShowing guard sees the dialog already hidden.
                this.cancel();
                this.state = -1;
                // These views are restored here because state 4 changed them and nothing else sets
                // them back.
                voiceDialogCountdownText.setVisibility(View.GONE);
                setCenterLayoutVisibility(View.VISIBLE);
                break;
            case 2:
                if(!isShowing()){
                    show();
                }
                setRightImageVisibility(View.GONE);
                setLeftImageRes(R.drawable.voice_warnning_icon);
                setTitle(R.string.voice_time_short);
                break;
            case 4:
                if(!isShowing()){
                    show();
                }
                voiceDialogCountdownText.setVisibility(View.VISIBLE);
                setCenterLayoutVisibility(View.GONE);
                break;
        }
    }

}
