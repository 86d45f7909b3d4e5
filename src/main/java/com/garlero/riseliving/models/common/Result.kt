/*
 * Outcome of a request: still loading, succeeded with data, or failed with the thrown error.
 */
package com.garlero.riseliving.models.common

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure(val exception: Throwable) : Result<Nothing>()
    object Loading : Result<Nothing>()
}
