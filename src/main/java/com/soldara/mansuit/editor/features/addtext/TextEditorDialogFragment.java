/*
 * Edits a text sticker in a full-screen dialog. show gives the fragment a copy of the properties,
 * and every control writes into that copy and calls initPreviewText, which redraws previewText
 * from it. Done dismisses the dialog and passes the copy to TextEditor.onDone. If the text is
 * blank, it reports onBackButton instead, as Back and cancel do. setOnTextEditorListener must be
 * called for either report to happen. The font and colour panels share the space below the text
 * with the keyboard. The keyboard's height is measured on each layout, stored in preferences and
 * applied through AddTextToolbarMarginRunnable.
 */
package com.soldara.mansuit.editor.features.addtext;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.draw.ColorAdapter;
import com.soldara.mansuit.editor.utils.FontUtils;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

import java.util.List;

import app.addtext.listeners.AddTextBackgroundListener;
import app.addtext.listeners.AddTextFullScreenListener;
import app.addtext.listeners.AddTextInsetsListener;
import app.addtext.listeners.AddTextToolbarMarginRunnable;

/** Full-screen text editor: text, font, colour, size, background; Done hands the properties back. */
public class TextEditorDialogFragment extends DialogFragment {
    public static final String TAG = "TextEditorDialogFragment";
    /**
     * The working copy; the public fields are reached by the listener objects built with this
     * fragment.
     */
    public AddTextProperties addTextProperties;
    public TextView previewText;
    public CompoundButton switchBackgroundTexture;
    public View addTextBottomToolbar;
    public View changeFontLayout;
    public View changeColorLayout;
    private EditText addTextEditText;
    private TextEditor textEditor;
    /**
     * Starts as a 260dp estimate in pixels and is replaced by the measured keyboard height.
     */
    private int keyboardHeight;

    public interface TextEditor {
        void onDone(AddTextProperties addTextProperties);

        void onBackButton();
    }

    public static TextEditorDialogFragment show(@NonNull AppCompatActivity activity) {
        // A new sticker starts from default properties.
        return show(activity, new AddTextProperties());
    }

    public static TextEditorDialogFragment show(@NonNull AppCompatActivity activity, AddTextProperties addTextProperties) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        // The dialog edits a copy: Back leaves the sticker's own properties as they were.
        fragment.addTextProperties = addTextProperties.copy();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
            // ADJUST_NOTHING keeps the window from resizing when the keyboard opens; the layout
            // moves the toolbar itself using the measured keyboard height.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the fragment was created without show, for example when the system recreates it,
        // the field is null and defaults are used.
        if (addTextProperties == null) addTextProperties = new AddTextProperties();
        previewText = view.findViewById(R.id.previewText);
        addTextEditText = view.findViewById(R.id.addTextEditText);
        switchBackgroundTexture = view.findViewById(R.id.switchBackgroundTexture);
        CompoundButton switchFullScreen = view.findViewById(R.id.switchFullScreen);
        addTextBottomToolbar = view.findViewById(R.id.addTextBottomToolbar);
        changeFontLayout = view.findViewById(R.id.changeFontLayout);
        changeColorLayout = view.findViewById(R.id.changeColorLayout);

        addTextEditText.setText(addTextProperties.getText());
        // Puts the cursor after the existing text.
        addTextEditText.setSelection(addTextEditText.length());
        addTextEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change updates both the stored text and the preview at once.
                addTextProperties.setText(s.toString());
                previewText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        switchBackgroundTexture.setOnCheckedChangeListener(new AddTextBackgroundListener(this));
        // The listener is attached before setChecked, so a stored value that differs from the
        // switch's initial state reaches the listener just like a tap.
        switchBackgroundTexture.setChecked(addTextProperties.isShowBackground());
        switchFullScreen.setOnCheckedChangeListener(new AddTextFullScreenListener(this));
        switchFullScreen.setChecked(addTextProperties.isFullScreen());

        SeekBar textSize = view.findViewById(R.id.textSizeSeek);
        // Set before the listener is attached, so this initial value does not trigger a preview
        // refresh on its own.
        textSize.setProgress(addTextProperties.getTextSize());
        textSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sizes below 10 are raised to 10, so progress 4 gives size 10.
                addTextProperties.setTextSize(Math.max(10, progress));
                initPreviewText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        RecyclerView colors = view.findViewById(R.id.textColorList);
        colors.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        colors.setAdapter(new ColorAdapter(requireContext(), colorCode -> {
            int color = Color.parseColor(colorCode);
            addTextProperties.setTextColor(color);
            // The background takes the opposite end of brightness from the text: black text
            // (luminance 0) gets a white background, and white text (luminance 1) gets a black
            // one.
            addTextProperties.setBackgroundColor(ColorUtils.calculateLuminance(color) < 0.5 ? Color.WHITE : Color.BLACK);
            initPreviewText();
        }));
        RecyclerView fonts = view.findViewById(R.id.fontList);
        // Fonts are shown four per row.
        fonts.setLayoutManager(new GridLayoutManager(getContext(), 4));
        fonts.setAdapter(new FontAdapter(FontUtils.getListFonts()));

