/*
 * Manages MST_Company. It adds a company under a name not already stored, renames or deletes a
 * company by CompanyID, and looks companies up by id or by name. Each call opens and closes its
 * own handle on the shared database file. The write methods return false instead of throwing when
 * SQLite raises SQLException.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.Company;
import util.NumberUtils;

public class CompanyStore extends DatabaseHelper {

    public CompanyStore(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    /**
     * Reads the name from the bundle key "CompanyName" and inserts nothing when NumberUtils.exists
     * finds that name in MST_Company. A false result can therefore mean either a duplicate name or
     * a database error.
     */
    public boolean insertCompany(Bundle bundle){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (!NumberUtils.exists(this,"MST_Company","CompanyName",bundle.getString("CompanyName"))){
                db.execSQL("insert into MST_Company(CompanyName) values(?);",
                        new Object[]{String.valueOf(bundle.getString("CompanyName"))});
                db.close();
                return true;
            }
            db.close();
            return false;
        }catch (SQLException e){
            db.close();
            return false;
        }
    }

    public boolean deleteCompany(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            // Bundle.getInt returns 0 when "CompanyID" is absent, so a bundle without the key
            // targets id 0. Returns true whether or not a row was removed.
            db.execSQL("delete from MST_Company where CompanyID = "+bundle.getInt("CompanyID")+";");
            db.close();
            return true;
        }catch (SQLException e){
            db.close();
            return false;
        }
    }

    /**
     * Returns the id of the first row with exactly this name. When no row matches it returns the
     * initial 0.
     */
    public int getCompanyId(String companyName){
        int id = 0;
        SQLiteDatabase db=this.getReadableDatabase();
        String getCompanyID="select CompanyID from MST_Company Where CompanyName = ?;";
        Cursor cursor=db.rawQuery(getCompanyID,new String[]{String.valueOf(companyName)});
        if (cursor.moveToFirst()){
            id=cursor.getInt(cursor.getColumnIndex("CompanyID"));
        }
        db.close();
        cursor.close();
        return id;
    }

    /**
     * Returns every company with all three columns. A NULL LogoPath arrives as a null string.
     */
    public ArrayList<Company> getCompanies(){
        SQLiteDatabase db = this.getReadableDatabase();
        String getCompanies="select * from MST_Company;";
        Cursor cursor = db.rawQuery(getCompanies, null);
        ArrayList<Company> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Company company=new Company();
                company.setCompanyId(cursor.getInt(cursor.getColumnIndex("CompanyID")));
                company.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
                company.setLogoPath(cursor.getString(cursor.getColumnIndex("LogoPath")));
                items.add(company);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }

    public ArrayList<String> getCompanyNames(){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery("select CompanyName from MST_Company;",null);
        ArrayList<String> items=new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                items.add(cursor.getString(cursor.getColumnIndex("CompanyName")));
            }while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }

    /**
     * Returns "" rather than null when no row has this id.
     */
    public String getCompanyName(int id){
        String companyName = "";
        SQLiteDatabase db=this.getReadableDatabase();
        String getCompanyName="select CompanyName from MST_Company Where CompanyID = "+id+";";
        Cursor cursor=db.rawQuery(getCompanyName,null);
        if (cursor.moveToFirst()){
            companyName=cursor.getString(cursor.getColumnIndex("CompanyName"));
        }
        db.close();
        cursor.close();
        return companyName;
    }

    public boolean updateCompany(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            // Binds only the name; the id from the bundle goes into the SQL text. No
            // duplicate-name check is made, unlike insertCompany, and true is returned even when
            // no row has the id.
            db.execSQL("Update MST_Company set CompanyName = ? where CompanyID = "+bundle.getInt("CompanyID")+";",
                    new Object[]{String.valueOf(bundle.getString("CompanyName"))});
            db.close();
            return true;
        }catch (SQLException ex){
            db.close();
            return false;
        }
    }

}
