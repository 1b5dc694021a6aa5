package com.dalsarix.android.event

import com.valvavia.sly.androidtv.event.MessageEvent

/**
 * 通知H5页面活动事件
 */
open class NoticeH5Event(var activityClass: Class<*>? = null, var type: Int) : MessageEvent() {

}
