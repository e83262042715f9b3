/*
 * Keeps one SQLite helper per process and creates tables from classes by reflection. createTable
 * opens the writable database and runs a statement built from the class's public fields: String
 * maps to VARCHAR, int maps to INTEGER, a field named _id and every other type are skipped.
 * Because of "if not exists", repeating createTable for one class leaves the existing table as it
 * is.
 */
package com.draralor.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

public class DatabaseManager extends SQLiteOpenHelper {

    private Context context;
    private static DatabaseManager instance = null;

    /**
     * Later calls ignore their context and return the helper built with the first one.
     */
    public static DatabaseManager getInstance(Context context){
        if (instance == null){
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        super(context, "DalroRiaDB", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void createTable(Class<?> clz){
        SQLiteDatabase database = this.getWritableDatabase();
        String createTableSql = buildCreateTableSql(clz);
        database.execSQL(createTableSql);
    }

    // 根据类的公共字段生成建表语句，只处理String和int类型
    private <T> String buildCreateTableSql(Class<T> clz){
        StringBuffer sql = new StringBuffer();
        // Each class maps to a table named after the class, with _ID as the auto-increment key.
        sql.append("create table if not exists " + clz.getSimpleName() + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
        Field[] fields = clz.getFields();
        for (Field f : fields){
            if (f.getName().equals("_id")) continue;
            String name = f.getType().getSimpleName();
            if (name.equals("String")){
                sql.append(f.getName() + " VARCHAR,");
            }else if (name.equals("int")){
                sql.append(f.getName() + " INTEGER,");
            }
        }
        // Drops the trailing comma, which the key column leaves even when no field maps.
        sql.deleteCharAt(sql.length() - 1);
        sql.append(");");
        return sql.toString();
    }

}
