/*
 * Error with a fixed message saying the user or password was rejected.
 */
package com.torsarix.totem.sdk.utils.exceptions

class TotemInvalidCredentialsException: TotemException("User and/or password are not valid")
