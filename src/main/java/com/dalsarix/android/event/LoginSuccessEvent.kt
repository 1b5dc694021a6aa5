/*
 * Event carrying an optional activity class, posted after a successful login.
 */
package com.dalsarix.android.event

import com.valvavia.sly.androidtv.event.MessageEvent

open class LoginSuccessEvent(var activityClass: Class<*>? = null) : MessageEvent() {

}
