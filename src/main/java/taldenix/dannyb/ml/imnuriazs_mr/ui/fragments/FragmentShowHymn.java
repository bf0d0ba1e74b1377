package taldenix.dannyb.ml.imnuriazs_mr.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Strophe;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.HymnPresenter;

/**
 * One page of HymnPresenter's pager: the hymn's number, title and strophes in the stored font
 * size, and the sound controls, hidden until the hymn's sound is loaded. A page past the last
 * hymn of the data has no hymn and stays empty. The hymn is kept as its number in the arguments,
 * so that a page which Android restores after a recreation shows it again.
 */
public class FragmentShowHymn extends Fragment implements View.OnClickListener {
    private View soundControls;
    private View play;
    private View pause;

    public static FragmentShowHymn newInstance(Hymn hymn, ViewPager pager) {
        FragmentShowHymn fragment = new FragmentShowHymn();
        Bundle arguments = new Bundle();
        arguments.putInt("number", hymn == null ? 0 : hymn.getNumber());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_hymn, container, false);
        soundControls = view.findViewById(R.id.llSoundControls);
        play = view.findViewById(R.id.bPlay);
        pause = view.findViewById(R.id.bPause);
        play.setOnClickListener(this);
        pause.setOnClickListener(this);
        view.findViewById(R.id.bStop).setOnClickListener(this);

        Hymn hymn = Hymn.searchSingle(getArguments().getInt("number"));
        if (hymn != null) {
            int fontSize = MyApplication.getPrefsController().getHymnFontSize();
            TextView title = view.findViewById(R.id.tvHymnTitle);
            title.setText(hymn.getNumber() + ". " + hymn.getTitle());
            title.setTextSize(fontSize);
            title.setTypeface(null, Typeface.BOLD);

            LinearLayout strophes = view.findViewById(R.id.llStrophes);
            for (Strophe strophe : hymn.getStrophes()) {
                TextView content = new TextView(getContext());
                content.setText(strophe.getContent());
                content.setTextSize(fontSize);
                content.setPadding(0, 0, 0, fontSize);
                strophes.addView(content);
            }
        }
        return view;
    }

    private HymnPresenter presenter() {
        return (HymnPresenter) getActivity();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bPlay) {
            presenter().playSound();
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
        } else if (id == R.id.bPause) {
            presenter().pauseSound();
            pause.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        } else {
            onImageButtonStopClick(view);
        }
    }

    /**
     * Stops the sound and sets the controls back to their start.
     */
    public void onImageButtonStopClick(View view) {
        presenter().stopSound();
        pause.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);
    }

    public void soundLoaded() {
        pause.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);
        soundControls.setVisibility(View.VISIBLE);
    }

    public void soundUnloaded() {
        soundControls.setVisibility(View.GONE);
    }
}
