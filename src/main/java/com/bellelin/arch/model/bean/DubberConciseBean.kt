/*
 * An immutable holder of just a nickname; equality compares only it.
 */
package com.bellelin.arch.model.bean

data class DubberConciseBean(val nickname: String)
