package taldenix.dannyb.ml.imnuriazs_mr.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import taldenix.dannyb.ml.imnuriazs_mr.R;

/**
 * This Activity extends {@link BaseAppCompatActivity} to follow the theme chosen by the user.
 * In this view, 'About' information is shown to the user. Tapping the text opens the web page
 * in the browser.
 */
public class About extends BaseAppCompatActivity implements View.OnTouchListener
{
    /**
     * The textview that is used in order to show the about text.
     */
    TextView textView;

    /**
     * Where the finger went down, to tell a tap from a scroll.
     */
    float downY;

    /**
     * Handles the creating of the activity.
     * @param savedInstanceState   A bundle with params to retrieve the activity data if any.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The touch listener is set on the ScrollView, which fills the screen below the toolbar, so
        // a tap anywhere there, not only on the text, can open the web page.
        super.onCreate(savedInstanceState);

        // 1. Creating the Textview and apply styling
        ScrollView sv               = new ScrollView(this);
        textView                    = new TextView(this);
        String text                 = getString(R.string.about_text);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(30);

        sv.addView(textView);
        sv.setOnTouchListener(this);
        // 2. Add the toolbar and the textview into the layout
        Toolbar toolbar     = new Toolbar(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(sv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);

        // The Toolbar serves as the support action bar, so that the up arrow and the title show.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.activity_about_title);
    }

    /**
     * An action item (Menu item. In this Activity we set the home to be shown, so here we need to
     * handle the clicking (so, go home) and the options of the menu if any.
     * @param item  The selected item of the toolbar.
     * @return      True if the option has been selected, False in other case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The up arrow finishes this activity, so onPause below plays the closing animation.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(isFinishing()) {
            // This runs only when leaving for good, right after finish(), so the exit animation
            // replaces the default one. A pause caused by another activity covering this one keeps
            // the default.
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Only the finger lift of a tap opens the link, so one touch starts the browser once rather
        // than on every down and move event, and a scroll, which moves past the touch slop, none.
        if (action == MotionEvent.ACTION_UP
                && Math.abs(event.getY() - downY) < ViewConfiguration.get(this).getScaledTouchSlop()) {
            String link = "http://www.hymnal.example/";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(i);
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
        return false;
    }
}
