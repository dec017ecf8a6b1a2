/*
 * Sealed root for claim failure kinds, subclassed here by ClaimManualError and ClaimQrError.
 */
package com.torsarix.homewifi.ui.claim

sealed class ClaimError
