/*
 * Stateless ClaimError subtype; plain class, so two instances never compare equal.
 */
package com.torsarix.homewifi.ui.claim

class ClaimManualError : ClaimError()
