package app.referrer

import model.WifiNetwork

class CountComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val s1 = o1 as WifiNetwork
        val s2 = o2 as WifiNetwork
        // The arguments are swapped, so higher counts sort first. A value that is not a
        // WifiNetwork throws.
        return compareValues(s2.count, s1.count)
    }
}
