package taldenix.dannyb.ml.imnuriazs_mr.utils.classes;

import android.app.Activity;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.data.PrefsController;

/**
 * Sets the proper theme for any activity
 */
public class ActivityBeautifier {
    // Private variables
    private PrefsController mPrefsController = MyApplication.getPrefsController();
    private Activity mActivity;

    /**
     * Private constructor for the class
     */
    private ActivityBeautifier(Activity activity){
        mActivity = activity;
    }

    /**
     * This method is used in order to start to chain the commands on top of it
     * @return the instance to the current object
     */
    public static ActivityBeautifier from(Activity activity){
        return new ActivityBeautifier(activity);
    }

    /**
     * This function sets the proper theme to the activity, using the night mode theme
     * when night mode is active.
     */
    public ActivityBeautifier applyProperTheme() {
        Theme toSet;
        if (mPrefsController.isNightModeActive()){
            toSet = Theme.getNightMode();
        } else {
            toSet = Theme.getCurrentActiveTheme();
        }
        mActivity.setTheme(toSet.toInt());
        return this;
    }
}
