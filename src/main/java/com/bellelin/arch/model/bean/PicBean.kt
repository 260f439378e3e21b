package com.bellelin.arch.model.bean

/** url: any address Glide loads (http, file). */
data class PicBean(val url: String)
