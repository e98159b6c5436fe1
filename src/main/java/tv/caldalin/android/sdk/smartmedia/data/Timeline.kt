package tv.caldalin.android.sdk.smartmedia.data

/**
 * The timeline of a Result; no member of it is read.
 */
class Timeline
