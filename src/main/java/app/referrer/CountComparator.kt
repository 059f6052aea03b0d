package app.referrer

import model.WifiNetwork

class CountComparator : Comparator<WifiNetwork> {
    override fun compare(o1: WifiNetwork, o2: WifiNetwork): Int {
        // The arguments are swapped, so higher counts sort first.
        return compareValues(o2.count, o1.count)
    }
}
