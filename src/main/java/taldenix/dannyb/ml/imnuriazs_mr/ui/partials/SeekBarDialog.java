/*
 * Shows a seek bar whose label follows its value. onCreate loads the stored font size, and only
 * the button writes the bar's value back, so closing the dialog any other way leaves the stored
 * size as it was.
 */
package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;

/**
 * Chooses the hymns' font size: the bar starts at the stored size and the button stores it.
 */
public class SeekBarDialog extends Dialog {
    @BindView(R.id.sbSeekBarDialog) SeekBar seekBar;
    @BindView(R.id.tvProgressSeekBarDialog) TextView tvProgress;
    @BindView(R.id.bSeekBarDialog) Button button;

    public SeekBarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_seekbar);
        // Must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);
        setTitle(R.string.settings_font_size);

        // Attached before setProgress, so loading the stored size also updates the label.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar.setProgress(MyApplication.getPrefsController().getHymnFontSize());
        // Needed when the stored size equals the bar's current value, because setProgress then
        // fires no change; it also shows the value after setProgress has clamped it to the bar's
        // range.
        tvProgress.setText(String.valueOf(seekBar.getProgress()));
    }

    /**
     * ButterKnife calls this method, so it must not be private.
     */
    @OnClick(R.id.bSeekBarDialog)
    void onClick(View view) {
        MyApplication.getPrefsController().setHymnFontSize(seekBar.getProgress());
        dismiss();
    }
}
