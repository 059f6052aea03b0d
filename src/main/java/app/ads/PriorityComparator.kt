package app.ads

import app.model.AdInfo

// Orders ad configs by descending priority.
class PriorityComparator : Comparator<AdInfo> {
    override fun compare(o1: AdInfo, o2: AdInfo): Int {
        // Arguments are reversed so a higher priority sorts first, e.g. 5 before 3.
        return o2.priority.compareTo(o1.priority)
    }
}
