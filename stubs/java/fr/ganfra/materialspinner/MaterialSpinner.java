/*
 * Stand-in for the material-spinner library's MaterialSpinner, which no registry serves here: a
 * plain Spinner that a layout can hold. The app only calls Spinner's own members on it.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {
    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
