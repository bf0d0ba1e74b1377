/*
 * Sets DialogColors' `colors` field to the LinearLayout with id colors, searched under either the
 * dialog's decor view or a given root. unbind clears the field and may run only once.
 */
package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import taldenix.dannyb.ml.imnuriazs_mr.R;

public class DialogColors_ViewBinding implements Unbinder {
  private DialogColors target;

  @UiThread
  public DialogColors_ViewBinding(DialogColors target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogColors_ViewBinding(DialogColors target, View source) {
    this.target = target;

    target.colors = Utils.findRequiredViewAsType(source, R.id.colors, "field 'colors'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogColors target = this.target;
    // A second unbind finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colors = null;
  }
}
