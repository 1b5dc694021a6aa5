/*
 * A single-method click callback that takes a possibly null view.
 */
package com.dalsarix.android.common

import android.view.View

interface OnMyClickListener {
    fun onClick(v: View?)
}
