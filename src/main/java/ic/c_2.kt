package ic

/**
 * Something that stands for a Java class: [a] gives that class.
 */
interface c_2 {
    fun a(): Class<*>
}
