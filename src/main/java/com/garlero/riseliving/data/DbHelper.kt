/*
 * Owns the app's local SQLite database, created at version 1 with one table of validation
 * settings; the getter reads only its first row and gives null while the table is empty.
 */
package com.garlero.riseliving.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbHelper(context: Context) : SQLiteOpenHelper(context, "riseliving.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) = db.execSQL(
        "CREATE TABLE validate_setting_property (show_wo_amount_fields_to INTEGER, show_wo_closing_notes_to INTEGER)"
    )

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * Reads columns by position in CREATE order, amount fields first and closing notes second; use
     * closes the cursor even when reading throws.
     */
    fun getValidateSettingPropertyData() = readableDatabase.rawQuery("SELECT * FROM validate_setting_property LIMIT 1", null)
        .use { if (it.moveToFirst()) ValidateSettingPropertyData(it.getInt(0), it.getInt(1)) else null }
}

/** A setting of 2 makes the field required. */
data class ValidateSettingPropertyData(val showWoAmountFieldsTo: Int?, val showWoClosingNotesTo: Int?)
