/*
 * Wraps an auto-resizing text view as the content of a sticker. getMainView creates it lazily, and
 * the class offers setters for its text, colour, typeface, alpha, tiled pattern and gradient fill.
 * The panel layouts are static fields, so every instance refers to the set passed to the most
 * recently constructed one. The pattern and gradient setters both write the text paint's shader,
 * so whichever runs last replaces the other. Several setters do nothing until getMainView has
 * created the text view.
 */
package com.velvorix.couplefashionphotosuiteditor.StickUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velvorix.couplefashionphotosuiteditor.utils.ColorRandom;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

public class StickerTextView extends StickerView {
    private AutoResizeTextView tv_main;
    Context ctx;
    public static LinearLayout navigationMenu, layoutOpacity, layoutShape, layoutFrame, layoutEffect;
    SeekBar seekOpacity;

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The framework constructors leave the seek bar and context unset; only this one stores them
     * along with the panels.
     */
    public StickerTextView(Context context, SeekBar _seekOpacity, LinearLayout _layoutOpacity, LinearLayout _navigationMenu, LinearLayout _layoutShape, LinearLayout _layoutFrame, LinearLayout _layoutEffect) {
        super(context);
        this.ctx = context;
        layoutOpacity = _layoutOpacity;
        seekOpacity = _seekOpacity;
        navigationMenu = _navigationMenu;
        layoutShape = _layoutShape;
        layoutFrame = _layoutFrame;
        layoutEffect = _layoutEffect;
    }

    /**
     * Example: 48 px on a display with scaledDensity 3 gives 16 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    @Override
    public void setTextOpacity() {
        navigationMenu.setVisibility(View.GONE);
        layoutShape.setVisibility(View.GONE);
        layoutFrame.setVisibility(View.GONE);
        layoutEffect.setVisibility(View.GONE);
        layoutOpacity.setVisibility(View.VISIBLE);
        // Replaces the shared seek bar's listener so that the bar now drives this sticker's text.
        seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the current red, green and blue and swaps in progress as the alpha, so
                // progress should stay within 0 to 255. Example: progress 128 on opaque red gives
                // half-transparent red.
                int getColor = tv_main.getCurrentTextColor();
                int getRed = Color.red(getColor);
                int getGreen = Color.green(getColor);
                int getBlue = Color.blue(getColor);
                tv_main.setTextColor(Color.argb(progress, getRed, getGreen, getBlue));
            }
        });
    }




    @Override
    public View getMainView() {
        if (tv_main != null) {
            return tv_main;
        }
        // Built once and cached; later calls return the same view, which the setters below then
        // reach through tv_main.
        tv_main = new AutoResizeTextView(getContext());
        tv_main.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) takes sp, so this starts the text at 800 sp.
        tv_main.setTextSize(800);
        // Android removes the shadow layer when the radius is 0, so this call leaves the text
        // without a shadow.
        tv_main.setShadowLayer(0, -1, 1, Color.DKGRAY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tv_main.setLayoutParams(params);
        return tv_main;
    }

    public void settypeface(Typeface typeface) {
        if (tv_main != null) {
            tv_main.setTypeface(typeface);
        }
    }

    public void setshader(int patternPos, boolean _isEnabledPattern) {
        if (tv_main != null) {
            if (_isEnabledPattern) {
                // The pattern entry's image is decoded as a drawable resource and tiled in both
                // directions across the glyphs; passing false clears the shader so that the plain
                // text colour shows again.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), StaticData.arr_pattern.get(patternPos).getImage());
                Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                tv_main.getPaint().setShader(shader);
            } else {
                tv_main.getPaint().setShader(null);
            }
        }
    }

    /**
     * _intShaderPos selects preset 0 to 13. Any other value leaves the colour array empty, so
     * LinearGradient throws and the catch leaves the current shader as it is. A missing text view
     * is also absorbed by the catch.
     */
    public void setColorCombinationShaderAddText(int _intShaderPos, boolean _isShaderEnabled) {
        if (_isShaderEnabled) {
            Shader shader;
            int[] colors = new int[0];
            try {
                if (_intShaderPos == 0) {
                    colors = ColorRandom.getRainbowColors();
                } else if (_intShaderPos == 1) {
                    colors = ColorRandom.getYellowOrangeCombination();
                } else if (_intShaderPos == 2) {
                    colors = ColorRandom.getRedBlueCombination();
                } else if (_intShaderPos == 3) {
                    colors = ColorRandom.getOrangePinkCombination();
                } else if (_intShaderPos == 4) {
                    colors = ColorRandom.getTealGreyCombination();
                } else if (_intShaderPos == 5) {
                    colors = ColorRandom.getCyanBlueCombination();
                } else if (_intShaderPos == 6) {
                    colors = ColorRandom.getYellowGreenCombination();
                } else if (_intShaderPos == 7) {
                    colors = ColorRandom.getLightBlueGreenCombination();
                } else if (_intShaderPos == 8) {
                    colors = ColorRandom.getDeepOrangeBlueGreyCombination();
                } else if (_intShaderPos == 9) {
                    colors = ColorRandom.getDeepOrangePurpleCombination();
                } else if (_intShaderPos == 10) {
                    colors = ColorRandom.getTealPinkCombination();
                } else if (_intShaderPos == 11) {
                    colors = ColorRandom.getPurpleOrangeCombination();
                } else if (_intShaderPos == 12) {
                    colors = ColorRandom.getTealLightBlueCombination();
                } else if (_intShaderPos == 13) {
                    colors = ColorRandom.getCyanLightGreenCombination();
                }
                // The gradient spans 150 px along y and mirrors beyond that, so taller text shows
                // the colours running back and forth in bands; the 180° rotation is applied around
                // the origin.
                shader = new LinearGradient(0, 0, 0, 150, colors, null, Shader.TileMode.MIRROR);
                Matrix _matrix = new Matrix();
                _matrix.setRotate(180);
                shader.setLocalMatrix(_matrix);
                tv_main.getPaint().setShader(shader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void settextcolor(int colorCode) {
        // Zero, which as a colour int is fully transparent black, is mapped to opaque black;
        // unlike settext, this setter expects the text view to exist already.
        if (colorCode == 0) {
            tv_main.setTextColor(Color.BLACK);
        } else {
            tv_main.setTextColor(colorCode);
        }
    }

    public String getText() {
        // Returns null until getMainView has created the text view.
        return tv_main != null ? tv_main.getText().toString() : null;
    }

    public void settext(String text) {
        if (tv_main != null) {
            tv_main.setText(text);
        }
    }

    @Override
    protected void onScaling(boolean scalingUp) {
        super.onScaling(scalingUp);
    }


}
