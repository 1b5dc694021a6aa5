// Stand-in for com.rxjava.rxlife (RxLife.to(owner) and the Kotlin extension lifeOnMain(owner)),
// written from the app's calls: the Observable delivers on the main thread, and its subscription
// is dropped (disposed, nothing more delivered) when the LifecycleOwner is destroyed.
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableConverter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

object RxLife {

    @JvmStatic
    fun <T : Any> to(owner: LifecycleOwner): ObservableConverter<T, Observable<T>> {
        // In this stub to(owner) also moves delivery to the main thread, because it goes through
        // lifeOnMain; RxLife's own to(owner) keeps the upstream thread, and its toMain(owner) is
        // the one that switches.
        return ObservableConverter { upstream -> upstream.lifeOnMain(owner) }
    }
}

fun <T : Any> Observable<T>.lifeOnMain(owner: LifecycleOwner): Observable<T> {
    val upstream = observeOn(AndroidSchedulers.mainThread())
    return object : Observable<T>() {
        override fun subscribeActual(observer: Observer<in T>) {
            upstream.subscribe(LifeObserver(observer, owner.lifecycle))
        }
    }
}

/** Passes events on until disposed or the lifecycle reaches DESTROYED, then disposes upstream. */
private class LifeObserver<T : Any>(
    private val downstream: Observer<in T>,
    private val lifecycle: Lifecycle
) : Observer<T>, Disposable, LifecycleEventObserver {

    private var upstream: Disposable? = null

    @Volatile
    private var disposed = false

    override fun onSubscribe(d: Disposable) {
        upstream = d
        downstream.onSubscribe(this)
        onMain {
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) dispose() else if (!disposed) lifecycle.addObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) dispose()
    }

    override fun onNext(t: T) {
        if (!disposed) downstream.onNext(t)
    }

    override fun onError(e: Throwable) {
        if (!disposed) {
            release()
            downstream.onError(e)
        }
    }

    override fun onComplete() {
        if (!disposed) {
            release()
            downstream.onComplete()
        }
    }

    override fun dispose() {
        if (!disposed) {
            release()
            upstream?.dispose()
        }
    }

    override fun isDisposed(): Boolean = disposed

    private fun release() {
        disposed = true
        onMain { lifecycle.removeObserver(this) }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
