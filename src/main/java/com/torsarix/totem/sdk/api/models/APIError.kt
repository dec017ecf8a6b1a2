/*
 * Mutable holder for error details: the no-argument constructor leaves the numbers zero and the
 * strings null until they are set, while the full constructor fills every field.
 */
package com.torsarix.totem.sdk.api.models

class APIError {
    var timestamp: Long = 0
    var status: Int = 0
    var error: String? = null
    var exception: String? = null
    var message: String? = null
    var path: String? = null

    constructor() {}

    constructor(timestamp: Long, status: Int, error: String, exception: String, message: String, path: String) {
        this.timestamp = timestamp
        this.status = status
        this.error = error
        this.exception = exception
        this.message = message
        this.path = path
    }
}
