/*
 * Builds four rows of tappable choices (colours, fonts, patterns, gradients) from fixed arrays,
 * and addChoice wraps each choice in a frame. A tap highlights its frame alone in that row and
 * hands the kind and index to choose. choose stores them in the fields and previews colour and
 * font on the text field. The done button checks the text and copies the fields and checkbox
 * states into the result intent.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.ColorRandom;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

/**
 * Text screen: the text, its colour, font, pattern and gradient. Done returns them to
 * EditActivity as extras; back returns nothing. The field shows the chosen colour and font.
 */
public class AddtextActivity extends AppCompatActivity {

    /**
     * Kinds passed by addChoice to choose, telling which field a tap sets.
     */
    static final int CHOICE_COLOR = 0, CHOICE_FONT = 1, CHOICE_PATTERN = 2, CHOICE_SHADER = 3;
    /**
     * Background of the highlighted frame in a row; the others are transparent.
     */
    static final int COLOR_SELECTED = Color.parseColor("#00E5FF");

    /**
     * Colour row entries by index; choose stores the colour value itself, not its index.
     */
    int[] arrTextColor = {Color.BLACK, Color.WHITE, Color.GRAY, Color.rgb(244, 67, 54),
            Color.rgb(233, 30, 99), Color.rgb(156, 39, 176), Color.rgb(33, 150, 243),
            Color.rgb(76, 175, 80), Color.rgb(255, 235, 59), Color.rgb(255, 152, 0), Color.rgb(121, 85, 72)};

    // The presets 0 to 13 of StickerTextView.setColorCombinationShaderAddText, in its order.
    int[][] arrShaderColors = {ColorRandom.getRainbowColors(), ColorRandom.getYellowOrangeCombination(),
            ColorRandom.getRedBlueCombination(), ColorRandom.getOrangePinkCombination(),
            ColorRandom.getTealGreyCombination(), ColorRandom.getCyanBlueCombination(),
            ColorRandom.getYellowGreenCombination(), ColorRandom.getLightBlueGreenCombination(),
            ColorRandom.getDeepOrangeBlueGreyCombination(), ColorRandom.getDeepOrangePurpleCombination(),
            ColorRandom.getTealPinkCombination(), ColorRandom.getPurpleOrangeCombination(),
            ColorRandom.getTealLightBlueCombination(), ColorRandom.getCyanLightGreenCombination()};

