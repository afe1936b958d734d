/*
 * Keeps one shared SQLiteOpenHelper for a database whose name, two table names, their column names
 * and create statements are decoded once when the class loads. The constructor opens the database
 * at once, so onCreate or onUpgrade (version 2) runs before it returns. getInstance reuses that
 * object and only refreshes the static context. insertRow and updateRows build SQL from decoded
 * pieces plus the table and column names the caller passes, and bind every value as a string.
 * countRows, queryString, queryList and rawQueryList read data, and the two list readers pass
 * their cursor to cursorToList, which builds model objects by reflection from each row's column
 * types.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.dratatec.ownconnectsdk.ConnectManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONArray;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static and shared by every caller: setContext writes it through an instance, so each
     * getInstance call replaces it with that caller's context.
     */
    public static Context context;
    /**
     * The one object getInstance hands out; it is created on the first call and nothing in this
     * class sets it back to null.
     */
    private static DatabaseHelper instance;
    /**
     * These names and the SQL pieces below are built once, at class load, by ConnectManager.decodeBytes.
     * The table names are spliced into SQL text as given.
     */
    public static final String databaseName = new String(ConnectManager.decodeBytes(new int[] { -131607347, -823919696, 1020123893, -681021764, 467091950, -197714206, -954494492, -1143652969, 428661569, -22168665, -692676820, -1941757639, -1276873019 }, new int[] { 15, 21, 13, 13, 22, 15, 14, 2, 18, 3, 7, 11, 1 }));
    public static final String tableOne = new String(ConnectManager.decodeBytes(new int[] { -1913244047, 907163367, 648952733, -495738130, 572227155, 1028004673, 1803052481, -823451733, 143242933, 249321805, -1331850058, -148193697, 836201283, 1550647701, 311731091 }, new int[] { 7, 20, 3, 11, 19, 3, 8, 11, 4, 2, 10, 20, 12, 2, 3 }));
    /**
     * Decoded from exactly the same two arrays as tableOne, so tableOneColumn always holds the
     * same text as tableOne.
     */
    public static final String tableOneColumn = new String(ConnectManager.decodeBytes(new int[] { -1913244047, 907163367, 648952733, -495738130, 572227155, 1028004673, 1803052481, -823451733, 143242933, 249321805, -1331850058, -148193697, 836201283, 1550647701, 311731091 }, new int[] { 7, 20, 3, 11, 19, 3, 8, 11, 4, 2, 10, 20, 12, 2, 3 }));
    /**
     * Used in createTableTwoSql, in resetDatabase and in the upgrade branch of onUpgrade.
     */
    public static final String tableTwo = new String(ConnectManager.decodeBytes(new int[] { -1503540899, -617758374, 1544342339, -1975812104, 1260167793, -1043287971 }, new int[] { 10, 19, 22, 11, 14, 18 }));
    /**
     * tableTwoColumnOne to tableTwoColumnFour are spliced in this order both into
     * createTableTwoSql and into the statement in onUpgrade that lists them twice.
     */
    public static final String tableTwoColumnOne = new String(ConnectManager.decodeBytes(new int[] { 885631129, -132952685, 1763865894, -1371930220, -1836786239, 1521942138, 1924752742, -1352853197 }, new int[] { 23, 2, 4, 2, 2, 12, 15, 14 }));
    public static final String tableTwoColumnTwo = new String(ConnectManager.decodeBytes(new int[] { -1286740512, 829728566, -1787304070, 728997661, -1521241417, 1909008223 }, new int[] { 19, 4, 22, 11, 7, 18 }));
    public static final String tableTwoColumnThree = new String(ConnectManager.decodeBytes(new int[] { 1378236043, -1572359529, 1315801588, 241533619, -1218356933, 1631374954, 756512458 }, new int[] { 7, 7, 21, 21, 16, 9, 1 }));
    public static final String tableTwoColumnFour = new String(ConnectManager.decodeBytes(new int[] { 1035396186, 482552029, 735514096, 711300540, 829613964, -1527755128, -371645117, 564418932, -172622681, -861623145 }, new int[] { 9, 11, 12, 2, 16, 5, 4, 18, 18, 21 }));
    /**
     * Decoded text with tableOne and then tableOneColumn spliced in. It opens with the same
     * decoded prefix as createTableTwoSql.
     */
    private static final String createTableOneSql = ((((new String(ConnectManager.decodeBytes(new int[] { -750572826, 723592495, 1778671023, -314506071, -1389539206, -615526017, 1493529801, 1525656097, -1771960182, 2034442536, 1301947967, -1740683993, 28006528, 1713676723, 1004155775, 570944933, -454259027, 981461789, -861352292, -384007222, -2062246907, -1582715799, -1758681909, 714391947, 726977376, 457521306, 680200232 }, new int[] { 16, 4, 12, 10, 10, 6, 19, 7, 11, 7, 7, 8, 2, 15, 11, 20, 20, 19, 17, 10, 18, 7, 7, 14, 16, 12, 6 })) + tableOne) + new String(ConnectManager.decodeBytes(new int[] { 1493184773, -1873788773 }, new int[] { 3, 17 }))) + tableOneColumn) + new String(ConnectManager.decodeBytes(new int[] { -1452054398, 724202223, -1952411524, -782052171, -1916520489, 265428354, 1264849384, 1420637586, -1472976768, -2116880284, 25396323, -1115287556, 174364748, 673826702, 995993652 }, new int[] { 2, 23, 15, 6, 12, 14, 12, 22, 8, 1, 19, 13, 22, 16, 24 })));
    /**
     * Splices tableTwo and its columns tableTwoColumnOne to tableTwoColumnFour between decoded pieces,
     * in that order.
     */
    private static final String createTableTwoSql = ((((((((((new String(ConnectManager.decodeBytes(new int[] { -750572826, 723592495, 1778671023, -314506071, -1389539206, -615526017, 1493529801, 1525656097, -1771960182, 2034442536, 1301947967, -1740683993, 28006528, 1713676723, 1004155775, 570944933, -454259027, 981461789, -861352292, -384007222, -2062246907, -1582715799, -1758681909, 714391947, 726977376, 457521306, 680200232 }, new int[] { 16, 4, 12, 10, 10, 6, 19, 7, 11, 7, 7, 8, 2, 15, 11, 20, 20, 19, 17, 10, 18, 7, 7, 14, 16, 12, 6 })) + tableTwo) + new String(ConnectManager.decodeBytes(new int[] { -1324996484 }, new int[] { 8 }))) + tableTwoColumnOne) + new String(ConnectManager.decodeBytes(new int[] { -1774151520, -1277664084, -1605883277, 1418298849, -1174074349, 1775134999, -1045772230, 615482000, -1362982368, 735140452, 2092174368, -1233231623, 220856218, -1993582236, 1645120058 }, new int[] { 17, 1, 13, 22, 10, 5, 5, 3, 12, 1, 6, 9, 16, 3, 20 }))) + tableTwoColumnTwo) + new String(ConnectManager.decodeBytes(new int[] { -824048109, 1239695216, -763198234, 1421371109, 975939360, 1460949454, 1951859649, 941577518, 1628192947, 734273318 }, new int[] { 12, 24, 4, 24, 19, 6, 20, 4, 2, 13 }))) + tableTwoColumnThree) + new String(ConnectManager.decodeBytes(new int[] { 1111500218, 706649822, -1588497168, 1477087589, -2139663325, -464452478, 566388152, 1424878333, -1171801182, 982519353, -680640897, 603214294, 718720897, 1437753116, 1560644528 }, new int[] { 17, 23, 14, 24, 8, 2, 2, 13, 23, 15, 16, 2, 12, 18, 13 }))) + tableTwoColumnFour) + new String(ConnectManager.decodeBytes(new int[] { 187439681, -2102305234, -897343971, 695730076, -431828740, 508704700, -187543448, 1375827287, 1159217584, 1126617185, -1633168799, 1675643074, -1533752659, 940159494, 1850214643, -47333633, 277063293, 840996730, 2037277029, -348481784, -618981330, 220851599, -1264082937, -59289063 }, new int[] { 1, 19, 17, 23, 6, 14, 6, 24, 21, 20, 1, 2, 15, 4, 24, 10, 11, 16, 16, 15, 14, 5, 18, 17 })));
    public DatabaseHelper(Context context) {
        // No cursor factory, version 2. A fresh file goes to onCreate and is stamped 2. A file
        // stored at version 1 goes to onUpgrade, whose single branch handles oldVersion below 2.
        super(context, databaseName, null, 2);
        // The static context is set before the database is opened, so it is already in place while
        // onCreate or onUpgrade run.
        setContext(context);
        SQLiteDatabase db = getWritableDatabase();
        // opening the database here runs onCreate/onUpgrade right away
        db.getVersion();
    }

    /**
     * Only the first call builds the helper and opens the database. The helper then stays bound to
     * the context given on that call. Later calls only swap the static context through setContext.
     */
    public static DatabaseHelper getInstance(Context context) {

        if (instance == null) {
            instance = new DatabaseHelper(context);
        } else {
            instance.setContext(context);
        }

        return instance;
    }

    /**
     * Runs one decoded statement with tableTwo appended, then the same statement with tableOne,
     * then onCreate on the same connection. Nothing here opens a transaction, so each statement is
     * committed on its own, and a throw partway leaves the earlier ones applied.
     */
    public void resetDatabase() {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL(new String(ConnectManager.decodeBytes(new int[] { -1268920049, 1923681019, 49493151, 995038473, 924868727, -337860055, 1528336003, -116628443, -1502996034, 1365730470, -365326209, -119294317, 1188149058, -605753280, 683330729, 297116001, -316370012, 1179283578, 1967615930, 1793235366, -1842638720 }, new int[] { 6, 15, 1, 4, 16, 7, 1, 4, 23, 22, 7, 1, 14, 1, 21, 2, 18, 13, 20, 11, 2 })) + tableTwo);
        db.execSQL(new String(ConnectManager.decodeBytes(new int[] { -1268920049, 1923681019, 49493151, 995038473, 924868727, -337860055, 1528336003, -116628443, -1502996034, 1365730470, -365326209, -119294317, 1188149058, -605753280, 683330729, 297116001, -316370012, 1179283578, 1967615930, 1793235366, -1842638720 }, new int[] { 6, 15, 1, 4, 16, 7, 1, 4, 23, 22, 7, 1, 14, 1, 21, 2, 18, 13, 20, 11, 2 })) + tableOne);

        // Calling onCreate directly runs createTableTwoSql and then createTableOneSql again. The
        // stored version number stays as it is.
        onCreate(db);

        System.out.println("PRINT TRUNCATED");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createTableTwoSql runs before createTableOneSql, and onUpgrade keeps the same order.
        // SQLiteOpenHelper runs onCreate inside a transaction, so if either statement throws,
        // neither is kept and no version is stored.
        db.execSQL(createTableTwoSql);
        db.execSQL(createTableOneSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("PRINT MASUK ONUPGRADE " + oldVersion + " dan " + newVersion);

        // SQLiteOpenHelper calls onCreate for a version 0 file, so oldVersion here is at least 1.
        // With newVersion 2, this branch runs only when oldVersion is 1. A later bump to 3 would
        // arrive with oldVersion 2 and skip it.
        if (oldVersion < 2) {
            // Statement on tableTwo, then createTableTwoSql. All four statements share the
            // framework's upgrade transaction, so a failure keeps the old version.
            db.execSQL(new String(ConnectManager.decodeBytes(new int[] { -800111030, -840330975, 1099490985, 418268594, 1609737369, -436954874, 1429054348, -1148173247, -1858059655, 641966404, -771942752, -1490484093 }, new int[] { 22, 13, 1, 8, 9, 3, 22, 14, 8, 23, 10, 11 })) + tableTwo + new String(ConnectManager.decodeBytes(new int[] { -414375712, -1376807793, -782666952, -1592877643, 273150091, 691644128, 1218527395, 1108021691, -377470297, 285556314, 134690480, -278807398, 900809321, 490414726, -1347233226, 1642531272, -1613145753, -1455920497, 786319758, -1183397713, 1077885501, -707142905 }, new int[] { 8, 6, 22, 9, 22, 7, 21, 20, 3, 10, 22, 10, 18, 11, 23, 2, 14, 15, 17, 23, 7, 11 })));
            db.execSQL(createTableTwoSql);
            // Built the way insertRow builds its SQL: same prefix, tableTwo, same opener, then
            // tableTwoColumnOne to tableTwoColumnFour joined by insertRow's column
            // separator. After another decoded piece, the same four names are listed again.
            db.execSQL(new String(ConnectManager.decodeBytes(new int[] { -1460516588, 778758598, -1431582054, 1024811617, -254194775, 89400310, -192398224, -2018955916, -371940556, 1903250088, -185528137, 612589566 }, new int[] { 8, 5, 3, 18, 10, 16, 14, 13, 21, 1, 20, 18 })) + tableTwo + new String(ConnectManager.decodeBytes(new int[] { 1493184773, -1873788773 }, new int[] { 3, 17 })) + tableTwoColumnOne + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 })) + tableTwoColumnTwo + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 })) + tableTwoColumnThree + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 })) + tableTwoColumnFour + new String(ConnectManager.decodeBytes(new int[] { 1249495674 }, new int[] { 6 })) + new String(ConnectManager.decodeBytes(new int[] { 1913052776, -899432486, -267289025, 2021967710, 319049355, 886743447, 1421062752, -255785561 }, new int[] { 20, 21, 14, 12, 1, 7, 24, 11 })) + tableTwoColumnOne + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 })) + tableTwoColumnTwo + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 })) + tableTwoColumnThree + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 })) + tableTwoColumnFour + new String(ConnectManager.decodeBytes(new int[] { 660153345 }, new int[] { 5 })) + new String(ConnectManager.decodeBytes(new int[] { -1265790695, 1247404207, -1657635681, 10185120, 1761949451, -280137906, 1301345850, -886986790, -1748020769, 337414775, -1960272764, 386106856, 933247182, -1029230840, 725227268, 1677128634 }, new int[] { 17, 21, 11, 5, 19, 8, 21, 19, 22, 14, 19, 20, 23, 12, 15, 4 })));
            // Runs last, following createTableTwoSql as in onCreate.
            db.execSQL(createTableOneSql);
        }

    }

    /**
     * The statement is a decoded prefix, nameTable and a decoded opener, then the column names, a
     * decoded middle piece and one decoded piece per value. The values are then bound as strings.
     * Returns true when executeInsert gives a row id above 0; it gives -1 when no row is inserted,
     * which yields false.
     */
    public boolean insertRow(String nameTable, String[] columns, String[] values) {
        boolean res = false;
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement mInsertStmt;

        String parSql = new String(ConnectManager.decodeBytes(new int[] { -1460516588, 778758598, -1431582054, 1024811617, -254194775, 89400310, -192398224, -2018955916, -371940556, 1903250088, -185528137, 612589566 }, new int[] { 8, 5, 3, 18, 10, 16, 14, 13, 21, 1, 20, 18 })) + nameTable + new String(ConnectManager.decodeBytes(new int[] { 1493184773, -1873788773 }, new int[] { 3, 17 }));

        // The separator goes after every column but the last. For columns {a, b, c} this gives a,
        // separator, b, separator, c.
        for (int i = 0; i < columns.length; i++) {
            if (i == (columns.length - 1)) {
                parSql += columns[i];
            } else {
                parSql += columns[i] + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 }));
            }
        }

        parSql += new String(ConnectManager.decodeBytes(new int[] { -1725830838, -263978724, 1928113754, -725450858, -213058719, -1502222836, -1602856379, 1602843519, 1242712108 }, new int[] { 3, 13, 17, 17, 3, 16, 12, 8, 22 }));

        // Adds one piece per entry in values. The index equal to columns.length - 1 gets the
        // three-int piece and every other index gets the two-int piece. For three columns and
        // three values that is two short pieces followed by the long one.
        for (int i = 0; i < values.length; i++) {
            if (i == (columns.length - 1)) {
                parSql += new String(ConnectManager.decodeBytes(new int[] { -2069897465, -1443322740, 1322412240 }, new int[] { 15, 10, 22 }));
            } else {
                parSql += new String(ConnectManager.decodeBytes(new int[] { 1677665389, -846512283 }, new int[] { 20, 14 }));
            }
        }

        // No catch surrounds this, so an SQLiteException thrown while compiling, for example for a
        // table or column the database does not have, leaves this method.
        mInsertStmt = db.compileStatement(parSql);
        mInsertStmt.clearBindings();
        // values[i] is bound to parameter i + 1, all as text, so the column's affinity decides the
        // type that gets stored. bindString rejects a null entry.
        mInsertStmt.bindAllArgsAsStrings(values);

        res = mInsertStmt.executeInsert() > 0;
        mInsertStmt.close();

        return res;
    }

    /**
     * Builds the statement from a decoded prefix, nameTable and a decoded piece, then each column
     * followed by a decoded piece, with a different piece after the last column. When a condition
     * is given, a decoded piece, the condition text as it stands and a closing piece are added.
     * values are bound before conditionValues, so the column placeholders take the lowest indexes.
     */
    public boolean updateRows(String nameTable, String[] columns, String[] values, String condition, String[] conditionValues) {
        boolean res = false;
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement mUpdateStmt;

        String parSql = new String(ConnectManager.decodeBytes(new int[] { 179421996, -1299744976, 117625121, -2078793151, 1235878788, -1439982002, 1878111808 }, new int[] { 21, 19, 6, 20, 15, 19, 1 })) + nameTable + new String(ConnectManager.decodeBytes(new int[] { -938443014, -322792232, -525051814, -1297750510, 1711858180 }, new int[] { 15, 6, 12, 19, 4 }));

        for (int i = 0; i < columns.length; i++) {
            if (i == (columns.length - 1)) {
                parSql += columns[i] + new String(ConnectManager.decodeBytes(new int[] { 255936209, -2113238903, 754731711, -1362879531 }, new int[] { 22, 20, 18, 13 }));
            } else {
                parSql += columns[i] + new String(ConnectManager.decodeBytes(new int[] { -2014063109, -225962092, -1788806080, 729874568, 739651654 }, new int[] { 12, 14, 10, 11, 15 }));
            }

        }

        // The condition is inserted into the SQL text unchanged. conditionValues must then be
        // non-null, because its length is read, and it must fill the condition's placeholders.
        if (condition != null) {
            parSql += new String(ConnectManager.decodeBytes(new int[] { 688300089, 183934312, 141181245, -288513402, -1553290607, -1008397012, -1613725145 }, new int[] { 19, 21, 11, 7, 3, 10, 10 })) + condition + new String(ConnectManager.decodeBytes(new int[] { -29344781 }, new int[] { 8 }));

            mUpdateStmt = db.compileStatement(parSql);
            mUpdateStmt.clearBindings();
            // The arrays are joined values first. For example, values {x, y} and conditionValues
            // {z} give {x, y, z}, and x goes to index 1.
            String[] parameters = new String[values.length + conditionValues.length];
            System.arraycopy(values, 0, parameters, 0, values.length);
            System.arraycopy(conditionValues, 0, parameters, values.length, conditionValues.length);

            mUpdateStmt.bindAllArgsAsStrings(parameters);
        } else {
            // Without a condition, only the values array is bound and no condition text is added
            // to the statement.
            mUpdateStmt = db.compileStatement(parSql);
            mUpdateStmt.clearBindings();
            mUpdateStmt.bindAllArgsAsStrings(values);
        }

        // executeUpdateDelete returns the number of changed rows, so a statement that matches no
        // row returns false.
        res = mUpdateStmt.executeUpdateDelete() > 0;
        mUpdateStmt.close();

        return res;
    }

    /**
     * All arguments go straight to SQLiteDatabase.query, and the result is the cursor's row count.
     * With groupBy, groups are counted rather than rows. A limit caps the count: limit "5" with 12
     * matching rows gives 5.
     */
    public int countRows(String table, String[] columns, String condition, String[] conditionValues, String groupBy, String having, String order, String limit) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor cur = db.query(table, columns, condition, conditionValues, groupBy, having, order, limit);
        int count = cur.getCount();
        cur.close();
        return count;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Same query arguments as countRows. cursorToList maps each row to a modelClass object and
     * closes the cursor.
     */
    public <T> ArrayList<T> queryList(Class<T> modelClass, String table, String[] columns, String condition, String[] conditionValues, String groupBy, String having, String order, String limit) {
        SQLiteDatabase db = getWritableDatabase();

        return cursorToList(db.query(table, columns, condition, conditionValues, groupBy, having, order, limit), modelClass);
    }

    /**
     * Queries with a fixed decoded limit and reads only the first row. INTEGER values (getInt) and
     * TEXT values (getString) are appended in the order of columns, separated by the same decoded
     * separator that insertRow uses between column names. columns must be non-null. An empty
     * result gives "".
     */
    public String queryString(String table, String[] columns, String condition, String[] conditionValues, String groupBy, String having, String order) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor cur = db.query(table, columns, condition, conditionValues, groupBy, having, order, new String(ConnectManager.decodeBytes(new int[] { -2137842087 }, new int[] { 12 })));

        String result = new String();

        if (cur.getCount() > 0) {
            cur.moveToFirst();

            // A column of any other type adds neither a value nor its separator. For example,
            // columns {id, name} with the row (3, "ab") give "3", separator, "ab", and a NULL name
            // gives "3" followed by the separator.
            for (int i = 0; i < columns.length; i++) {
                if (i == (columns.length - 1)) {
                    // The type is checked by position i, but the value is fetched by name. The two
                    // agree because query returns the columns in the order they were passed.
                    if (cur.getType(i) == Cursor.FIELD_TYPE_INTEGER)
                        result += cur.getInt(cur.getColumnIndex(columns[i]));
                    else if (cur.getType(i) == Cursor.FIELD_TYPE_STRING) {
                        result += cur.getString(cur.getColumnIndex(columns[i]));
                    }
                } else {
                    if (cur.getType(i) == Cursor.FIELD_TYPE_INTEGER)
                        result += cur.getInt(cur.getColumnIndex(columns[i])) + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 }));
                    else if (cur.getType(i) == Cursor.FIELD_TYPE_STRING)
                        result += cur.getString(cur.getColumnIndex(columns[i])) + new String(ConnectManager.decodeBytes(new int[] { -1259060534 }, new int[] { 4 }));
                }
            }
        }

        cur.close();
        return result;
    }

    /**
     * Assembles its own SQL text from decoded pieces and runs it with rawQuery. Each column gets a
     * piece after it, plus a second piece except after the last. Then come a piece and the table.
     * The condition, groupBy, having and order clauses are each added only when they are non-null.
     * The cursor goes to cursorToList, which closes it.
     */
    public <T> ArrayList<T> rawQueryList(Class<T> modelClass, String table, String[] columns, String condition, String[] conditionValues, String groupBy, String having, String order, String limit) {
        JSONArray arr = new JSONArray();

        SQLiteDatabase db = getWritableDatabase();
        Cursor cur;
        String parSql = new String(ConnectManager.decodeBytes(new int[] { 1786036394, 1502704609, 2056084633, 1363785273, -1578233623, -1032410592, 433629314, -1264547812, -1645218665, 1431193445, -508936574, 530883752, 793327994, -280792313, -1398258771, -305297372 }, new int[] { 21, 14, 1, 22, 6, 7, 2, 9, 4, 18, 15, 15, 10, 16, 17, 6 }));

        for (int i = 0; i < columns.length; i++) {
            parSql += columns[i] + new String(ConnectManager.decodeBytes(new int[] { 660153345 }, new int[] { 5 }));

            if (i < (columns.length - 1)) {
                parSql += new String(ConnectManager.decodeBytes(new int[] { 1566532302, 1901954113 }, new int[] { 4, 1 }));
            }
        }

        parSql += new String(ConnectManager.decodeBytes(new int[] { -80669631, -900374248, 1381274293, 1686019785, -992380427, 214135311 }, new int[] { 1, 2, 24, 9, 20, 4 })) + table;

        if (condition != null) {
            parSql += new String(ConnectManager.decodeBytes(new int[] { 688300089, 183934312, 141181245, -288513402, -1553290607, -1008397012, -1613725145 }, new int[] { 19, 21, 11, 7, 3, 10, 10 })) + condition;
        }

        if (groupBy != null) {
            parSql += new String(ConnectManager.decodeBytes(new int[] { -297665710, -1256806169, 1050858651, 665741695, -1005671699, 1242272605, 1312869976, 1964253460, 1786092482, -863843498 }, new int[] { 17, 5, 6, 23, 9, 21, 17, 7, 12, 18 })) + groupBy;
        }

        if (having != null) {
            parSql += new String(ConnectManager.decodeBytes(new int[] { -1018977269, -321569543, -1221098843, -2095181506, -2078203210, 827458766, 2083554176, 37898949, 520460287, -2038163212 }, new int[] { 5, 10, 1, 6, 7, 16, 10, 16, 12, 13 })) + having;
        }

        if (order != null) {
            parSql += new String(ConnectManager.decodeBytes(new int[] { -106028844, -963697118, -1265395407, -1267044588, -1869374148, 880100878, 1474445624 }, new int[] { 8, 7, 20, 11, 17, 12, 9 })) + order;

            // limit is nested inside the order check, so it is added only when order is non-null:
            // order null with limit "10" adds no limit text.
            if (limit != null) {
                parSql += new String(ConnectManager.decodeBytes(new int[] { 1071187609, -1417329418, 958057349, -157088472, 1909531981, -400747032, 705115657, -1982265801 }, new int[] { 11, 4, 18, 15, 2, 10, 23, 11 })) + limit;
            }
        }

        // The full SQL text, including the condition, is printed to standard output on every call.
        System.out.println("PRINT QUERY " + parSql);

        // A null conditionValues becomes an empty array, so the condition must then contain no
        // placeholders.
        if (conditionValues != null) {
            cur = db.rawQuery(parSql, conditionValues);
        } else {
            cur = db.rawQuery(parSql, new String[] {});
        }
        return cursorToList(cur, modelClass);
    }

    /**
     * Turns each row into a modelClass object through a public constructor whose parameters follow
     * the row's columns: INTEGER as int, TEXT as String, BLOB as byte[]. FLOAT and NULL columns add
     * no parameter.
     * A row whose constructor is missing or throws is logged and skipped, so the list can be
     * shorter than the cursor. For example, the row (7, "ab") calls the constructor (int, String)
     * with 7 and "ab". The cursor is closed afterwards.
     */
    public <T> ArrayList<T> cursorToList(Cursor cur, Class<T> modelClass) {
        ArrayList<T> listObj = new ArrayList<>();

        if (cur.getCount() > 0) {
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                // Types are worked out again for every row, because SQLite stores a type per
                // value. One query can therefore call different constructors: a row (5, "a") calls
                // (int, String), and a row (NULL, "b") calls (String).
                ArrayList<Class<?>> listTypeClass = new ArrayList<>();
                for (int i = 0; i < cur.getColumnCount(); i++) {

                    switch (cur.getType(i)) {
                        case Cursor.FIELD_TYPE_BLOB:
                            listTypeClass.add(byte[].class);

                            break;
                        // FLOAT adds no parameter here. The value loop below also skips it, which
                        // keeps the two arrays the same length.
                        case Cursor.FIELD_TYPE_FLOAT:

                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            listTypeClass.add(int.class);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            // nanti diedit, tidak bisa di cast
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            listTypeClass.add(String.class);

                            break;
                    }
                }

                Class<?>[] arrTypeClass = listTypeClass.toArray(new Class<?>[listTypeClass.size()]);
                Object[] arrTypeValue = new Object[arrTypeClass.length];

                // j counts only the values that are kept. It must skip exactly the cases the type
                // loop skips, or the values would no longer line up with the parameter types.
                for (int i = 0, j = 0; i < cur.getColumnCount(); i++) {
                    switch (cur.getType(i)) {
                        case Cursor.FIELD_TYPE_BLOB:
                            arrTypeValue[j++] = cur.getBlob(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:

                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            // The value is boxed as Integer, and newInstance unboxes it for the
                            // int.class parameter.
                            arrTypeValue[j++] = cur.getInt(i);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            // nanti diedit, tidak bisa di cast
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            arrTypeValue[j++] = cur.getString(i);
                            break;
                    }
                }

                try {
                    // getConstructor finds only public constructors whose parameter types match
                    // exactly, so a constructor that takes long or Integer is not found. The
                    // NoSuchMethodException that results is caught below.
                    Constructor<T> constructor = modelClass.getConstructor(arrTypeClass);
                    listObj.add(constructor.newInstance(arrTypeValue));
                } catch (Exception e) {
                    // A row that fails only prints the exception, and the loop goes on to the next
                    // row.
                    System.out.println("PRINT E" + e);
                }

                // This is reached for every row, because the catch above swallows the failure, so
                // the loop always moves forward to the end.
                cur.moveToNext();
            }

        }

        cur.close();
        return listObj;
    }

    /**
     * An instance method that writes the static field, so every caller shares whichever context
     * was set last.
     */
    public void setContext(Context context) {
        this.context = context;
    }

}
