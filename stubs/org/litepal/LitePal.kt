// Replacement for LitePal (org.litepal): the models live in one SQLite database, a table per model
// class with a column per field, made on first use.
package org.litepal

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object LitePal {
    private var helper: SQLiteOpenHelper? = null

    @JvmStatic
    fun initialize(context: Context) {
        helper?.close()
        // The name and version are fixed; LitePal takes both from assets/litepal.xml.
        helper = object : SQLiteOpenHelper(context.applicationContext, "litepal.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    @JvmStatic
    fun select(vararg columns: String) = FluentQuery(columns)

    internal fun table(model: Class<*>) = model.simpleName.lowercase()

    internal fun fields(model: Class<*>): List<Field> =
        model.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.onEach { it.isAccessible = true }

    // The database, with the model's table in it
    internal fun database(model: Class<*>): SQLiteDatabase {
        val db = checkNotNull(helper) { "LitePal.initialize() was not called" }.writableDatabase
        // Every non-String field gets an INTEGER column here, while LitePal maps float and double
        // fields to REAL.
        val columns = fields(model).joinToString("") { ", ${it.name} ${if (it.type == String::class.java) "TEXT" else "INTEGER"}" }
        db.execSQL("CREATE TABLE IF NOT EXISTS ${table(model)} (id INTEGER PRIMARY KEY AUTOINCREMENT$columns)")
        return db
    }

    internal fun read(cursor: Cursor, index: Int, type: Class<*>): Any? = when {
        cursor.isNull(index) -> null
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> cursor.getLong(index)
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> cursor.getInt(index)
        else -> cursor.getString(index)
    }
}
