/*
 * A common holder type for BaseRecyclerAdapter; it adds nothing to RecyclerView.ViewHolder, so
 * subclasses can return any row holder through it.
 */
package com.bellelin.arch.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
