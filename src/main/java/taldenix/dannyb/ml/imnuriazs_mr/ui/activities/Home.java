package taldenix.dannyb.ml.imnuriazs_mr.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Category;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.fragments.FragmentHymnsList;
import taldenix.dannyb.ml.imnuriazs_mr.ui.partials.DialogRandom;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Functions;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the main view that the user will see, by this reason, some checks to
 * be ready to use the aplication are handled here.
 * These checks are:
 *  - Check if the user is opening the aplication for first time in order to populate the database.
 *  - Check if the write permission has been granted.
 * This Activity extends {@link BaseAppCompatActivity} to follow the theme chosen by the user.
 */
public class Home extends BaseAppCompatActivity
{
    /**
     * Tag used to identify the FragmentHymnsList fragment.
     */
    public static final String TAG_ACTIVE_FRAGMENT = "active_fragment";

    /**
     * The toolbar used.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    /**
     * A result object is the combination of all graphic elements for the nav drawer
     * The Drawer builder is used to create the drawer. The drawer components is stored into a
     * class global variable because it has to be used on each onResume of the activity and
     * into the events that change the selected drawer item.
     */
    private Drawer result = null;

    /**
     * This is the fragment that shows the list of hymns / favorites / categories.
     * It is created once the activity is created and its hymns are replaced when a drawer
     * item is selected.
     */
    private FragmentHymnsList fragmentHymnsList;

