/*
 * Wraps one SQLite table, named at construction, with insert, query, update and delete calls. They
 * all run against the database handed out by ChildDatabaseHelper.getInstance(), so every DbTable
 * shares it. Each filtered operation first passes its selection and arguments through
 * buildSelection, which wraps a non-empty clause in parentheses and turns the arguments into
 * strings, before calling the SQLiteDatabase method. Reads go to the readable database and writes
 * to the writable one. Every public method defers to an installed IpChange patch when
 * AndroidInstantRuntime.support allows it.
 */
package com.dalroria.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class DbTable {
    private static transient IpChange $ipChange;
    /**
     * Protected, so subclasses can read or replace it; every operation passes it unchanged as the
     * table name.
     */
    protected String tableName;

    public DbTable(String tableName) {
        this.tableName = tableName;
    }

    public SelectionBuilder buildSelection(String selection, String[] selectionArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6503")) {
            return (SelectionBuilder) change.ipc$dispatch("6503", new Object[]{this, selection, selectionArgs});
        } else {
            // A fresh builder on each call keeps clauses from piling up across operations on the
            // same table.
            SelectionBuilder builder = new SelectionBuilder();
            // The String[] becomes the varargs array itself; a null array adds no arguments.
            builder.addClause(selection, selectionArgs);
            return builder;
        }
    }

    public int delete2(String selection, String[] selectionArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6500")) {
            return (Integer) change.ipc$dispatch("6500", new Object[]{this, selection, selectionArgs});
        } else {
            // A null or empty selection leaves the WHERE string empty, which SQLiteDatabase treats
            // as no filter, so every row is deleted.
            SelectionBuilder builder = this.buildSelection(selection, selectionArgs);
            // Returns the number of rows SQLiteDatabase reports as deleted.
            return this.getWritableDatabase2().delete(this.tableName, builder.getSelection(), builder.getSelectionArgs());
        }
    }

    public SQLiteDatabase getReadableDatabase2() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "6502") ? (SQLiteDatabase) change.ipc$dispatch("6502", new Object[]{
                this}) : ChildDatabaseHelper.getInstance().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase2() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "6504") ? (SQLiteDatabase) change.ipc$dispatch("6504", new Object[]{
                this}) : ChildDatabaseHelper.getInstance().getWritableDatabase();
    }

    public long insert(ContentValues values) {
        IpChange change = $ipChange;
        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
        return AndroidInstantRuntime.support(change, "6506") ? (Long) change.ipc$dispatch("6506", new Object[]{this, values})
                : this.getWritableDatabase2().insert(this.tableName, null, values);
    }

    public Cursor query2(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6509")) {
            return (Cursor) change.ipc$dispatch("6509", new Object[]{this, columns, selection, selectionArgs, orderBy, limit});
        } else {
            // Differs from query3 only in passing a row limit; grouping and having are always null
            // here.
            SelectionBuilder builder = this.buildSelection(selection, selectionArgs);
            return this.getReadableDatabase2()
                    .query(this.tableName, columns, builder.getSelection(), builder.getSelectionArgs(), null,
                            null, orderBy, limit);
        }
    }

    public Cursor query3(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6508")) {
            return (Cursor) change.ipc$dispatch("6508", new Object[]{this, columns, selection, selectionArgs, orderBy});
        } else {
            SelectionBuilder builder = this.buildSelection(selection, selectionArgs);
            return this.getReadableDatabase2()
                    .query(this.tableName, columns, builder.getSelection(), builder.getSelectionArgs(), null,
                            null, orderBy);
        }
    }

    public int update2(ContentValues values, String selection, String[] selectionArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6510")) {
            return (Integer) change.ipc$dispatch("6510", new Object[]{this, values, selection, selectionArgs});
        } else {
            // As with delete2, an empty selection applies the values to every row; the result is
            // the count of rows changed.
            SelectionBuilder builder = this.buildSelection(selection, selectionArgs);
            return this.getWritableDatabase2()
                    .update(this.tableName, values, builder.getSelection(), builder.getSelectionArgs());
        }
    }

    /**
     * Both fields are public and mutable, so a caller can add clauses before reading the selection
     * or arguments.
     */
    public static class SelectionBuilder {
        public StringBuilder selection = new StringBuilder();
        public List<String> selectionArgs = new ArrayList<>();

        // Joins non-empty clauses with AND; null arguments are skipped.
        public <T> void addClause(String clause, T... args) {
            // A null or empty clause is skipped along with its arguments, so no stray parameters
            // are left behind.
            if (clause != null && !clause.isEmpty()) {
                // Puts AND only between clauses: addClause("a=?", 1) then addClause("b=?", "x")
                // gives "(a=?) AND (b=?)" with the arguments ["1", "x"].
                if (this.selection.length() != 0) {
                    this.selection.append(" AND ");
                }

                // The parentheses keep OR inside one clause from binding across the joining AND.
                this.selection.append("(");
                this.selection.append(clause);
                this.selection.append(")");
                if (args != null) {
                    Object[] items = args;
                    int count = args.length;

                    for (int i = 0; i < count; ++i) {
                        Object arg = items[i];
                        if (arg != null) {
                            // Arguments become strings through toString, so Integer 5 is bound as
                            // "5".
                            this.selectionArgs.add(arg.toString());
                        }
                    }
                }

            }
        }

        public String getSelection() {
            return this.selection.toString();
        }

        public String[] getSelectionArgs() {
            // Sizing the array to the list lets toArray fill it in place instead of allocating
            // another.
            String[] result = new String[this.selectionArgs.size()];
            return this.selectionArgs.toArray(result);
        }
    }
}
