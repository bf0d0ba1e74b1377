package taldenix.dannyb.ml.imnuriazs_mr.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.fragments.FragmentShowHymn;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.processors.ImageProcessor;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.processors.SoundProcessor;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.OnImageListener;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.OnSoundListener;

import java.io.File;
import java.util.HashMap;

/**
 * This class extends the {@link BaseAppCompatActivity} in order to inherits its
 * elements like lifecycle or theme.
 * This activity is used for create an ViewPager and put all the Fragments that will be displayed as
 * pages.
 */
public class HymnPresenter extends BaseAppCompatActivity
{
    Hymn hymn = null;
    /**
     * This is the number of pages. It is defined to the max number of hymns (900) plus 1 in order
     * to allow the user to swipe the last hymn to left and reach to the first hymn.
     */
    private static final int NUM_PAGES = 901;
    /**
     * This is the toolbar that will be used for the activity.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * This is the ViewPager that will be used in order to show all the Fragments / Hymns.
     */
    public ViewPager mPager;

    /**
     * This is the PagerAdapter needed by the ViewPager in order to fill its content with the
     * fragments. It extends FragmentStatePagerAdapter so the ViewPager does not keep
     * all the fragments in memory.
     */
    public ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * This is the current page of the ViewPager. It is the hymn number provided in the Intent
     * minus 1, because the first page of the ViewPager (0) is the hymn number 1.
     */
    int currentPosition;

    Menu menu;

    MenuItem mHeart;
    MenuItem mSheet;
    MenuItem mSettings;
    MenuItem mMp3;
    File musicSheet;

    FragmentShowHymn mFragmentShowHymn;

    SoundProcessor soundProcessor;

    ImageProcessor imageProcessor;

    /**
     * This is a simple hashmap that stores the fragments created by the viewpager adapter,
     * keyed by hymn number, so they can be retrieved later.
     */
    HashMap<Integer, FragmentShowHymn> fragmentsMap = new HashMap<>();

    /**
     * This method is called as part of the Activity lifecycle. In this activity the needed things
     * to be done are:
     *      1 - Create the view and set the Toolbar.
     *      2 - Get the pressed hymn number to start the ViewPager in the provided hymn.
     *      3 - Set an OnPageChangeListener for the ViewPager to scroll automatically to the first
     *          page if the user swipes the last hymn to the left.
     *      4 - Enable up navigation and prepare the music sheet image processor.
     * @param savedInstanceState    Saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 1. Create the layout of the view and set the Toolbar.
        setContentView(R.layout.activity_swipe);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // 2. Get the pressed hymn number. And -1 to use it as page position.
        int hymnNumber = getIntent().getExtras().getInt("number");
        // The "number" extra must be present. It holds the 1-based hymn number sent from Home.
        hymn = Hymn.searchSingle(hymnNumber);

        // Number of hymns fixed. - 1
        currentPosition = hymnNumber-1;

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = findViewById(R.id.vpHymnPager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Pages 0 to 899 hold hymns 1 to 900. Page 900 is the extra page that the listener below
        // sends back to page 0.
        mPager.setCurrentItem(currentPosition, true);
        /* 3. Set an OnPageChangeListener for this ViewPager that allows to detect when the hymn
         * is swiped in order to scroll to the first page. */
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            // This is called repeatedly during every swipe, not once per page, so everything here
            // must tolerate running many times.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is on the extra page after the last hymn
                if(position == NUM_PAGES-1){
                    // Scroll to the first page
                    mPager.setCurrentItem(0, true);
                }

                // The sound is stopped through the previous hymn's fragment. hymn still points to
                // the old page here and is only updated below, so this block must stay before that
                // reassignment.
                if(soundProcessor != null && soundProcessor.isPlaying()) {
                    soundProcessor.stop();
                    soundProcessor.destroy();
                    FragmentShowHymn showHymn = getFragment(hymn);
                    showHymn.soundUnloaded();
                }

                // The hymn is re-read from the pager as page + 1, e.g. page 0 gives hymn 1.
                currentPosition = mPager.getCurrentItem();
                hymn = Hymn.searchSingle(currentPosition + 1);
                mFragmentShowHymn = getFragment(hymn);

