package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.ganfra.materialspinner.MaterialSpinner;

import taldenix.dannyb.ml.imnuriazs_mr.R;

/**
 * Sets DialogRandom's text view and spinner fields from the views with ids tvPregenerated and
 * spCategories. unbind clears both fields and may run only once.
 */
public class DialogRandom_ViewBinding implements Unbinder {
  private DialogRandom target;

  @UiThread
  public DialogRandom_ViewBinding(DialogRandom target) {
    // DialogRandom itself binds through the two-argument form, passing the inflated view, because
    // its custom view is not in the window when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogRandom_ViewBinding(DialogRandom target, View source) {
    this.target = target;

    target.tvPreGenerated = Utils.findRequiredViewAsType(source, R.id.tvPregenerated, "field 'tvPreGenerated'", TextView.class);
    target.spCategories = Utils.findRequiredViewAsType(source, R.id.spCategories, "field 'spCategories'", MaterialSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRandom target = this.target;
    // A repeated unbind throws because `target` is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPreGenerated = null;
    target.spCategories = null;
  }
}
