/*
 * Each settings row opens its own dialog from onClick, while the night-mode switch acts directly.
 * Night mode and the UI language store the choice and then call restartHome, which replaces this
 * screen with Home. The hymns language calls populateDatabase instead, and colour and font size
 * are left to their dialogs. Going up only closes the screen.
 */
package taldenix.dannyb.ml.imnuriazs_mr.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.MaterialDialog;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.ui.partials.DialogColors;
import taldenix.dannyb.ml.imnuriazs_mr.ui.partials.DialogLanguage;
import taldenix.dannyb.ml.imnuriazs_mr.ui.partials.SeekBarDialog;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Language;

/**
 * Theme colour, night mode, hymn font size, UI language and hymns language. A change that the
 * whole app shows opens a fresh Home, as DialogColors does after a colour.
 */
public class Settings extends BaseAppCompatActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed just above, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.activity_settings_title);

        findViewById(R.id.tvThemeColor).setOnClickListener(this);
        findViewById(R.id.tvFontSize).setOnClickListener(this);
        findViewById(R.id.tvUiLanguage).setOnClickListener(this);
        findViewById(R.id.tvHymnsLanguage).setOnClickListener(this);

        SwitchCompat nightMode = findViewById(R.id.swNightMode);
        // The switch is set before its listener is attached, so showing the stored state neither
        // writes it back nor restarts Home.
        nightMode.setChecked(MyApplication.getPrefsController().isNightModeActive());
        nightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs only for toggles after setup; the new value is stored before Home is opened
                // again.
                MyApplication.getPrefsController().setNightMode(isChecked);
                restartHome();
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.tvThemeColor) {
            new DialogColors(this).show();
        } else if (id == R.id.tvFontSize) {
            new SeekBarDialog(this).show();
        } else if (id == R.id.tvUiLanguage) {
            // The UI list uses the array DialogLanguage starts with; the hymns list below replaces
            // it through setLanguagesArrayID.
            new DialogLanguage(this).setCallback(new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    // Same order as R.array.applicationLanguages.
                    switch (which) {
                        case 0: Language.setUiLanguageRo(); break;
                        case 1: Language.setUiLanguageEn(); break;
                        case 2: Language.setUiLanguageIt(); break;
                        case 3: Language.setUiLanguageDe(); break;
                    }
                    // Reached for every index: 1 stores English before the restart, while an index
                    // past 3 matches no case and only restarts.
                    restartHome();
                    // Returning true lets the dialog accept the chosen item.
                    return true;
                }
            }).show();
        } else if (id == R.id.tvHymnsLanguage) {
            new DialogLanguage(this).setLanguagesArrayID(R.array.hymnsLanguages)
                    .setCallback(new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    // Same order as R.array.hymnsLanguages.
                    switch (which) {
                        case 0: Language.setHymnsLanguageRo(); break;
                        case 1: Language.setHymnsLanguageIt(); break;
                        case 2: Language.setHymnsLanguageDe(); break;
                    }
                    // Unlike the UI language, this choice does not restart Home here; it passes
                    // this activity to populateDatabase.
                    populateDatabase(Settings.this);
                    return true;
                }
            }).show();
        }
    }

    private void restartHome()
    {
        Intent intent = new Intent(this, Home.class);
        // CLEAR_TOP removes any activities stacked above an existing Home, so no stale screen
        // stays on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Closes Settings even when the task had no Home to clear above it.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only closes this screen; unlike the choices above, it restarts nothing.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
