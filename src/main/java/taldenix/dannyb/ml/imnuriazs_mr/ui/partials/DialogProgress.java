/*
 * An indeterminate progress dialog that cannot be cancelled, built with DialogMaterial's builder.
 * show and dismiss go through showDialog and dismissDialog, so keyboard hiding on dismiss still
 * applies.
 */
package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.content.Context;

import taldenix.dannyb.ml.imnuriazs_mr.R;

public class DialogProgress extends DialogMaterial {
    protected DialogProgress(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        getBuilder().progress(true, 10)
                .title(R.string.dialog_progress_title)
                .cancelable(false);
    }

    public static DialogProgress with(Context context) {
        return new DialogProgress(context);
    }

    @Override
    public void show() {
        showDialog();
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    public void title(String title) {
        // Acts on this dialog instance itself, not on the builder that showDialog uses.
        setTitle(title);
    }
}
