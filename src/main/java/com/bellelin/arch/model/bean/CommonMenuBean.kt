/*
 * A menu entry holding only a title, shown by the menu row bindings.
 */
package com.bellelin.arch.model.bean

data class CommonMenuBean(val title: String)
