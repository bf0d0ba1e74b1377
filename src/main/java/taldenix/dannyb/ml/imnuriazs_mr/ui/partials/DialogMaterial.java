package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Functions;

/**
 * Implementation of the Material Dialog
 *
 * Important to note, for all setter functions, you can either pass in a string resource ID (via
 * R.string.*) or a simple string
 */

public class DialogMaterial extends MaterialDialog {
    /**
     * Setters only write to the builder; they take effect only when called before showDialog.
     */
    private Context mContext;
    private MaterialDialog mDialog;
    private View.OnClickListener mPositiveClickListener;
    private View.OnClickListener mNegativeClickListener;
    private View.OnClickListener mNeutralClickListener;

    protected DialogMaterial (Context context) {
        // This instance only holds the builder; the dialog the user sees is the separate one that
        // showDialog creates in mDialog.
        super(new MaterialDialog.Builder(context));
        mContext = context;
        mPositiveClickListener = null;
        mNegativeClickListener = null;
        mNeutralClickListener = null;
    }

    protected void init(Context context) {}

    /**
     * Set the title of the dialog
     * @param dialogTitle Title to be used
     * @return An instance of itself to apply other neccessary settings
     */
    public DialogMaterial setDialogTitle(String dialogTitle) {
        getBuilder().title(dialogTitle);
        return this;
    }

    public DialogMaterial setDialogTitle(int title) {
        // The int overloads resolve a string resource, so the value must be a valid R.string ID or
        // getString throws.
        return setDialogTitle(mContext.getResources().getString(title));
    }

    /**
     * Set positive text
     * @param positiveText
     * @return An intsance of the dialogMaterial for other settings
     */
    public DialogMaterial setPositiveText(String positiveText) {
        getBuilder().positiveText(positiveText);
        return this;
    }

    public DialogMaterial setPositiveText(int text) {
        return setPositiveText(mContext.getResources().getString(text));
    }

    /**
     * Set negative text
     * @param negativeText
     * @return An instance of itself
     */
    public DialogMaterial setNegativeText(String negativeText) {
        getBuilder().negativeText(negativeText);
        return this;
    }

    public DialogMaterial setNegativeText(int text) {
        return setNegativeText(mContext.getResources().getString(text));
    }

    /**
     * Ser a text for the neutral button
     * @param neutralText
     * @return An instance of itself
     */
    public DialogMaterial setNeutralText(String neutralText) {
        getBuilder().neutralText(neutralText);
        return this;
    }

    public DialogMaterial setNeutralText(int text) {
        return setNeutralText(mContext.getResources().getString(text));
    }

    /**
     * Set a positive click listener. It is attached to the button once the dialog is shown.
     * If you want to pass on other settings or chain other settings afterwards, please the other
     * method (onPositive) provided by the library.
     * @param l Set the click listener for positive button
     * @return an instance of itself to apply other settings
     */
    public DialogMaterial setPositiveClickListener(View.OnClickListener l) {
        // Stored only; the listener is attached when showDialog runs and replaces the click
        // handler the dialog put on that button.
        mPositiveClickListener = l;
        return this;
    }

    /**
     * Set a negative click listener. It is attached to the button once the dialog is shown.
     * If you want to pass on other settings or chain other settings afterwards. Please use the
     * other method (onNegative) provided by the library
     * @param l Set the click listener for negative button
     * @return an instance of itself to apply other settings
     */
    public DialogMaterial setNegativeClickListener(View.OnClickListener l) {
        mNegativeClickListener = l;
        return this;
    }

    /**
     * Set a neutral click listener. It is attached to the button once the dialog is shown.
     * If you want to pass on other settings or chain other settings afterwards. Please use the
     * other method (onNeutral) provided by the library
     * @param l Set the click listener for neutral button
     * @return an instance of itself to apply other settings
     */
    public DialogMaterial setNeutralClickListener(View.OnClickListener l) {
        mNeutralClickListener = l;
        return this;
    }

    /**
     * Set the message of the dialog
     * @param message Message to be used
     * @return An instance of itself to do other settings
     */
    public DialogMaterial setDialogMessageAlert(String message) {
        getBuilder().content(message);
        return this;
    }

    /**
     * Resolved through the context, so it must be a valid R.string ID.
     */
    public DialogMaterial setDialogMessageAlert(int message) {
        return setDialogMessageAlert(mContext.getString(message));
    }

    public DialogMaterial setCancelListener(DialogInterface.OnCancelListener listener) {
        getBuilder().cancelListener(listener);
        return this;
    }

    /**
     * Show the completed dialog
     */
    public void showDialog() {
        // Each call builds and shows a new dialog from the builder; mDialog always refers to the
        // latest one.
        mDialog = getBuilder().show();

        if (mPositiveClickListener != null) {
            mDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(mPositiveClickListener);
        }

        if (mNegativeClickListener != null) {
            mDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(mNegativeClickListener);
        }

        if (mNeutralClickListener != null) {
            mDialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(mNeutralClickListener);
        }

        // When dismissed, hide the keyboard
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Functions.hideKeyboardOnDismiss(mDialog);
            }
        });
    }

    /**
     * Requires showDialog to have run first; mDialog is null until then.
     */
    public void dismissDialog() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Null until showDialog has run.
     */
    public MaterialDialog getDialog() {
        return mDialog;
    }

    /**
     * Reports the shown dialog rather than this instance, which is never shown itself, and needs
     * showDialog first.
     */
    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
