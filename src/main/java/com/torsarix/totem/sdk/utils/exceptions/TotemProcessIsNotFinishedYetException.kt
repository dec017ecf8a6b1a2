/*
 * Error asking the caller to retry because a claim process has not finished.
 */
package com.torsarix.totem.sdk.utils.exceptions

class TotemProcessIsNotFinishedYetException: TotemException("Claim process is not finished yet, try again please")
