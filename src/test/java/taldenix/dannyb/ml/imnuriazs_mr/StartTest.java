package taldenix.dannyb.ml.imnuriazs_mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Category;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Home;

public class StartTest extends AppTest {
    @Test
    public void firstStartOnlineFillsFromServer() throws Exception {
        Home home = firstStart();
        assertTrue(MyApplication.getPrefsController().isDatabasePopulated());
        assertEquals(12, Hymn.all().size());
        assertEquals(4, Category.all().size());
    }
}
