/*
 * An immutable holder of one name; equality compares only that name.
 */
package com.bellelin.arch.model.bean

data class EmotionBean(val name: String)
