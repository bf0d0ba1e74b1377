/*
 * Picks a random hymn, either from all hymns or from one category, and shows its number and title.
 * init inflates dialog_random, binds its views, fills the spinner with category names and adds the
 * view to the builder. Each spinner selection calls generateRandomHymn. That method reads the
 * selected index, fetches the matching hymns and takes their lowest and highest numbers. It then
 * draws a number in that span and looks it up. getRandomNumber returns the last number drawn.
 */
package taldenix.dannyb.ml.imnuriazs_mr.ui.partials;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.ganfra.materialspinner.MaterialSpinner;

import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Category;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Functions;

import io.realm.RealmResults;

/**
 * Class that controls the visual elements of the Random Hymn generator
 */

public class DialogRandom extends DialogMaterial{
    @BindView(R.id.tvPregenerated) TextView tvPreGenerated;
    @BindView(R.id.spCategories) MaterialSpinner spCategories;

    /**
     * Field initializers run before the constructor body, so the names exist when init builds the
     * adapter.
     */
    private String[] categoriesOptions = Category.toStringArray(Category.all());
    /**
     * Stays 0 until the first generation.
     */
    private int randomNumber;

    private DialogRandom(Context context) {
        super(context);
        init(context);
    }

    public static DialogRandom with(Context context) {
        return new DialogRandom(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        View mainView = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.dialog_random, null, false);
        // Binds to the inflated view rather than the window, because the view is not yet part of
        // any dialog.
        ButterKnife.bind(this, mainView);

        /// Set up the spinner click listener
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, categoriesOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategories.setAdapter(spinnerAdapter);
        spCategories.setFocusable(true);
        spCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                generateRandomHymn();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The second argument wraps the view in a scroll container.
        getBuilder().customView(mainView, true);
    }

    /**
     * Generate a random hymn and update the views based on the current selection
     */
    public void generateRandomHymn() {
        RealmResults<Hymn> hymns = getHymnsForCurrentSelection();
        generateRandom(hymns);
    }

    private void generateRandom(RealmResults<Hymn> options) {
        /// Get the minimum and maximum hymns to be obtained from our requested search group
        int min = options.min(Hymn.COLUMN_NUMBER).intValue();
        int max = options.max(Hymn.COLUMN_NUMBER).intValue();

        /// Gets a random number between the minimum and maximum.
        this.randomNumber = Functions.generateRandomNumber(min, max);
        // The hymn is looked up by number across all hymns, not only within `options`.
        Hymn h = Hymn.searchSingle(randomNumber);

        /// Set the randomly generated number
        String text = String.valueOf(h.getNumber()) + ". " + h.getTitle();
        tvPreGenerated.setText(text);
    }

    private RealmResults<Hymn> getHymnsForCurrentSelection() {
        int selection = getSpinnerSelectionIndex();

        RealmResults<Hymn> results;
        // Index 0 selects the whole collection instead of a category.
        if (selection == 0) {
            results = Hymn.all();
        } else {
            // Finds the category by the name at the same index, so the adapter and
            // categoriesOptions must stay in the same order.
            Category category = Category.find(categoriesOptions[selection]);
            results = category.getHymns();
        }

        return results;
    }

    public int getRandomNumber() {
        return this.randomNumber;
    }

    public int getSpinnerSelectionIndex() {
        return spCategories.getSelectedItemPosition();
    }
}
