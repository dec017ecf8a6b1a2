/*
 * Error with a fixed message for registering a user who already exists.
 */
package com.torsarix.totem.sdk.utils.exceptions

class TotemUserAlreadyExistsException: TotemException("Totem user already exists")
