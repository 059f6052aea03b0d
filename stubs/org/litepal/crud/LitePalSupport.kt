// Replacement for LitePal's LitePalSupport (org.litepal.crud): save() inserts the model's fields as
// a new row of its table.
package org.litepal.crud

import android.content.ContentValues
import org.litepal.LitePal

open class LitePalSupport {
    fun save(): Boolean {
        val values = ContentValues()
        for (field in LitePal.fields(javaClass)) {
            when (val value = field.get(this)) {
                null -> values.putNull(field.name)
                is Long -> values.put(field.name, value)
                is Int -> values.put(field.name, value)
                else -> values.put(field.name, value.toString())
            }
        }
        // The new row id isn't kept, unlike LitePal's save().
        return LitePal.database(javaClass).insert(LitePal.table(javaClass), null, values) != -1L
    }
}
