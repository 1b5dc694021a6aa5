/*
 * Open base class for event types to extend.
 */
package com.valvavia.sly.androidtv.event

open class MessageEvent
