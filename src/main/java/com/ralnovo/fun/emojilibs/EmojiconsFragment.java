/*
 * Builds an emoji keyboard view in code. An eight-column grid holds the places emojis, then the
 * symbol emojis, then a delete key, and a right-aligned send label sits below it. Tapping a grid
 * cell passes the Emojicon at that index to the host activity, and tapping send passes the label's
 * view. Either tap is dropped when the host does not implement the matching interface. The static
 * input and backspace helpers let the host apply those keys to any EditText, so the fragment
 * itself never holds a text field.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnovo.fun.emojilibs.emoji.Emojicon;
import com.ralnovo.fun.emojilibs.emoji.PlacesEmojis;
import com.ralnovo.fun.emojilibs.emoji.SymbolEmojis;
import com.veltetro.fun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emoji keyboard: a grid of emojis ending in a delete key, and a send button. Its host
 * activity gets the keys (EmojiconsListenerHolder.OnEmojiconClickListener) and the send button
 * (OnSendClickedListener).
 */
public class EmojiconsFragment extends Fragment {

    /** The key the host takes for backspace. */
    private static final Emojicon DELETE_KEY = Emojicon.fromCodePoint(129742);

    /**
     * Implemented by the host activity; the fragment checks for it with instanceof on every tap,
     * not once when attached.
     */
    public interface OnSendClickedListener {
        void onEmojiconSendClicked(View v);
    }

    /**
     * Grid positions index straight into this list, so the adapter and the click listener must
     * read the same contents; onCreateView refills it.
     */
    private final List<Emojicon> keys = new ArrayList<>();

    /** Emojis always show in the system's emoji font, whichever is asked for. */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        return new EmojiconsFragment();
    }

    /**
     * Replaces the current selection, or inserts at the cursor when start equals end. A negative
     * offset is raised to 0, so the text goes in at the start. Start and end are put in order
     * first, so a backwards selection from 5 to 2 replaces characters 2 to 5. Null arguments do
     * nothing.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable text = editText.getText();
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /**
     * Sends a key-down DEL event, so the field's own key handling does the deleting.
     */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Cleared first so that a view recreated on the same fragment instance does not append the
        // emojis a second time.
        keys.clear();
        keys.addAll(Arrays.asList(PlacesEmojis.places));
        keys.addAll(Arrays.asList(SymbolEmojis.symbols));
        // Added last, so it is the final cell of the grid; the adapter tells it apart by
        // reference, not by its string.
        keys.add(DELETE_KEY);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new KeyAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof EmojiconsListenerHolder.OnEmojiconClickListener) {
                ((EmojiconsListenerHolder.OnEmojiconClickListener) getActivity()).onEmojiconClicked(keys.get(position));
            }
        });
        // Zero height with weight 1 makes the grid take all the height left over by the send
        // label.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView send = new TextView(context);
        send.setText(R.string.send);
        send.setGravity(Gravity.CENTER);
        // 8 dp converted to pixels for the current screen; the horizontal padding is twice that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        send.setPadding(padding * 2, padding, padding * 2, padding);
        send.setOnClickListener(v -> {
            if (getActivity() instanceof OnSendClickedListener) {
                ((OnSendClickedListener) getActivity()).onEmojiconSendClicked(v);
            }
        });
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.gravity = Gravity.END;
        root.addView(send, sendParams);
        return root;
    }

    private class KeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when it is a TextView, and every property is set again
            // because it may still show another key.
            TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // The delete key is matched by reference and shows a fixed symbol instead of its own
            // string.
            key.setText(keys.get(position) == DELETE_KEY ? "\u232B" : keys.get(position).getEmoji());
            return key;
        }
    }
}
