package taldenix.dannyb.ml.imnuriazs_mr.utils.classes;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.data.RealmController;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Category;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Strophe;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.BaseAppCompatActivity;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.DatabasePopulationListener;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.exceptions.RealmException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to refresh realm data given the selected language for the songs
 */
public class RealmPopulater {
    // JSON keys
    private static final String KEY_IMNURI = "imnuri";
    public static final String KEY_CATEGORY = "categorie";
    public static final String KEY_TITLE = "titlu";
    public static final String KEY_NUMBER = "numar";
    public static final String KEY_KEY = "gama";
    public static final String KEY_STROPHES = "strofe";
    private static final String KEY_HAS_MP3 = "mp3";
    private static final String KEY_HAS_SHEET = "sheet";
    private DatabasePopulationListener listener;
    private Context mContext;

    public static RealmPopulater with(Context context, DatabasePopulationListener listener){
        return new RealmPopulater(context, listener);
    }

    private RealmPopulater(Context context, DatabasePopulationListener listener){
        mContext = context;
        this.listener = listener;
    }

    public void refreshRealmData(){
        boolean hasInternet = Functions.isConnectedToTheInternet(mContext);
        String hymnsLanguage = Language.getCurrentHymnsLanguage().getAlias();
        boolean databasePopulated = MyApplication.getPrefsController().isDatabasePopulated();

        if (!hasInternet && !hymnsLanguage.equals(Language.LANGUAGE_RO) && !databasePopulated){
            Language.setHymnsLanguageRo();
        } else if (!hasInternet && databasePopulated){
            showInternetErrorToast();
            listener.onPopulationFinished(false);
            return;
        }
        repopulateRealm();
    }

    /**
     * Clear all the realm data, inside the transaction that fills it again, so a failed fill
     * keeps the old data
     */
    private static void clearRealm(Realm realm){
        realm.delete(Hymn.class);
        realm.delete(Strophe.class);
        realm.delete(Category.class);
    }

    /**
     * Method used to repopulate Realm data, depending on the current selected language for the hymns
     */
    private void repopulateRealm(){
        new Worker().execute();
    }

    /**
     * Function used to show error toast when there is no internet connection, on the UI thread
     * also when the worker calls it
     */
    private void showInternetErrorToast(){
        ((BaseAppCompatActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, R.string.internet_problem, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Async task used to repopulate the whole realm
     */
    private class Worker extends AsyncTask<Void, Void, Boolean> {

        String currentLanguage;

        // This method runs in UI thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            currentLanguage = Language.getCurrentHymnsLanguage().getAlias();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean b;
            switch (currentLanguage){
                case Language.LANGUAGE_RO:
                    b = populateRomanian();
                    break;
                case Language.LANGUAGE_IT:
                    b = populateItalian();
                    break;
                case Language.LANGUAGE_DE:
                    b = populateGerman();
                    break;
                default:
                    b = false;
                    break;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Calls the listener to notify the UI is ready for updating itself
            listener.onPopulationFinished(success);
        }

        /**
         * This method is used to extract the data from the file, and set it in realm
         * @return weather the method was a success or not
         */
        private boolean populateRomanian(){
            try {
                String romanianJson;
                if (Functions.isConnectedToTheInternet(mContext)){
                    // Get database url
                    String url = "http://www.hymnsource.example/imnuri/json-ro";
                    // Get json from server
                    romanianJson = Functions.readFileFromUrl(url);
                } else {
                    // Get the json given the language offline
                    InputStream stream = MyApplication.getApplication()
                            .getResources()
                            .openRawResource(R.raw.ro);
                    // Get the string from the stream
                    romanianJson = Functions.inputStreamToString(stream);
                }
                JSONObject json = new JSONObject(romanianJson);
                return populate(json);
            } catch (JSONException e){
                e.printStackTrace();
                return false;
            }
        }

        /**
         * This method is used to extract the data from the file, and set it in realm
         * @return weather the method was a success or not
         */
        private boolean populateItalian(){
            try {
                if (Functions.isConnectedToTheInternet(mContext)){
                    // Get database url
                    String url = "http://www.hymnsource.example/imnuri/json-it";
                    // Get json from server
                    String italianJson = Functions.readFileFromUrl(url);
                    // Parse the json
                    JSONObject json = new JSONObject(italianJson);
                    return populate(json);
                } else {
                    showInternetErrorToast();
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
            return false;
        }

        private boolean populateGerman(){
            try {
                if (Functions.isConnectedToTheInternet(mContext)){
                    // Get database url
                    String url = "http://www.hymnsource.example/imnuri/json-de";
                    // Get json from server
                    String germanJson = Functions.readFileFromUrl(url);
                    // Parse the json
                    JSONObject json = new JSONObject(germanJson);
                    return populate(json);
                } else {
                    showInternetErrorToast();
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Given any file, populate the database with data
         * @return weather the method was a success or not
         */
        private boolean populate(JSONObject object){
            RealmController realmController = MyApplication.getRealmController();
            Realm newRealm = Realm.getDefaultInstance();

            try {
                newRealm.beginTransaction();
                clearRealm(newRealm);
                JSONArray array = object.getJSONArray(KEY_IMNURI);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String categorie = jsonObject.getString(KEY_CATEGORY);
                    JSONArray strophes = jsonObject.getJSONArray(KEY_STROPHES);
                    Category category;
                    RealmResults<Category> searchedCategories = realmController.searchCategory(categorie, newRealm);
                    if (searchedCategories.size() == 0) {
                        category = realmController.prepareCategory()
                                .setId(getNextID(Category.class, newRealm))
                                .setName(categorie);
                        newRealm.copyToRealmOrUpdate(category);
                    } else {
                        category = searchedCategories.first();
                    }
                    RealmList<Strophe> strophesList = new RealmList<>();
                    for (int j = 0; j < strophes.length(); j++) {
                        String content = strophes.getString(j);
                        Strophe s = realmController.prepareStrophe()
                                .setId(getNextID(Strophe.class, newRealm))
                                .setContent(content);
                        newRealm.copyToRealmOrUpdate(s);
                        strophesList.add(s);
                    }
                    int number = jsonObject.getInt(KEY_NUMBER);
                    String title = jsonObject.getString(KEY_TITLE);
                    String key = "";
                    if (jsonObject.has(KEY_KEY)) {
                        key = jsonObject.getString(KEY_KEY);
                    }
                    String searchable = Functions.stripAccents(number + ". " + title);
                    boolean hasMp3 = jsonObject.getBoolean(KEY_HAS_MP3);
                    boolean hasSheet = jsonObject.getBoolean(KEY_HAS_SHEET);
                    Hymn h = realmController.prepareHymn()
                            .setId(getNextID(Hymn.class, newRealm))
                            .setNumber(number)
                            .setTitle(title)
                            .setKey(key)
                            .setCategory(category)
                            .setSearchable(searchable)
                            .setHasMp3(hasMp3)
                            .setHasSheet(hasSheet)
                            .setStrophes(strophesList);
                    newRealm.copyToRealmOrUpdate(h);
                }
                newRealm.commitTransaction();
            } catch(JSONException | RealmException e){
                newRealm.cancelTransaction();
                e.printStackTrace();
                return false;
            } finally {
                newRealm.close();
            }
            return true;
        }

        /**
         * The method used to set the next current class id
         * @param c the class searched
         * @param r the current instance to a realm
         * @return the next id
         */
        private int getNextID(Class c, Realm r){
            Number m = r.where(c).max("id");
            return m != null ? m.intValue() + 1 : 1;
        }
    }
}
