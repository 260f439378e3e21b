/*
 * Holds one dubber video record that, as a LiveEvent, can be posted on the event bus; only
 * isCollect can change after creation.
 */
package com.bellelin.arch.model.bean

import com.jeremyliao.liveeventbus.core.LiveEvent

data class DubberVideoBean(
    val available: Boolean,
    val dubber: DubberConciseBean,
    val hot: Int,
    val id: Int,
    val intro: String,
    val poster: String,
    val title: String,
    val url: String,
    val urlOrigin: String,
    val weight: Int,
    var isCollect: Boolean
): LiveEvent