    EditText edtText;
    CheckBox chkPattern, chkShader;
    /**
     * Defaults are each row's first entry, matching the frame addChoice highlights at start;
     * arrTextColor[0] is black.
     */
    int intTextColor = Color.BLACK, intTypefacePos = 0, intPatternPos = 0, intShaderPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);

        edtText = (EditText) findViewById(R.id.edt_text);
        // The field previews the default colour and first font before any tap.
        edtText.setTextColor(intTextColor);
        edtText.setTypeface(getTextTypeface(intTypefacePos));
        chkPattern = (CheckBox) findViewById(R.id.chk_text_pattern);
        chkShader = (CheckBox) findViewById(R.id.chk_text_shader);
        LinearLayout layoutColor = (LinearLayout) findViewById(R.id.layout_text_color);
        LinearLayout layoutFont = (LinearLayout) findViewById(R.id.layout_text_font);
        LinearLayout layoutPattern = (LinearLayout) findViewById(R.id.layout_text_pattern);
        LinearLayout layoutShader = (LinearLayout) findViewById(R.id.layout_text_shader);

        // Rows are filled in array order, so each frame's position is the index choose later
        // reads.
        for (int i = 0; i < arrTextColor.length; i++) {
            View swatch = new View(this);
            swatch.setBackgroundColor(arrTextColor[i]);
            addChoice(layoutColor, swatch, CHOICE_COLOR, i);
        }
        // One sample per font in StaticData.arrTextTypeface, drawn in that font, so the row index
        // is the font index sent back.
        for (int i = 0; i < StaticData.arrTextTypeface.length; i++) {
            TextView font = new TextView(this);
            font.setText("Abc");
            font.setTextSize(18);
            font.setTextColor(Color.BLACK);
            font.setGravity(Gravity.CENTER);
            font.setBackgroundColor(Color.WHITE);
            font.setTypeface(getTextTypeface(i));
            addChoice(layoutFont, font, CHOICE_FONT, i);
        }
        for (int i = 0; i < StaticData.arr_pattern.size(); i++) {
            ImageView pattern = new ImageView(this);
            pattern.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pattern.setImageResource(StaticData.arr_pattern.get(i).getImage());
            addChoice(layoutPattern, pattern, CHOICE_PATTERN, i);
        }
        for (int i = 0; i < arrShaderColors.length; i++) {
            View shader = new View(this);
            // StickerTextView turns its gradient by 180 degrees, so it runs from the bottom up.
            shader.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, arrShaderColors[i]));
            addChoice(layoutShader, shader, CHOICE_SHADER, i);
        }

        findViewById(R.id.btn_done_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strText = edtText.getText().toString();
                // Text of only whitespace counts as empty; the screen stays open with a toast.
                if (strText.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Positions go back as indexes into the same font, pattern and gradient lists,
                // while the colour goes as its value.
                Intent intent = new Intent();
                intent.putExtra("TEXT", strText);
                intent.putExtra("TEXT_COLOR", intTextColor);
                intent.putExtra("TEXT_TYPEFACE_POS", intTypefacePos);
                intent.putExtra("TEXT_PATTERN_POS", intPatternPos);
                // Pattern and gradient positions are sent even when their box is unticked; the
                // flags say whether they apply.
                intent.putExtra("TEXT_PATTERN_ENABLED", chkPattern.isChecked());
                intent.putExtra("TEXT_SHADER_POS", intShaderPos);
                intent.putExtra("TEXT_SHADER_ENABLED", chkShader.isChecked());
                // RESULT_OK with this intent hands the extras to the activity that started this
                // one for a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private Typeface getTextTypeface(int position) {
        // Loads the typeface anew from the assets folder style on each call, once per font sample
        // and once per font tap.
        return Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[position]);
    }

    /**
     * Adds one 48 dp choice to a row inside a frame; the chosen frame of the row is highlighted,
     * the first one from the start.
     */
    private void addChoice(final LinearLayout row, View item, final int kind, final int position) {
        // Sizes in dp turned into pixels: at density 2 a choice is 96 px square with 8 px padding.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(this);
        frame.setPadding(gap, gap, gap, gap);
        frame.setBackgroundColor(position == 0 ? COLOR_SELECTED : Color.TRANSPARENT);
        frame.addView(item, new FrameLayout.LayoutParams(size, size));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // view is the tapped frame, so comparing it with the row's children lights it and
                // clears the rest, including the one first highlighted.
                for (int i = 0; i < row.getChildCount(); i++) {
                    row.getChildAt(i).setBackgroundColor(row.getChildAt(i) == view ? COLOR_SELECTED : Color.TRANSPARENT);
                }
                choose(kind, position);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // No left margin, so neighbours are spaced by one right gap each; top and bottom get a gap
        // too.
        params.setMargins(0, gap, gap, gap);
        row.addView(frame, params);
    }

    /**
     * Picking a pattern or a gradient also switches it on.
     */
    private void choose(int kind, int position) {
        switch (kind) {
            // Colour and font are previewed on the field; pattern and gradient have no preview
            // here.
            case CHOICE_COLOR:
                intTextColor = arrTextColor[position];
                edtText.setTextColor(intTextColor);
                break;
            case CHOICE_FONT:
                intTypefacePos = position;
                edtText.setTypeface(getTextTypeface(position));
                break;
            case CHOICE_PATTERN:
                intPatternPos = position;
                chkPattern.setChecked(true);
                break;
            case CHOICE_SHADER:
                intShaderPos = position;
                chkShader.setChecked(true);
                break;
        }
    }
}
