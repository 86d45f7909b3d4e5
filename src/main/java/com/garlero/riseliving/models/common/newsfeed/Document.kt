/*
 * An attachment with an optional name, null when not given.
 */
package com.garlero.riseliving.models.common.newsfeed

data class Document(val name: String? = null)
