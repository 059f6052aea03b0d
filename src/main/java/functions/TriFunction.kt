/*
 * Marks a function type taking three parameters and returning R.
 */
package functions

interface TriFunction<P1, P2, P3, out R> : Function<R>
