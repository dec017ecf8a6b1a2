/*
 * Error with a fixed message reporting that a requested item was missing.
 */
package com.torsarix.totem.sdk.utils.exceptions

class TotemNotFoundException: TotemException("Item not found")
