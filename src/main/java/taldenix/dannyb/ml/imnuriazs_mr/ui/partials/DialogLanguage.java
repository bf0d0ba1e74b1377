/*
 * Wraps a single-choice MaterialDialog that lists the string array named by `id`. The dialog is
 * built only inside setCallback. setLanguagesArrayID must therefore come before setCallback to
 * change the list. show, dismiss and showing need setCallback to have run first.
 */
package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import taldenix.dannyb.ml.imnuriazs_mr.R;

public class DialogLanguage {
    private Context context;
    private MaterialDialog.ListCallbackSingleChoice callback;
    private MaterialDialog dialog;
    /**
     * Default list unless setLanguagesArrayID replaces it before the dialog is built.
     */
    private int id = R.array.applicationLanguages;

    public DialogLanguage (Context context) {
        this.context = context;
    }

    public DialogLanguage setCallback(MaterialDialog.ListCallbackSingleChoice callback) {
        this.callback = callback;
        init(context);
        return this;
    }

    public DialogLanguage setLanguagesArrayID(int id) {
        this.id = id;
        return this;
    }

    protected void init(Context context) {
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.settings_ui_language)
                .items(id)
                .itemsCallbackSingleChoice(-1, callback)
                .build();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The check makes dismissing an already hidden dialog a no-op.
        if (dialog.isShowing())
            dialog.dismiss();
    }

    public boolean showing() {
        return dialog.isShowing();
    }
}
