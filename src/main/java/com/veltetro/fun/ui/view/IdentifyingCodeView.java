/*
 * Shows a row of fixed-size code boxes fed by one hidden EditText. Each text change is moved into
 * the first empty box and the EditText is cleared at once, and the delete key empties the last
 * filled box. The box that will take the next input gets the focused background and the others get
 * the normal one. The constructor only reads attributes; onFinishInflate builds the boxes and the
 * listeners. textViews stays null until then, so setText, deleteLastCode, getTextContent and
 * clearCodes need it to have run first.
 */
package com.veltetro.fun.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;

public class IdentifyingCodeView extends RelativeLayout {

    public EditText editText;
    private LinearLayout container;

    private TextView[] textViews;

    private Drawable dividerDrawable;
    private Drawable normalBackground;
    private Drawable focusedBackground;
    private int textColor;
    private float textSize;
    private int codeLength;
    private int itemSize;

    private OnCodeChangeListener listener;

    public IdentifyingCodeView(Context context) {
        this(context, null);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates into this view, so container_et and et are looked up from the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_identifying_code, this);
        container = (LinearLayout) findViewById(R.id.container_et);
        editText = (EditText) findViewById(R.id.et);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IdentifyingCodeView, defStyleAttr, 0);
        // The numbers are indices into the IdentifyingCodeView styleable array. The defaults are 4
        // boxes, a 42px box size, 24px text and opaque white text.
        codeLength = array.getInteger(3, 4);
        itemSize = array.getDimensionPixelSize(6, 42);
        dividerDrawable = array.getDrawable(2);
        textSize = array.getDimensionPixelSize(5, 24);
        textColor = array.getColor(4, 0xffffffff);
        focusedBackground = array.getDrawable(0);
        normalBackground = array.getDrawable(1);
        // Values read before recycling stay valid, including the drawables.
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        createCodeViews(getContext(), codeLength, itemSize, dividerDrawable, textSize, textColor);
        addCodeViews(textViews);
        setListeners();
    }

    private void createCodeViews(Context context, int length, int width, Drawable divider, float textSize, int textColor) {
        editText.setCursorVisible(false);
        // The EditText is emptied after every change, so this filter limits how many characters a
        // single edit or paste can bring in.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        if (divider != null) {
            // Bounds come from the drawable's minimum size, so the divider keeps its natural
            // dimensions.
            divider.setBounds(0, 0, divider.getMinimumWidth(), divider.getMinimumHeight());
            container.setDividerDrawable(divider);
        }
        int textLength = length;
        textViews = new TextView[textLength];
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = new TextView(context);
            // textSize is already in pixels from getDimensionPixelSize, so PX keeps it from being
            // scaled again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setWidth(width);
            textView.setHeight(width);
            // Only the first box starts highlighted because it takes the first input.
            if (i == 0) {
                textView.setBackgroundDrawable(focusedBackground);
            } else {
                textView.setBackgroundDrawable(normalBackground);
            }
            textView.setGravity(Gravity.CENTER);
            // Boxes cannot take focus, so key input keeps going to the EditText.
            textView.setFocusable(false);
            textViews[i] = textView;
        }
    }

    private void addCodeViews(TextView[] codeViews) {
        for (int i = 0; i < codeViews.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every box, including the last, gets a 22.5dp right margin.
            params.rightMargin = DensityUtils.dpToPx(BaseApplication.getApp(),22.5f);
            container.addView(codeViews[i], params);
        }
    }

    private void setListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Clearing the EditText below triggers afterTextChanged again with empty text, and
                // this return ends that second call.
                if (content == null || content.equals(""))
                    return;
                // The whole string goes into a single box, so a paste of "12" puts "12" in one
                // box.
                setText(content);
                editText.setText("");
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Acting only on ACTION_DOWN removes one box per key press. Returning true
                // consumes the event.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLastCode();
                    flag = true;
                }
                return flag;
            }
        });

    }

    public void setText(String content) {
        // Scans from the left and fills the first box whose trimmed text is empty. When all boxes
        // are full, nothing changes and the listener is not called.
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            String text = textView.getText().toString().trim();
            if (text.equals("")) {
                textView.setText(content);
                if (listener != null)
                    listener.onCodeAdded();
                textView.setBackgroundDrawable(normalBackground);
                // The highlight moves to the next box. With codeLength 4, filling index 3 leaves
                // no box highlighted.
                if (i < codeLength - 1) {
                    textViews[i + 1].setBackgroundDrawable(focusedBackground);
                }
                break;
            }
        }
    }

    public void deleteLastCode() {
        // Scans from the right. The emptied box becomes the highlighted input slot, and the box
        // after it loses its highlight.
        for (int i = textViews.length - 1; i >= 0; i--) {
            TextView textView = textViews[i];
            String text = textView.getText().toString().trim();
            if (!text.equals("")) {
                textView.setText("");
                if (listener != null)
                    listener.onCodeRemoved();
                textView.setBackgroundDrawable(focusedBackground);
                if (i < codeLength - 1) {
                    textViews[i + 1].setBackgroundDrawable(normalBackground);
                }
                break;
            }
        }
    }

    /**
     * Returns the trimmed box texts joined in order, which is empty when no box is filled.
     */
    public String getTextContent() {
        StringBuffer buf = new StringBuffer();
        for (TextView textView : textViews) {
            String text = textView.getText().toString().trim();
            buf.append(text);
        }
        return buf.toString();
    }

    /**
     * Resets the highlight to the first box. The listener is not notified.
     */
    public void clearCodes() {
        for (int i = 0; i < textViews.length; i++) {
            if (i == 0) {
                textViews[i].setBackgroundDrawable(focusedBackground);
            } else {
                textViews[i].setBackgroundDrawable(normalBackground);
            }
            textViews[i].setText("");
        }
    }

    /**
     * Returns the configured box count, not the number of filled boxes.
     */
    public int getTextCount() {
        return codeLength;
    }

    /**
     * Holds one listener, and each call replaces the previous one.
     */
    public void setInputCompleteListener(OnCodeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCodeChangeListener {

        /**
         * 输入内容时回调
         */
        void onCodeAdded();

        /**
         * 删除内容时回调
         */
        void onCodeRemoved();
    }
}
