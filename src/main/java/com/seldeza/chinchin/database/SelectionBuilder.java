/*
 * Accumulates a table name and an ANDed WHERE clause with its arguments, then runs one query,
 * update or delete with them. Calls chain: setTable and where return the builder, and the three
 * operations require setTable first. The builder never resets, so reusing it keeps every earlier
 * clause and argument.
 */
package com.seldeza.chinchin.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the table, selection and arguments of one provider call. Each where() clause is ANDed with
 * the earlier ones; a null or empty selection adds nothing.
 */
public class SelectionBuilder {

    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    public SelectionBuilder setTable(String table) {
        this.table = table;
        return this;
    }

    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        // Clauses after the first are joined with AND.
        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        // Parentheses keep an OR inside one clause from binding across clauses. For example,
        // where("a=? OR b=?", "1", "2") then where("c=?", "3") gives "(a=? OR b=?) AND (c=?)" with
        // arguments 1, 2, 3.
        this.selection.append('(').append(selection).append(')');
        // Arguments are appended in call order and must line up with the ? placeholders in that
        // order. Arguments given with an empty selection are dropped by the early return.
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                this.selectionArgs.add(arg);
            }
        }
        return this;
    }

    private String getSelection() {
        return selection.toString();
    }

    private String[] getSelectionArgs() {
        // With no where() calls the selection is empty and this array has length 0.
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    private void assertTable() {
        // Every operation checks the table first, so a missing setTable fails before the database
        // is touched.
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    public Cursor query(SQLiteDatabase db, boolean distinct, String[] columns, String orderBy, String limit) {
        assertTable();
        // An empty selection makes SQLiteDatabase act on every row; the same holds for update and
        // delete.
        return db.query(distinct, table, columns, getSelection(), getSelectionArgs(), null, null, orderBy, limit);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        assertTable();
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        assertTable();
        return db.delete(table, getSelection(), getSelectionArgs());
    }
}
