/*
 * Holds the account's device list in memory; putDeviceList replaces it whole.
 */
package tv.caldalin.android.lime.mobile.content

object DeviceWorker {
    /** The account's devices. */
    var devices: List<Any> = emptyList()

    @JvmStatic fun putDeviceList(list: List<Any>) {
        devices = list
    }
}