        view.findViewById(R.id.showKeyboard).setOnClickListener(v -> showPanel(null));
        view.findViewById(R.id.changeFont).setOnClickListener(v -> showPanel(changeFontLayout));
        view.findViewById(R.id.changeColor).setOnClickListener(v -> showPanel(changeColorLayout));
        view.findViewById(R.id.addTextBack).setOnClickListener(v -> {
            dismiss();
            if (textEditor != null) textEditor.onBackButton();
        });
        view.findViewById(R.id.addTextDone).setOnClickListener(v -> {
            dismiss();
            if (textEditor == null) return;
            // Text made only of spaces, such as "   ", counts as empty and is reported as Back, so
            // no empty sticker is made.
            if (addTextProperties.getText() == null || addTextProperties.getText().trim().isEmpty()) {
                textEditor.onBackButton();
            } else {
                // The preview's pixel width is recorded in the properties before they are handed
                // over.
                addTextProperties.setTextWidth(previewText.getWidth());
                textEditor.onDone(addTextProperties);
            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(view, new AddTextInsetsListener(this));
        // The estimate is given in dp and converted to pixels; at a density of 3 it becomes 780
        // pixels.
        keyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
        // Posted so the margin is applied after the first layout pass.
        view.post(new AddTextToolbarMarginRunnable(this, keyboardHeight));
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The layout listener is never removed, so it first checks that the fragment is still
            // attached before using its context.
            if (!isAdded()) return;
            Rect visible = new Rect();
            view.getWindowVisibleDisplayFrame(visible);
            // The part of the root view below the visible frame is taken as the keyboard's height.
            int height = view.getRootView().getHeight() - visible.bottom;
            // Changes no larger than half the current estimate are ignored. With an estimate of
            // 780, a 120 pixel gap is skipped, while a measured 840 replaces the estimate, is
            // saved and moves the toolbar. The same height measured again does nothing.
            if (height > keyboardHeight / 2 && height != keyboardHeight) {
                keyboardHeight = height;
                SharePreferenceUtil.setHeightOfKeyboard(requireContext(), height);
                view.post(new AddTextToolbarMarginRunnable(this, height));
            }
        });
        initPreviewText();
        // The dialog opens with the keyboard shown rather than a panel.
        showPanel(null);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as the back key, is reported the same way as the Back button.
        if (textEditor != null) textEditor.onBackButton();
    }

    /** Shows the font or colour panel in the keyboard's place, or the keyboard when panel is null. */
    private void showPanel(View panel) {
        // At most one panel is visible, and passing null hides both.
        changeFontLayout.setVisibility(panel == changeFontLayout ? View.VISIBLE : View.GONE);
        changeColorLayout.setVisibility(panel == changeColorLayout ? View.VISIBLE : View.GONE);
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (panel == null) {
            addTextEditText.requestFocus();
            imm.showSoftInput(addTextEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // The keyboard is hidden when a panel opens, so the panel takes its place.
            imm.hideSoftInputFromWindow(addTextEditText.getWindowToken(), 0);
        }
    }

    public void initPreviewText() {
        AddTextProperties p = addTextProperties;
        previewText.setText(p.getText());
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, p.getTextSize());
        previewText.setTextColor(p.getTextColor());
        // Alpha is scaled from 0 to 255 down to 0 to 1, so 255 gives 1.
        previewText.setAlpha(p.getTextAlpha() / 255f);
        previewText.setTextAlignment(p.getTextAlign());
        // Without a chosen font, the preview keeps its current typeface.
        if (p.getFontName() != null) {
            FontUtils.setFontByName(requireContext(), previewText, p.getFontName());
        }
        if (p.isShowBackground()) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(p.getBackgroundColor());
            background.setAlpha(p.getBackgroundAlpha());
            // The fixed border value is used as the corner radius, and the fixed paddings keep the
            // text off the background's edges.
            background.setCornerRadius(p.getBackgroundBorder());
            previewText.setBackground(background);
            previewText.setPadding(p.getPaddingWidth(), p.getPaddingHeight(), p.getPaddingWidth(), p.getPaddingHeight());
        } else {
            // Resource 0 removes any background, and the padding is reset so the text sits as it
            // did before the background was turned on.
            previewText.setBackgroundResource(0);
            previewText.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Shows each available font as a sample cell and sets the chosen font on tap.
     */
    private class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> fonts;

        FontAdapter(List<String> fonts) {
            this.fonts = fonts;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            // Each cell is 120 raw pixels high, not 120 dp.
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView item = (TextView) holder.itemView;
            String font = fonts.get(position);
            item.setText("Abc");
            FontUtils.setFontByName(item.getContext(), item, font);
            // The chosen font's cell is drawn in a highlight colour and the others in white.
            item.setTextColor(font.equals(addTextProperties.getFontName()) ? 0xFFFF9800 : Color.WHITE);
            item.setOnClickListener(v -> {
                addTextProperties.setFontName(font);
                initPreviewText();
                // The whole list is rebound so the highlight moves from the old cell to the new
                // one.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }
    }
}
