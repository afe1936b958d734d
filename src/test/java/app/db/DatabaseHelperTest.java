package app.db;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Rows become objects through the constructor that fits their column types; String's stand in
     * for a model class here: (String) past a NULL column, (byte[]) for a BLOB column.
     */
    @Test
    public void rowsWithANullOrBlobColumnBecomeObjects() {
        DatabaseHelper cache = new DatabaseHelper(RuntimeEnvironment.getApplication());
        String date = "2024-03-01 10:00:00";
        cache.insertRow(DatabaseHelper.tableOne, new String[] {DatabaseHelper.tableOneColumn}, new String[] {date});

        assertEquals(List.of(date), cache.queryList(String.class, DatabaseHelper.tableOne,
                new String[] {"NULL", DatabaseHelper.tableOneColumn}, null, null, null, null, null, null));
        assertEquals(List.of(date), cache.queryList(String.class, DatabaseHelper.tableOne,
                new String[] {"CAST(" + DatabaseHelper.tableOneColumn + " AS BLOB)"}, null, null, null, null, null, null));
        cache.close();
    }
}
