/*
 * Makes the Application reachable statically as mContext, which is set only once onCreate has run;
 * reading it earlier throws.
 */
package com.calleza.duoduopy

import android.app.Application
import android.content.Context

class DuoDuoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }

    companion object {
        lateinit var mContext: Context
    }
}
