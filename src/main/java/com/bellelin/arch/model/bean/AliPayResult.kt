package com.bellelin.arch.model.bean

/** The map PayTask.payV2 answers (resultStatus, result, memo). */
class AliPayResult(val rawResult: Map<String, String>)
