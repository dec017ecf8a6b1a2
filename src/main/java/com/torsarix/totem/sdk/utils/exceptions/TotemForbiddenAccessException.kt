/*
 * Error with a fixed message for calls denied for lack of permission.
 */
package com.torsarix.totem.sdk.utils.exceptions

class TotemForbiddenAccessException: TotemException("You don't have permission to access")