                // musicSheet is set only here, so it stays null until the first scroll event.
                // onCreateOptionsMenu and openMusicSheetImage both read it.
                musicSheet = new File(ImageProcessor.getImagePath(hymn));
                // This rebuilds the menu so onCreateOptionsMenu shows the icons of the new hymn.
                invalidateOptionsMenu();
            }
        });

        // 4. Enable up navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The processor is built with the hymn of the opening page. Its listener uses mSheet,
        // which exists only once onCreateOptionsMenu has run.
        imageProcessor = new ImageProcessor().withActivity(this)
                    .withHymn(hymn)
                    .withListener(new OnImageListener() {
                        @Override
                        public void onImageDownloaded(boolean success) {
                            if(success) {
                                mSheet.setIcon(R.drawable.musicsheet_available);
                                initSheetFile();
                            }
                        }
                    });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (soundProcessor != null) {
            // The sound is only stopped here; destroy is called when the page changes.
            soundProcessor.stop();
        }
    }

    public void setHeartWithoutUserInteraction() {
        if (hymn.isFavorite()) {
            mHeart.setIcon(R.drawable.full_heart);
        }else {
            mHeart.setIcon(R.drawable.empty_heart);
        }
    }

    public void heartClicked() {
        if (hymn.isFavorite()){
            // The favorite change is written in a transaction. Home reloads its favorites on
            // resume, so its list follows this change.
            hymn.beginTransaction().setFavorite(false).endTransaction();
            Toast.makeText(this, R.string.hymn_presenter_hymn_unfavorited, Toast.LENGTH_LONG).show();
            mHeart.setIcon(R.drawable.empty_heart);
        } else {
            hymn.beginTransaction().setFavorite(true).endTransaction();
            Toast.makeText(this, R.string.hymn_presenter_hymn_favorited, Toast.LENGTH_LONG).show();
            mHeart.setIcon(R.drawable.full_heart);
        }
    }

    /**
     * The Adapter used by the ViewPager. The size returned is the size of defined NUM_PAGES and
     * returns a new Fragment based on each position. The position is shifted by 1
     * to not have the hymn 0 that does not exists.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
    {
        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Get the hymn number from the given position in order to search the hymn
            int number = position+1;
            // Create Fragment
            FragmentShowHymn f = FragmentShowHymn.newInstance(Hymn.searchSingle(number), mPager);
            // Store it
            fragmentsMap.put(number, f);
            return f;
        }

        // Fragments that Android restores after a recreation are handed out here without getItem,
        // so they are stored here too.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentShowHymn f = (FragmentShowHymn) super.instantiateItem(container, position);
            fragmentsMap.put(position + 1, f);
            return f;
        }
    }

    /**
     * This method allows to retrieve a fragment from the {@link HymnPresenter#fragmentsMap} and allows
     * to do things with it when switching from a fragment to other.
     * @param hymn  The hymn that the fragment to be returned shows.
     * @return      The needed fragment.
     */
    public FragmentShowHymn getFragment(Hymn hymn) {
        int number = hymn.getNumber();
        return getFragment(number);
    }

    /**
     * This method allows to retrieve a fragment from the {@link HymnPresenter#fragmentsMap} and allows
     * to do things with it when switching from a fragment to other.
     * @param number The number of the hymn that the fragment shows (and is stored into the hashmap).
     * @return       The needed fragment.
     */
    public FragmentShowHymn getFragment(int number) {
        return fragmentsMap.get(number);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hymn_menu, menu);

        mHeart          = menu.findItem(R.id.action_favorites);
        mSheet          = menu.findItem(R.id.action_sheet);
        mMp3            = menu.findItem(R.id.action_loadmp3);
        // Items are hidden per hymn. invalidateOptionsMenu re-runs this method on every page
        // change and inflates a fresh menu, so hidden items come back when the next hymn has them.
        if(!hymn.hasMp3())
            mMp3.setVisible(false);
        if(!hymn.hasSheet())
            mSheet.setVisible(false);
        if(musicSheet != null) {
            if (musicSheet.exists()) {
                mSheet.setIcon(R.drawable.musicsheet_available);
                mSheet.setTitle(R.string.hymn_menu_open_sheet);
            }
        }
        mSettings  = menu.findItem(R.id.action_settings);

        setHeartWithoutUserInteraction();
        this.menu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_favorites) {
            heartClicked();
        } else if(id == R.id.action_sheet) {
            sheetClicked();
        } else if(id == R.id.action_loadmp3) {
            mp3Clicked();
        }else if (id == R.id.action_settings) {
            Intent i = new Intent(this, Settings.class);
            startActivity(i);
        } else if (id == android.R.id.home) {
            finish();
        }

        // Every item also reaches super, whatever was handled above.
        return super.onOptionsItemSelected(item);
    }

    private void mp3Clicked() {
        // A playing sound is stopped, and its fragment controls are reset, before a new processor
        // is set up for the current hymn.
        if(soundProcessor != null
                && soundProcessor.isPlaying()){
            getFragment(hymn)
                    .onImageButtonStopClick(null);
            stopSound();
        }

        soundProcessor = MyApplication.getSoundProcessor().withHymn(hymn)
                .withListener(new OnSoundListener() {
                    @Override
                    public void onAudioLoaded(boolean success, boolean comesFromDownload) {
                        // After a download, mp3Clicked runs again to load the local file. That
                        // second load reports comesFromDownload as false and so reaches
                        // soundLoaded.
                        if(success && comesFromDownload)
                            mp3Clicked();
                        else if(success && !comesFromDownload){
                            FragmentShowHymn showHymn  = getFragment(hymn);
                            showHymn.soundLoaded();
                        } else {
                            Toast.makeText(HymnPresenter.this, R.string.internet_problem, Toast.LENGTH_LONG).show();
                        }
                    }
                }).init();
    }

    public void playSound() {
        soundProcessor.play();
    }

    public void pauseSound() {
        soundProcessor.pause();
    }

    public void stopSound() {
        soundProcessor.stop();
    }

    private void sheetClicked() {
        // If the image is already present it opens at once. Otherwise it is downloaded and opened
        // from the callback.
        if(ImageProcessor.hasImage(hymn)){
            openMusicSheetImage();
        } else {
            new ImageProcessor()
                    .withActivity(this)
                    .withHymn(hymn)
                    .withListener(new OnImageListener() {
                        @Override
                        public void onImageDownloaded(boolean success) {
                            if (success) {
                                openMusicSheetImage();
                            } else {
                                Toast.makeText(HymnPresenter.this, R.string.hymn_presenter_musicsheet_open_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .getImageFromWeb();
        }
    }

    private void openMusicSheetImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The file is handed to whatever app handles images. The path is the one stored in
        // musicSheet by the page listener.
        intent.setDataAndType(Uri.fromFile(musicSheet), "image/*");
        startActivity(intent);
    }

    private void initSheetFile() {
        if(ImageProcessor.hasImage(hymn)) {
            mSheet.setIcon(R.drawable.musicsheet_available);
            invalidateOptionsMenu();
        }
    }
}
