/*
 * Wraps a Java Class as a declaration container whose members property always throws, because
 * Kotlin reflection is unavailable. Equality and hashing depend only on the wrapped class.
 */
package collections

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

class JavaClassKClass(override val jClass: Class<*>, moduleName: String) : ClassBasedDeclarationContainer {
    override val members: Collection<KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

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
