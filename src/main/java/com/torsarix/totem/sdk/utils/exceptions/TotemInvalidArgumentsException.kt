/*
 * Error with a fixed message reporting that arguments were rejected.
 */
package com.torsarix.totem.sdk.utils.exceptions

class TotemInvalidArgumentsException: TotemException("Invalid arguments")
