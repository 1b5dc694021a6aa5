/*
 * Returns the channel name that ChannelReaderUtil reads for the app, or "master" when it reads
 * null or empty.
 */
package com.dalsarix.android.util

import android.content.Context
import android.text.TextUtils
import com.leon.channel.helper.ChannelReaderUtil

object ChannelUtil {
    private const val DEFAULT_CHANNEL = "master"

    fun getChannel(context: Context): String {
        return if (TextUtils.isEmpty(ChannelReaderUtil.getChannel(context))) {
            DEFAULT_CHANNEL
        } else {
            // The reader is called a second time here.
            ChannelReaderUtil.getChannel(context)
        }
    }


}
