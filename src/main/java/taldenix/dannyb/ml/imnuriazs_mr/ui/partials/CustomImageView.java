package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A colour swatch of DialogColors. Its tag names the theme that it shows.
 */
public class CustomImageView extends ImageView {
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The theme's name, as Theme.fromString reads it.
     */
    public String getBackgroundColor() {
        return (String) getTag();
    }
}
