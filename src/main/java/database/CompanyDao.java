/*
 * Keeps the MST_HT_Company table. Companies are added, renamed and removed through Bundles
 * carrying htCompanyName and htCompanyID. They are read back as Company objects, as bare names, or
 * as one id looked up by name. Insert refuses a name that NumberUtils.exists reports, while update
 * makes no such check. Each method opens and closes its own handle and reports SQL failures as
 * false.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import model.Company;
import util.NumberUtils;

import java.util.ArrayList;

public class CompanyDao extends DatabaseHelper {
    public CompanyDao(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    public boolean insertCompany(Bundle bundle) {
        SQLiteDatabase myDataBase = this.getWritableDatabase();

        try
        {
            // A company with this name already exists
            if (NumberUtils.exists(this, "MST_HT_Company", "htCompanyName", bundle.getString("htCompanyName"))) {
                return false;
            }

            // Only the name is given, so htCompanyID comes from the table. The name is bound as a
            // parameter.
            myDataBase.execSQL(
                    "Insert into MST_HT_Company" +
                    "(htCompanyName" +
                    ") values(?);",
                    new Object[]{bundle.getString("htCompanyName")});
            myDataBase.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql)
        {
            myDataBase.close();
            return false;
        }
    }

    public boolean deleteCompany(Bundle bundle) {
        SQLiteDatabase myDataBase = this.getWritableDatabase();

        try
        {
            // Bundle.getInt returns 0 when htCompanyID is absent. execSQL does not report how many
            // rows were removed, so true means only that the statement ran.
            myDataBase.execSQL("Delete from MST_HT_Company" +
                                " where htCompanyID = "+bundle.getInt("htCompanyID")+";");
            myDataBase.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql)
        {
            myDataBase.close();
            return false;
        }
    }

    public boolean updateCompany(Bundle bundle) {
        SQLiteDatabase myDataBase = this.getWritableDatabase();

        try
        {
            // The name is bound and the id is spliced in as a number. Renaming to a name another
            // company already holds is not checked here.
            myDataBase.execSQL("Update MST_HT_Company" +
                                " set htCompanyName = ?" +
                                " where htCompanyID = "+bundle.getInt("htCompanyID")+";",
                                new Object[]{bundle.getString("htCompanyName")});
            myDataBase.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql)
        {
            myDataBase.close();
            return false;
        }
    }

    /**
     * Returns the id of the first row with this name, or 0 when none matches. String.valueOf turns
     * a null name into the text "null", which is then searched for as a name.
     */
    public int getCompanyId(String companyName)
    {
        int companyId = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select htCompanyID from MST_HT_Company" +
                                " Where htCompanyName = ?;";

        Cursor rs = db.rawQuery(selectQuery, new String[]{String.valueOf(companyName)});

        if (rs.moveToFirst())
            companyId = rs.getInt(rs.getColumnIndex("htCompanyID"));

        db.close();
        rs.close();
        return companyId;
    }

    public ArrayList<Company> getCompanies() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select * from MST_HT_Company;" ;

        Cursor rs = db.rawQuery(selectQuery, null);

        ArrayList<Company> companies = new ArrayList();

        // Rows come back in table order with no sort, and an empty table gives an empty list.
        if(rs.moveToFirst())
        {
            do{
                Company companyObj = new Company();

                companyObj.setCompanyId(rs.getInt(rs.getColumnIndex("htCompanyID")));
                companyObj.setCompanyName(rs.getString(rs.getColumnIndex("htCompanyName")));

                companies.add(companyObj);
            }
            while (rs.moveToNext());
        }

        db.close();
        rs.close();

        return companies;
    }

    public ArrayList<String> getCompanyNames() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select htCompanyName" +
                               " from MST_HT_Company;";

        Cursor rs = db.rawQuery(selectQuery, null);

        ArrayList<String> companyNames = new ArrayList();

        if(rs.moveToFirst())
        {
            do{
                companyNames.add(rs.getString(rs.getColumnIndex("htCompanyName")));
            }
            while (rs.moveToNext());
        }

        db.close();
        rs.close();
        return companyNames;
    }
}
