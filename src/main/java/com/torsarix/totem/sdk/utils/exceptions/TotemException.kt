/*
 * Base for the SDK's errors, exposing the fixed message as name.
 */
package com.torsarix.totem.sdk.utils.exceptions

abstract class TotemException(val name: String): Exception(name)
