/*
 * Shows a grid of color swatches and switches the app theme to the one tapped. onCreate inflates
 * the layout and binds `colors`. It then sizes each row to 80% by 20% of the screen width and
 * registers the dialog as the click listener for every view in every row. A tap on a
 * CustomImageView turns its background color string into a Theme, applies it, restarts Home and
 * finishes the host activity. Any other view only logs. The dialog is dismissed in both cases.
 */
package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Home;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Theme;

/**
 * Shows color options for changing application theme color
 */

public class DialogColors extends Dialog implements View.OnClickListener {
    /**
     * Kept so onClick can start Home from the host and then finish it.
     */
    private Activity activity;
    /**
     * Filled by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.colors) LinearLayout colors;

    public DialogColors(Activity act) {
        super(act);
        this.activity = act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_colors);
        // Must follow setContentView, because the binding looks up R.id.colors in the inflated
        // layout and throws if it is absent.
        ButterKnife.bind(this);

        setCancelable(true);
        setTitle(R.string.dialog_colors_title);

        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            // Multiplying before dividing keeps integer precision; a 1080-pixel-wide display gives
            // rows of 864 by 216 pixels.
            int imageViewWidth = width * 80/100;
            int imageViewHeight = width * 20/100;

            ///! Set layout params
            for(int i = 0; i < colors.getChildCount(); i++){
                // Every direct child of `colors` must be a LinearLayout, or this cast throws
                // ClassCastException.
                LinearLayout lineaLayout = (LinearLayout) colors.getChildAt(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageViewWidth, imageViewHeight);
                lineaLayout.setLayoutParams(params);

                for (int j = 0; j < lineaLayout.getChildCount(); j++) {
                    View childAt = lineaLayout.getChildAt(j);
                    // Every child gets the listener, whatever its type, so onClick filters the
                    // views itself.
                    childAt.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
       if (view instanceof CustomImageView) {
           // Get color string representation
           CustomImageView imageView = (CustomImageView) view;
           String color = imageView.getBackgroundColor();

           // Apply to theme
           Theme newTheme = Theme.fromString(color);
           newTheme.applyAsTheme();

           // Reset app to appear colors
           Intent intent = new Intent(activity, Home.class);
           // CLEAR_TOP drops the activities above an existing Home so the screens are rebuilt with
           // the new colors.
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           activity.startActivity(intent);
           activity.finish();
       } else Log.i(getClass().getName(), "Stop clicking that");

        // Runs after either branch.
        dismiss();
    }
}
