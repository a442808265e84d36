package fr.lantabex.pulsar.sdk.utils.update

import fr.lantabex.pulsar.sdk.domain.dao.AppVersionDao
import timber.log.Timber

/**
 * Notices an update of the app: when the installed version differs from the one the app last ran
 * with, the latter becomes the previous version and the installed one is recorded. A second check
 * in the same run finds nothing new.
 */
class UpdateNotifier(private val appVersionDao: AppVersionDao) {

    fun checkAppVersion() {
        val installed = appVersionDao.installedVersionCode
        val last = appVersionDao.lastVersionCode
        if (last != installed) {
            if (last != null) {
                appVersionDao.previousVersionCode = last
                Timber.i("App updated from %d to %d", last, installed)
            }
            appVersionDao.lastVersionCode = installed
        }
    }
}
