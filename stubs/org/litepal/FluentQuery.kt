// Replacement for LitePal's FluentQuery (org.litepal): builds one SELECT, the numbers bound as
// parameters, and turns its rows into models.
package org.litepal

class FluentQuery internal constructor(private val columns: Array<out String>) {
    private var order: String? = null
    private var limit = -1
    private var offset = 0

    fun order(column: String) = apply { order = column }

    fun limit(value: Int) = apply { limit = value }

    fun offset(value: Int) = apply { offset = value }

    fun <T> find(modelClass: Class<T>): List<T> {
        val db = LitePal.database(modelClass)
        val sql = "SELECT ${columns.joinToString()} FROM ${LitePal.table(modelClass)}" +
            (order?.let { " ORDER BY $it" } ?: "") + " LIMIT ? OFFSET ?"
        val fields = LitePal.fields(modelClass)
        val found = ArrayList<T>()
        db.rawQuery(sql, arrayOf(limit.toString(), offset.toString())).use { cursor ->
            while (cursor.moveToNext()) {
                val model = modelClass.getDeclaredConstructor().newInstance()
                for (field in fields) {
                    val index = cursor.getColumnIndex(field.name)
                    if (index >= 0) field.set(model, LitePal.read(cursor, index, field.type))
                }
                found += model
            }
        }
        return found
    }
}