    /**
     * Handles the creating of the activity.
     * @param savedInstanceState   A bundle with params to retrieve the activity data if any.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters in this method. The start counter is incremented before the drawer reads
        // it, so on the first launch getTimesStarted() is 1 and the drawer opens once. If
        // population succeeds, Home is restarted and the drawer is rebuilt from the populated
        // categories.
        super.onCreate(savedInstanceState);

        // 0. Set the content view.
        setContentView(R.layout.activity_home);

        // 0. Bind the layout to the view.
        ButterKnife.bind(this);
        // 0. Update times started on Shared Preferences.
        MyApplication.getPrefsController().incrementTimesStarted();

        // 1. Check if we have to populate database.
        if(!MyApplication.getPrefsController().isDatabasePopulated())
            populateDatabase(this);

        // 2. Define basic needed things before ask for write permission.

        setSupportActionBar(toolbar);  // Add actionBar
        // The fragment is created before the drawer is built because the item click listener,
        // fired at once by setSelection below, writes hymns into it.
        fragmentHymnsList = new FragmentHymnsList();

        // HEADER of AccountHeader
        final IProfile profile = new ProfileDrawerItem()
                .withName("Hymnal")
                .withEmail("www.hymnal.example")
                .withIcon(getResources().getDrawable(R.mipmap.ic_launcher));

        // ACCOUNT HEADER
        AccountHeader accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header) // Header imatge
                .addProfiles(profile)
                .withSavedInstance(savedInstanceState)
                .build();

        // Define the drawer behaviour for the drawer
        result = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withAccountHeader(accountHeader)
                    .addDrawerItems(getDrawerItems()) // Add the created drawer items.
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        // Items are told apart only by the tag strings set in getDrawerItems. A
                        // new item needs a matching branch here, or a click on it loads nothing.
                        @Override
                        public boolean onItemClick(View view, int position, IDrawerItem iDrawerItem) {
                            // Get tag of the selected item.
                            String tag  = (String) iDrawerItem.getTag();

                            // Load all the hymns
                            if (tag.equals(getString(R.string.tag_all))) {
                                RealmResults<Hymn> hymns = Hymn.all();
                                fragmentHymnsList.setHymns(hymns);
                            } // Load favorite hymns.
                            else if (tag.equals(getString(R.string.tag_favorites))){
                                RealmResults<Hymn> hymns = Hymn.getFavorites();
                                fragmentHymnsList.setHymns(hymns);
                            } // Random hymns
                            else if (tag.equals(getString(R.string.tag_random))){
                                // Random, Settings and About have no list of their own, so the
                                // selection goes back to identifier 100 (All hymns). Passing true
                                // fires this listener again, which reloads all hymns.
                                result.setSelection(100L, true);
                                showRandomHymnDialog();
                            } // Start settings activity.
                            else if (tag.equals(getString(R.string.tag_settings))) {
                                // Reset drawer, because after the settings is selected it continues
                                // illuminated and no fragment is showed.
                                result.setSelection(100L, true);
                                Intent i = new Intent(Home.this, Settings.class);
                                startActivity(i);
                            } // Start About activity.
                            else if (tag.equals(getString(R.string.tag_about))) {
                                // Reset drawer, because after the about is selected it continues
                                // illuminated and no fragment is showed.
                                result.setSelection(100L, true);
                                Intent i = new Intent(Home.this, About.class);
                                startActivity(i);
                            }// List all the categories.
                            else if (tag.equals(getString(R.string.tag_category_item))) {
                                PrimaryDrawerItem drawerItem = (PrimaryDrawerItem) iDrawerItem;
                                // The category is looked up by the item's displayed name, so that
                                // name must be exactly what category.getName() gave in
                                // getDrawerItems.
                                Category category = Category.find(drawerItem.getName().toString());
                                RealmResults<Hymn> hymns = category.getHymns();
                                fragmentHymnsList.setHymns(hymns);
                            }
                            // Returning false does not consume the click, so the drawer keeps its
                            // default handling.
                            return false;
                        }
                    }).withSavedInstance(savedInstanceState)
                    .withShowDrawerOnFirstLaunch(MyApplication.getPrefsController().getTimesStarted() == 1)  //open the drawer only once - the first time the application has been started.
                    .build();

        //Show the first fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragmentHymnsList, TAG_ACTIVE_FRAGMENT)
                .commit();

        // Set the selected Drawer item.
        result.setSelection(100L, true);

        //Request for write permission if we do not already have it.
        if(!Functions.hasWritePermission(this)) {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Functions.REQUEST_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case Functions.REQUEST_WRITE_STORAGE:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading index 0.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.yes_write_permission, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.no_write_permission,
                            Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * This is a android lifecycle call. This is the onResume because when we press the fav heart
     * this drawer item has to be updated, and this is the easiest way to update it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Detect when we are on favorites.
        if(result.getCurrentSelectedPosition() == 2) {
            // Load favorite hymns.
            RealmResults<Hymn> hymns = Hymn.getFavorites();
            // Favorites are reloaded on every resume so that hearts toggled in HymnPresenter show
            // up. Position 2 is Favorites because All hymns counts as 1, as onBackPressed assumes.
            // Reordering getDrawerItems changes both checks.
            fragmentHymnsList.setHymns(hymns);
        }
    }

    private void showRandomHymnDialog()
    {
        final DialogRandom randomDialog = DialogRandom.with(this);
        randomDialog.setDialogTitle(R.string.dialog_random_title)
                .setPositiveText(getString(R.string.dialog_random_accept))
                .setNegativeText(getString(R.string.dialog_random_dismiss))
                .setNeutralText(getString(R.string.dialog_random_neutral))
                .setPositiveClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The "number" extra is the 1-based hymn number that HymnPresenter reads
                        // in onCreate and turns into page number - 1.
                        int number = randomDialog.getRandomNumber();
                        Intent i = new Intent(Home.this, HymnPresenter.class);
                        i.putExtra("number", number);
                        startActivity(i);
                        randomDialog.dismissDialog();
                    }
                })
                .setNegativeClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        randomDialog.dismissDialog();
                    }
                })
                .setNeutralClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // This draws another number and leaves the dialog open. Only the positive
                        // and negative buttons dismiss it.
                        randomDialog.generateRandomHymn();
                    }
                })
                .showDialog();
    }

    /**
     * This simple method two things:
     *   1 - Create each item for the drawer and put is tag.
     *   2 - Returns an array with the created items.
     * @return An array of IDrawerItem with each item created and its tag.
     */
    IDrawerItem[] getDrawerItems()
    {
        // List containing drawer items.
        List<IDrawerItem> items = new ArrayList<>();
        
        // All hymns Item.
        IDrawerItem allHymnsItem = new PrimaryDrawerItem()
                .withName(R.string.action_all_hymns)
                .withIcon(R.drawable.ic_queue_music_blue_grey_600_24dp)
                .withIdentifier(100L)
                .withTag(getString(R.string.tag_all));
        // Add the drawer item to the items array.
        items.add(allHymnsItem);

        // Favorites Item.
        IDrawerItem favoritesItem = new PrimaryDrawerItem()
                .withName(R.string.fragment_favorites)
                .withIcon(R.drawable.ic_favorite_blue_grey_600_24dp)
                .withTag(getString(R.string.tag_favorites));
        // Add the drawer item to the items array.
        items.add(favoritesItem);

        // Random Item
        IDrawerItem randomItem = new PrimaryDrawerItem()
                .withName(R.string.fragment_random)
                .withIcon(R.drawable.ic_games_blue_grey_600_24dp)
                .withTag(getString(R.string.tag_random));
        // Add the drawer item to the items array.
        items.add(randomItem);

        // Settings Item.
        IDrawerItem settingsItem = new PrimaryDrawerItem()
                .withName(R.string.action_settings)
                .withIcon(R.drawable.ic_settings_blue_grey_600_24dp)
                .withTag(getString(R.string.tag_settings));
        // Add the drawer item to the items array.
        items.add(settingsItem);

        // About Item.
        IDrawerItem aboutItem = new PrimaryDrawerItem()
                .withName(R.string.action_about)
                .withIcon(R.drawable.ic_description_blue_grey_600_24dp)
                .withTag(getString(R.string.tag_about));
        // Add the drawer item to the items array.
        items.add(aboutItem);

        // Section for selection items.
        IDrawerItem sectionItem = new SectionDrawerItem()
                .withName(R.string.section_categories)
                .withTag(getString(R.string.tag_selection));
        // Add the drawer item to the items array.
        items.add(sectionItem);

        // Get all the categories from Realm.
        List<Category> categories = Category.all();

        // Create a drawer item for all the categories.
        for(Category category : categories) {
            // All category items share one tag and get no identifier, so the click listener tells
            // them apart by name only.
            IDrawerItem categoryItem = new PrimaryDrawerItem()
                    .withName(category.getName())
                    .withIcon(R.drawable.ic_chevron_right_blue_grey_600_24dp)
                    .withTag(Category.CATEGORY_ITEM);
            items.add(categoryItem);
        }

        // Create array for drawer items.
        IDrawerItem[] array = new IDrawerItem[items.size()];

        // Convert list to array.
        return items.toArray(array);
    }

    /**
     * The onBackPressed method is overriden in order to prevent to return when the selected
     * drawer item is the "all hymns" item. This is done in order to return from any other
     * drawer item to "all hymns" fragment, but can not be closed from any position except from
     * the "all hymns" drawer item position.
     */
    @Override
    public void onBackPressed()
    {
        // Position 1 is All hymns. From any other item, Back returns there instead of leaving, so
        // the activity closes only from All hymns.
        if(result.getCurrentSelectedPosition() != 1){
            // 100L is the identifier given to All hymns in getDrawerItems. No other item gets one.
            result.setSelection(100L, true);
        } else {
            super.onBackPressed();
        }
    }
}
