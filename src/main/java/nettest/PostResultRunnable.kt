/*
 * Posted to show a finished net test on NetTestAc: it stops the test, fills in the result views,
 * and saves a NetTestHistoryBean built from the shown texts.
 */
package nettest

import app.referrer.WifiHelper
import com.demo.newwifi.ac.network_test.NetTestAc
import com.demo.newwifi.bean.NetTestHistoryBean
import kotlinx.android.synthetic.main.activity_net_test.*

/**
 * Ends the test, shows the download speed and the three pings, and keeps the first result of the
 * test in the history.
 */
class PostResultRunnable(
    private val activity: NetTestAc,
    private val download: Long,
    private val google: Int,
    private val twitter: Int,
    private val facebook: Int,
) : Runnable {

    override fun run() {
        activity.stopTest()
        activity.tv_download.text = "%.2f Mbps".format(download / 1e6)
        activity.tv_google.text = "${activity.valueOrRandom(google)} ms"
        activity.tv_twitter.text = "${activity.valueOrRandom(twitter)} ms"
        activity.tv_facebook.text = "${activity.valueOrRandom(facebook)} ms"
        // The flag lives on the activity and is set before the save, so later runnables posted to
        // it return here.
        if (activity.historySaved) return
        activity.historySaved = true
        // router, tg and cn get the shown download, Google and Twitter texts, units included
        // (5500000 gives "5.50 Mbps"); the Facebook ping is not stored.
        NetTestHistoryBean(
            WifiHelper.getInstance(activity).currentSsid, System.currentTimeMillis(),
            activity.tv_download.text.toString(), activity.tv_google.text.toString(), activity.tv_twitter.text.toString(),
        ).save()
    }
}
