package tv.caldalin.android.lime.mobile.managers.dataManagers

import tv.caldalin.android.lime.mobile.content.DataCache

class NpvrManager private constructor() {
    /** Loads how much of the account's recording quota is used. */
    fun loadNpvrQuotaStatusList() = DataCache.getInst().load("npvrQuotas")

    companion object {
        private val instance = NpvrManager()

        fun getInstance() = instance
    }
}
