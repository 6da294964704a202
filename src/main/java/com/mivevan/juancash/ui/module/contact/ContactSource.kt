package com.mivevan.juancash.ui.module.contact

/**
 * Where a contact list was opened from. The value travels as the screens' "from" extra or argument
 * and decides what a tapped contact does: the picker sources return it to the caller, the others
 * leave the list open.
 */
object ContactSource {

    /** A screen asked for one contact and gets it back as its result (ContactFragment). */
    const val Contact = "contact"

    private const val REQUEST = "request"
    private const val SETTING = "setting"
    private const val FRIENDS = "friends"
    private const val FULL = "full"

    /** Pick a contact for a request (send red envelope, phone contact picker default). */
    @JvmStatic
    fun defaultSource(): String = REQUEST

    @JvmStatic
    fun getRequestContactSource(): String = REQUEST

    /** Pick a contact for a setting screen; also returned to the caller. */
    @JvmStatic
    fun getSettingContactSource(): String = SETTING

    /** The JuanCash friends list opened from the transfer hub. */
    @JvmStatic
    fun getFriendsSource(): String = FRIENDS

    /** The contacts tab of the home screen, a full page of its own. */
    @JvmStatic
    fun getFullSource(): String = FULL
}
