/*
 * A title plus an isPlay flag, false by default; PromotionTemplateItemBinding shows the title.
 */
package com.bellelin.arch.model.bean

data class TemplateBean(val title: String, var isPlay: Boolean = false)
