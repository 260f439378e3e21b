package com.calleza.duoduopy

import analytics.EventLog

/**
 * Reports a purchase of [content] for [amount] yuan to the analytics service; [source] is the
 * object that reports it.
 */
fun sendVolcanoEvent(source: Any, amount: Double, content: String) {
    EventLog.onEvent("purchase", mapOf("source" to source.javaClass.name, "amount" to amount, "content" to content))
}
