/*
 * Holds one action string, empty until it is set.
 */
package com.dalsarix.android.bean

class ActionBean {
    var action: String = ""
}
