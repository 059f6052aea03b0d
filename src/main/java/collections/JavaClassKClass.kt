package collections

/**
 * Equality and hash use only jClass, so instances built with different moduleName values are
 * equal.
 */
class JavaClassKClass(private val jClass: Class<*>, moduleName: String) : ic.c_2 {

    override fun a(): Class<*> {
        return jClass
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        return other is JavaClassKClass && jClass == other.jClass
    }

    override fun hashCode(): kotlin.Int {
        return jClass.hashCode()
    }

    override fun toString(): kotlin.String {
        return jClass.toString() + " (Kotlin reflection is not available)"
    }
}
