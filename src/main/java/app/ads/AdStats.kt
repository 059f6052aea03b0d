package app.ads

import com.tencent.mmkv.MMKV

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

object AdStats {

        @JvmField var maxClicks: Int = 15
        @JvmField var maxShows: Int = 50


        /**
         * Counters start at zero in memory; the splash restores them from the day's stored counts. The
         * record methods write them to storage under a key for the current day, and at local midnight
         * both start again from the new day's stored counts.
         */
        @JvmField var clickCount: Int = 0
        @JvmField var showCount: Int = 0
        private var countDay = dateKey("")

        private fun checkDay() {
            val today = dateKey("")
            if (countDay == today) return
            countDay = today
            loadCounts()
        }

        // Reads the day's stored counts into the counters
        fun loadCounts() {
            clickCount = MMKV.defaultMMKV().decodeInt(dateKey("netG_click"), 0)
            showCount = MMKV.defaultMMKV().decodeInt(dateKey("netG_show"), 0)
        }

        // 控制每个广告类型是否开启
        val switches = HashMap<String, Boolean>()


        fun recordClick() {
            checkDay()
            clickCount++
            MMKV.defaultMMKV().encode(dateKey("netG_click"), clickCount)
        }

        fun recordShow() {
            checkDay()
            showCount++
            MMKV.defaultMMKV().encode(dateKey("netG_show"), showCount)
        }

        fun isLimitReached(): Boolean {
            // Either cap alone blocks loading, e.g. 50 shows with no clicks.
            checkDay()
            return clickCount >= maxClicks || showCount >= maxShows
        }

        fun dateKey(key: String): String {
            // The pattern gives a key like "<yyyy-MM-dd>_netG_show" in the default time zone, so
            // the key changes at local midnight.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val date = sdf.format(Date(System.currentTimeMillis()))
            return "${date}_$key"
        }

        fun isEnabled(type: String): Boolean {
            // A type never passed to setEnabled counts as enabled.
            return switches[type] ?: true  // 默认都开启
        }

        fun setEnabled(type: String, enabled: Boolean) {
            switches[type] = enabled
        }

    }
