package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import taldenix.dannyb.ml.imnuriazs_mr.R;

/**
 * Binds SeekBarDialog's seek bar, progress text and button by id and routes button clicks to
 * target.onClick. The button view is kept so unbind can detach the listener as well as null the
 * three fields. unbind may run only once.
 */
public class SeekBarDialog_ViewBinding implements Unbinder {
  private SeekBarDialog target;

  /**
   * Held so unbind can remove the click listener it set here.
   */
  private View buttonView;

  @UiThread
  public SeekBarDialog_ViewBinding(SeekBarDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekBarDialog_ViewBinding(final SeekBarDialog target, View source) {
    this.target = target;

    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sbSeekBarDialog, "field 'seekBar'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgressSeekBarDialog, "field 'tvProgress'", TextView.class);
    View view;
    // Looked up as a plain View first; the same object is cast for the field and used for the
    // listener.
    view = Utils.findRequiredView(source, R.id.bSeekBarDialog, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.bSeekBarDialog, "field 'button'", Button.class);
    buttonView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one has
    // been handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekBarDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.tvProgress = null;
    target.button = null;

    // Removing the listener stops the button from keeping a reference to the dialog after
    // unbinding.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
