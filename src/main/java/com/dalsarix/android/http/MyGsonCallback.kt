/*
 * Checks a response's status envelope before parsing, throwing ApiException when isSuccess is
 * false and otherwise passing the body on with a null data field turned into an empty object.
 */
package com.dalsarix.android.http

import com.google.gson.Gson
import com.dalsarix.android.exception.ApiException
import com.wj.android.http.BaseView
import com.wj.android.http.GsonCallback

abstract class MyGsonCallback<T> : GsonCallback<T> {

  constructor(baseView: BaseView) : super(baseView)

  constructor(baseView: BaseView, requestId: Int) : super(baseView, requestId)

  override fun convertResponse(response: String): String {
    val data: ResponseItem<*> = Gson().fromJson(response, ResponseItem::class.java)
    if (!data.isSuccess) {
      throw ApiException(data.message, data.status_code)
    }
    // Both branches make the same swap, so {"data":null} becomes {"data":{}} and T gets an empty
    // object, not null.
    val body = if (response.contains("\"data\":null,")) {
      response.replace("\"data\":null", "\"data\":{}")
    } else if (response.contains("\"data\":null")) {
      response.replace("\"data\":null", "\"data\":{}")
    } else {
      response
    }

  return super.convertResponse(body)
  }

}
