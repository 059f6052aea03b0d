// Stand-in for the sign-in SDK's exception type.
package v3

open class r_2(message: String?) : RuntimeException(message)
