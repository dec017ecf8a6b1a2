/*
 * Exception that always carries the fixed message "You are not logged in".
 */
package com.torsarix.totem.sdk.api.exceptions

class NotLoggedException : Exception("You are not logged in")
