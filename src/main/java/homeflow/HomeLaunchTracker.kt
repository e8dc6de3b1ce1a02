package homeflow

import android.os.SystemClock

class HomeLaunchTracker {
    private var last = -1000L

    fun tryLaunch(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - last < 1000) return false
        last = now
        return true
    }
}
