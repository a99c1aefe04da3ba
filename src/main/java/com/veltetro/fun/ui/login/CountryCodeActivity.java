/*
 * Shows a searchable list of country calling codes with a side index of first letters. The list is
 * sorted and split into letter groups, the letter index is rebuilt from the same sorted data, and
 * the adapter receives it. Dragging over the index shows a floating cursor letter and scrolls the
 * list to that letter's header. A search from the keyboard filters by local or English name and
 * redraws both the list and the index. Picking a row is handled by the adapter, which returns the
 * chosen country to the caller.
 */
package com.veltetro.fun.ui.login;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.util.PhoneUtil;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.CountryCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeActivity extends CCActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.edit_search) EditText editSearch;
    @BindView(R.id.cursor_view) TextView cursorView;
    @BindView(R.id.letter_layout) LinearLayout letterLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    CountryCodeAdapter adapter;

    /**
     * Letters currently shown in the index, in the same top-to-bottom order as their views; the
     * touch handler maps touch positions onto this list.
     */
    private List<String> letters = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CountryCodeAdapter(this);
        recyclerView.setAdapter(adapter);
        editSearch.setOnEditorActionListener(this);
        showCountries(PhoneUtil.loadCountryCodes());
    }

    private void showCountries(List<CountryCode> data) {
        // Sorts the list in place. The letter index and the adapter's headers both assume that
        // countries with the same first letter sit next to each other.
        Collections.sort(data);
        List<String> letters = buildLetters(data);

        showLetters(letters);
        adapter.setCountries(data);
    }

    /**
     * Walks the sorted countries and adds a letter each time the first letter changes. For
     * Albania, Algeria, Brazil this gives [A, B]. Returns null for null or empty input.
     */
    private List<String> buildLetters(List<CountryCode> data) {
        List<String> letters = null;
        if (data != null && !data.isEmpty()) {
            letters = new ArrayList<>();
            char preShar = 0;
            for (CountryCode countryCode : data) {
                if (preShar != countryCode.getEnglishFirst()) {
                    preShar = countryCode.getEnglishFirst();
                    letters.add(String.valueOf(countryCode.getEnglishFirst()));
                }
            }
        }
        return letters;
    }

    private void showLetters(List<String> letters) {
        // An index with zero or one letter is hidden. The field is replaced only when an index is
        // shown.
        if (letters == null || letters.size() <= 1) {
            letterLayout.setVisibility(View.GONE);
        } else {
            this.letters = letters;
            letterLayout.setVisibility(View.VISIBLE);
            letterLayout.removeAllViews();

            for (String letter : letters) {
                TextView textView = new TextView(this);
                int padding = DensityUtils.dpToPx(this, 8f);
                textView.setPadding(padding, 0, padding, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(getColorCompat(R.color.app_primary_color));
                textView.setText(letter);
                letterLayout.addView(textView);
            }
        }
    }

    /**
     * Maps the touch height to an index letter and scrolls to its header. Returning true consumes
     * the event so moves and the final up keep arriving. Touches outside the layout's height hide
     * the cursor and are not handled.
     */
    @OnTouch(R.id.letter_layout)
    boolean touchLetters(View view, MotionEvent event) {
        int height = letterLayout.getHeight();
        letterLayout.getWidth();
        int top = letterLayout.getTop();
        int h = cursorView.getHeight();
        boolean shouldHandleEvent = false;
        float eventY = event.getY();
        if (eventY < 0 || eventY > height) {
            shouldHandleEvent = true;
        }
        if (shouldHandleEvent) {
            cursorView.setVisibility(View.GONE);
            return false;
        } else {
            // Each letter gets an equal slot of height / size pixels, using integer division. With
            // a height of 520 and 26 letters, each slot is 20 px, so eventY 45 gives position 2,
            // the third letter.
            int position = (int) (eventY / (height / letters.size()));
            // Rounding the slot size down can push the last pixels past the end. With a height of
            // 530 and 26 letters the slot is still 20 px, so eventY 525 gives 26, which is
            // rejected here.
            if (position >= letters.size()) {
                return false;
            }
            String letter = letters.get(position);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                cursorView.setVisibility(View.GONE);
            } else {
                cursorView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cursorView.getLayoutParams();
                // Centres the cursor vertically on the finger by offsetting from the layout's top
                // by half the cursor's height.
                layoutParams.topMargin = (int) (top - h / 2 + eventY);
                cursorView.setLayoutParams(layoutParams);
                cursorView.setText(letter);
                int index = adapter.getPositionForLetter(letter);

                // An offset of 0 puts the letter's header row at the top of the list.
                layoutManager.scrollToPositionWithOffset(index, 0);
            }
            return true;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The query is trimmed and lower-cased. It is matched against the lower-cased English
            // name and against the name exactly as it is stored.
            String search = editSearch.getText().toString().trim().toLowerCase();
            List<CountryCode> result = new ArrayList<>();
            // An empty query restores the full list.
            if (TextUtils.isEmpty(search)) {
                result = PhoneUtil.loadCountryCodes();
            } else {
                for (CountryCode countryCode : PhoneUtil.loadCountryCodes()) {
                    String name = countryCode.getName();
                    String englishName = countryCode.getEnglishName().toLowerCase();
                    if (name.contains(search) || englishName.contains(search)) {
                        result.add(countryCode);
                    }
                }
            }
            showCountries(result);

            // hide keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the window token of the focused view.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @OnClick(R.id.close_page)
    protected void onBackClick() {
        // Closes without setting a result, so the caller gets no country back.
        finish();
    }
}
